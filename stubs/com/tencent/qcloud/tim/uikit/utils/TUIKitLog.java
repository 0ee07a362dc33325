// Stand-in for TUIKit (com.tencent.imsdk:tuikit, not served): the kit's log.
package com.tencent.qcloud.tim.uikit.utils;

import android.util.Log;

public class TUIKitLog {

    private TUIKitLog() {
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
