/*
 * Logs a user in with a GET that carries id and password as query parameters. On a 200 reply it
 * stores the token, expiry and user id in UserSession, starts a device sync and opens the main
 * screen. The constructor writes the credentials into the session before any network call. execute
 * sends the request and routes the body to handleLoginResponse, and outcome codes reach the
 * inherited callback only through onFailure in onFinished.
 */
package app.request;

import android.text.TextUtils;

import cn.smssdk.gui.R;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.google.gson.Gson;
import com.melvitro.myfamily.activity.MainActivity;
import com.melvitro.myfamily.activity.VerifyCodeLoginActivity;
import com.melvitro.myfamily.model.ApiResultType;
import com.melvitro.myfamily.model.LoginResponse;

import app.manager.DeviceSyncManager;
import app.util.AppHelper;
import app.util.UserSession;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.x;

public class LoginRequest extends BaseRequest {
    /**
     * Outcome of the latest attempt, written by the handlers and reported in onFinished.
     */
    private ApiResultType result;

    public LoginRequest(String uid, String pwd) {
        super();
        // Credentials are saved to the session at construction, whether or not the login later
        // succeeds.
        UserSession.setCurrentUser(uid);
        UserSession.setPassword(pwd);
        params.setUri(AppHelper.toAbsoluteUrl("/api/s"));
        params.addQueryStringParameter("id", uid);
        params.addQueryStringParameter("pwd", pwd);
        setMethod(HttpMethod.GET);
    }

    @Override
    public void execute() {
        // Falls back to GET if the method is null, although the constructor already sets GET.
        if (method == null) {
            method = HttpMethod.GET;
        }
        if (NetworkUtils.isConnected()) {

            // Uses the generic request call with the stored method instead of a fixed get.
            Callback.Cancelable cancelable = x.http().request(method, params, new Callback.CommonCallback<String>() {

                @Override
                public void onSuccess(String result) {
                    // The outer class is named because the callback's parameter shadows the result
                    // field.
                    LoginRequest.this.result = ApiResultType.SUCCESS;
                    handleLoginResponse(result);
                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    LoginRequest.this.result = ApiResultType.ERROR;
                    LogUtils.d(throwable);
                    AppHelper.showShortToastRes(R.string.smssdk_network_error);
                }

                @Override
                public void onCancelled(Callback.CancelledException e) {
                    LoginRequest.this.result = ApiResultType.CANCELED;
                    LogUtils.d(e);
                }

                @Override
                public void onFinished() {
                    // Runs after success, error or cancel, so the callback gets the stored result,
                    // SUCCESS included.
                    if (callback != null) {
                        callback.onFailure(result);
                    }
                }
            });
            cancelables.add(cancelable);
        } else {
            // When offline, nothing is sent: the callback gets NO_NETWORK and a toast asks the
            // user to check the network.
            if (callback != null) {
                callback.onFailure(ApiResultType.NO_NETWORK);
            }
            AppHelper.showShortToastRes(com.melvitro.myfamily.R.string.no_net_please_check);
        }

    }

    /**
     * Parses the body with Gson. Empty text or an empty parsed object does nothing, and a status
     * other than 200 shows the wrong-account toast.
     */
    public void handleLoginResponse(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Gson gson = new Gson();
            LoginResponse loginResponse = gson.fromJson(msg, LoginResponse.class);

            if (ObjectUtils.isNotEmpty(loginResponse)) {
                if (loginResponse.getStatus() == 200) {

                    // On status 200 the token, expiry and uid are all read from the data object.
                    String tk = loginResponse.getData().getToken();


                    // All session fields are set before the device sync starts and before the
                    // screens change.
                    UserSession.setLoggedIn(true);
                    UserSession.setToken(tk);
                    UserSession.setExpireDate(loginResponse.getData().getExpiredDate());
                    UserSession.setUserId(loginResponse.getData().getUid());
                    DeviceSyncManager.getInstance().sync();

                    AppHelper.showShortToastRes(com.melvitro.myfamily.R.string.sign_in_success);
                    // Opens the main screen and then closes the verify-code login screen.
                    ActivityUtils.startActivity(MainActivity.class);
                    ActivityUtils.finishActivity(VerifyCodeLoginActivity.class);
                } else {

                    AppHelper.showShortToastRes(com.melvitro.myfamily.R.string.account_or_pwd_wrong);
                }
            }
        }
    }
}
