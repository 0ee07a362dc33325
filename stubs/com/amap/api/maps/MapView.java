// Stand-in for the AMap 3D map SDK (com.amap.api:3dmap, needs its native GL engine): MapView as a plain FrameLayout.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * A plain FrameLayout holding an {@link AMap}; the lifecycle calls reach the map. A touch tap, or
 * performClick() (a tap in the middle of the view), is handed to the map's click handling.
 */
public class MapView extends FrameLayout {

    private final AMap map;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        map = new AMap(this);
        setClickable(true);
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
        map.onCreate(savedInstanceState);
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onLowMemory() {
    }

    public void onSaveInstanceState(Bundle outState) {
        map.onSaveInstanceState(outState);
    }

    public void onDestroy() {
        map.onDestroy();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return map.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        super.performClick();
        map.tapAt(getWidth() / 2f, getHeight() / 2f);
        return true;
    }
}
