// Stand-in for TUIKit (com.tencent.imsdk:tuikit, not served): the kit's toast helper.
package com.tencent.qcloud.tim.uikit.utils;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/** The kit is never initialised with a context here, so the running Application is looked up. */
public class ToastUtil {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private ToastUtil() {
    }

    public static void toastShortMessage(final String message) {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                Application app = currentApplication();
                if (app != null) {
                    Toast.makeText(app, message, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private static Application currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
