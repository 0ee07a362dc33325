// Stand-in for TakePhoto (org.devio.takephoto 4.1.0, not served): the members the app calls.
package org.devio.takephoto.model;

import android.app.Activity;

/** The activity that asks for images and permissions. */
public class TContextWrap {

    private final Activity activity;

    private TContextWrap(Activity activity) {
        this.activity = activity;
    }

    public static TContextWrap of(Activity activity) {
        return new TContextWrap(activity);
    }

    public Activity getActivity() {
        return activity;
    }
}
