// Stand-in for Google Maps (com.google.android.gms:play-services-maps, loads its renderer from Google Play services): a marker kept by its GoogleMap.
package com.google.android.gms.maps.model;

import java.util.List;

/**
 * Keeps the marker's state. remove() takes it off the owner's list; showing or hiding the info
 * window, and changing its title, run the owner's onChange so the map can redo the window.
 */
public final class Marker {

    private final List<Marker> owner;
    private final Runnable onChange;
    private LatLng position;
    private String title;
    private BitmapDescriptor icon;
    private boolean visible = true;
    private boolean infoWindowShown;

    public Marker(MarkerOptions options, List<Marker> owner, Runnable onChange) {
        this.owner = owner;
        this.onChange = onChange;
        this.position = options.position;
        this.title = options.title;
        this.icon = options.icon;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        if (infoWindowShown) {
            onChange.run();
        }
    }

    /** Hiding the marker hides its info window too. */
    public void setVisible(boolean visible) {
        this.visible = visible;
        if (!visible) {
            hideInfoWindow();
        }
    }

    public boolean isVisible() {
        return visible;
    }

    /** Does nothing for a hidden or removed marker. */
    public void showInfoWindow() {
        if (visible && owner.contains(this)) {
            infoWindowShown = true;
            onChange.run();
        }
    }

    public void hideInfoWindow() {
        if (infoWindowShown) {
            infoWindowShown = false;
            onChange.run();
        }
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public void remove() {
        owner.remove(this);
        hideInfoWindow();
    }
}
