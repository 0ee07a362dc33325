// Stand-in for TUIKit (com.tencent.imsdk:tuikit, not served): log in and out of the chat kit.
package com.tencent.qcloud.tim.uikit;

import android.os.Handler;
import android.os.Looper;

import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;

/** No IM service here: login and logout only keep the user id and answer on the main thread. */
public class TUIKit {

    /** The IM SDK's codes for bad parameters and for a missing login. */
    public static final int ERR_INVALID_PARAMETERS = 6017;
    public static final int ERR_SDK_NOT_LOGGED_IN = 6014;

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static String loginUser;

    private TUIKit() {
    }

    /** Fails with ERR_INVALID_PARAMETERS for an empty user id, else answers onSuccess(null). */
    public static void login(final String userId, String userSig, final IUIKitCallBack callback) {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (userId == null || userId.isEmpty()) {
                    callback.onError("TUIKit", ERR_INVALID_PARAMETERS, "userID is empty");
                    return;
                }
                loginUser = userId;
                callback.onSuccess(null);
            }
        });
    }

    public static void logout(final IUIKitCallBack callback) {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                loginUser = null;
                callback.onSuccess(null);
            }
        });
    }

    /** The logged-in user id, or null (used by the chat views for the messages they send). */
    public static String getLoginUser() {
        return loginUser;
    }
}
