// Stand-in for the Umeng common SDK's UMConfigure (com.umeng.umsdk:common needs native code from
// its asms library, which cannot load here). The push stand-in needs no set-up, so init has nothing
// to do.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }
}
