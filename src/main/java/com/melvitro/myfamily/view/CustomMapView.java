/*
 * Map view meant to sit inside a ScrollView. During a gesture it asks the ScrollView not to
 * intercept touches, and it releases that request on ACTION_UP, so dragging pans the map instead
 * of scrolling the page. setScrollView must be called before the first touch.
 */
package com.melvitro.myfamily.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.amap.api.maps.TextureMapView;

public class CustomMapView extends TextureMapView {

    private ScrollView scrollView;

    public CustomMapView(Context context) {
        super(context);
    }

    public CustomMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Consuming every touch keeps the rest of the gesture coming to this view.
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_UP) {
            scrollView.requestDisallowInterceptTouchEvent(false);
        } else {
            scrollView.requestDisallowInterceptTouchEvent(true);
        }
        return false;
    }

    public void setScrollView(ScrollView scrollView) {
        this.scrollView = scrollView;
    }
}
