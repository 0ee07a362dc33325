/*
 * Has no state; toString looks up the app's start_scavenging string resource through xUtils on
 * each call.
 */
package com.melvitro.myfamily.model;

import com.melvitro.myfamily.R;

import org.xutils.x;

public class ScanEvent {
    @Override
    public String toString() {
        return x.app().getString(R.string.start_scavenging);
    }
}
