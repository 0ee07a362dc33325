// Stand-in for TUIKit (com.tencent.imsdk:tuikit, not served): log in and out of the chat kit.
package com.tencent.qcloud.tim.uikit;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;

/** Logs in and out through the IM SDK, answering on the main thread. */
public class TUIKit {

    /** The IM SDK's codes for bad parameters and for a missing login. */
    public static final int ERR_INVALID_PARAMETERS = 6017;
    public static final int ERR_SDK_NOT_LOGGED_IN = V2TIMManager.ERR_SDK_NOT_LOGGED_IN;

    private TUIKit() {
    }

    /** Fails with ERR_INVALID_PARAMETERS for an empty user id, else as the IM SDK's login answers. */
    public static void login(final String userId, String userSig, final IUIKitCallBack callback) {
        V2TIMManager.getInstance().login(userId == null ? "" : userId, userSig, new V2TIMValueCallback<String>() {
            @Override
            public void onSuccess(String user) {
                callback.onSuccess(null);
            }

            @Override
            public void onError(int code, String desc) {
                callback.onError("TUIKit", userId == null || userId.isEmpty() ? ERR_INVALID_PARAMETERS : code, desc);
            }
        });
    }

    public static void logout(final IUIKitCallBack callback) {
        V2TIMManager.getInstance().logout(new V2TIMValueCallback<String>() {
            @Override
            public void onSuccess(String user) {
                callback.onSuccess(null);
            }

            @Override
            public void onError(int code, String desc) {
                callback.onError("TUIKit", code, desc);
            }
        });
    }

    /** The logged-in user id, or null (used by the chat views for the messages they send). */
    public static String getLoginUser() {
        return V2TIMManager.getInstance().getLoginUser();
    }
}
