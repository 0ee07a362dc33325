// Stand-in for the AMap 3D map SDK (com.amap.api:3dmap, needs its native GL engine): a marker kept by its AMap.
package com.amap.api.maps.model;

import java.util.List;

/**
 * Keeps the marker's state. remove() takes it off the owner's list; showing or hiding the info
 * window, and changing its texts, run the owner's onChange so the map can redo the window.
 */
public final class Marker {

    private final List<Marker> owner;
    private final Runnable onChange;
    private LatLng position;
    private String title;
    private String snippet;
    private BitmapDescriptor icon;
    private final boolean infoWindowEnable;
    private boolean infoWindowShown;

    public Marker(MarkerOptions options, List<Marker> owner, Runnable onChange) {
        this.owner = owner;
        this.onChange = onChange;
        this.position = options.position;
        this.title = options.title;
        this.snippet = options.snippet;
        this.icon = options.icon;
        this.infoWindowEnable = options.infoWindowEnable;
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

    public String getSnippet() {
        return snippet;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    /** Does nothing for a marker made with infoWindowEnable(false) or already removed. */
    public void showInfoWindow() {
        if (infoWindowEnable && owner.contains(this)) {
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
