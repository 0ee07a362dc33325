// Stand-in for the AMap 3D map SDK (com.amap.api:3dmap, needs its native GL engine): the map's control settings.
package com.amap.api.maps;

/** Keeps the settings; the plain map shows no controls. */
public final class UiSettings {

    private boolean allGesturesEnabled = true;
    private boolean scaleControlsEnabled;
    private int zoomPosition = AMapOptions.ZOOM_POSITION_RIGHT_BUTTOM;

    UiSettings() {
    }

    public void setAllGesturesEnabled(boolean enabled) {
        allGesturesEnabled = enabled;
    }

    public void setScaleControlsEnabled(boolean enabled) {
        scaleControlsEnabled = enabled;
    }

    public void setZoomPosition(int position) {
        zoomPosition = position;
    }
}
