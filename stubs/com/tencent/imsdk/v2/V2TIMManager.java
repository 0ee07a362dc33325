// Stand-in for the Tencent IM SDK (com.tencent.imsdk:imsdk, whose login needs its native library):
// login state and user profiles, answered by the IM service stand-in (standin.ImServer) on the
// main thread.
package com.tencent.imsdk.v2;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import standin.ImServer;

public class V2TIMManager {
    public static final int V2TIM_STATUS_LOGINED = 1;
    public static final int V2TIM_STATUS_LOGOUT = 3;
    /** The SDK's codes for a refused signature and for a missing login. */
    public static final int ERR_USER_SIG_EXPIRED = 6206;
    public static final int ERR_SDK_NOT_LOGGED_IN = 6014;

    private static final V2TIMManager INSTANCE = new V2TIMManager();
    private static final V2TIMGroupManager GROUP_MANAGER = new V2TIMGroupManager();
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private String loginUser;
    /** The IM service the login was made with; a new service (a new run) knows no session. */
    private ImServer service;

    private V2TIMManager() {
    }

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    public static V2TIMGroupManager getGroupManager() {
        return GROUP_MANAGER;
    }

    static void post(Runnable task) {
        HANDLER.post(task);
    }

    /** Logs in when the IM service knows this signature for the user. */
    public void login(final String userID, final String userSig, final V2TIMValueCallback<String> callback) {
        post(new Runnable() {
            @Override
            public void run() {
                if (ImServer.get() == null || !ImServer.get().login(userID, userSig)) {
                    callback.onError(ERR_USER_SIG_EXPIRED, "userSig is not valid for " + userID);
                    return;
                }
                loginUser = userID;
                service = ImServer.get();
                callback.onSuccess(userID);
            }
        });
    }

    public void logout(final V2TIMValueCallback<String> callback) {
        post(new Runnable() {
            @Override
            public void run() {
                loginUser = null;
                callback.onSuccess(null);
            }
        });
    }

    public String getLoginUser() {
        return service == ImServer.get() ? loginUser : null;
    }

    public int getLoginStatus() {
        return getLoginUser() == null ? V2TIM_STATUS_LOGOUT : V2TIM_STATUS_LOGINED;
    }

    boolean loggedIn(V2TIMValueCallback<?> callback) {
        if (getLoginUser() == null) {
            callback.onError(ERR_SDK_NOT_LOGGED_IN, "not logged in");
        }
        return getLoginUser() != null;
    }

    /** The profiles of the ids that have an IM account; fails while nobody is logged in. */
    public void getUsersInfo(final List<String> userIDList, final V2TIMValueCallback<List<V2TIMUserFullInfo>> callback) {
        post(new Runnable() {
            @Override
            public void run() {
                if (!loggedIn(callback)) {
                    return;
                }
                List<V2TIMUserFullInfo> found = new ArrayList<>();
                for (JsonObject u : ImServer.get().users(userIDList)) {
                    found.add(new V2TIMUserFullInfo(u.get("userID").getAsString(), text(u, "nickName"), text(u, "faceUrl"),
                            u.has("gender") ? u.get("gender").getAsInt() : 0));
                }
                callback.onSuccess(found);
            }
        });
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : "";
    }
}
