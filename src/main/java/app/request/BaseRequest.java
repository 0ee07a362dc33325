package app.request;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.model.ApiResultType;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

import android.text.TextUtils;

import app.util.AppHelper;
import app.util.UserSession;

/**
 * Base of the cloud requests: a subclass fills params (URI, query, body) and the method; execute()
 * sends it with the session token and hands the response body to the callback.
 */
public abstract class BaseRequest {
    protected RequestParams params = new RequestParams();
    protected HttpMethod method;
    protected ResultCallback callback;
    protected List<Callback.Cancelable> cancelables = new ArrayList<>();

    protected BaseRequest() {
    }

    public void setMethod(HttpMethod method) {
        this.method = method;
    }

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    public void setOnResultListener(OnResultListener listener) {
        this.callback = listener;
    }

    public void send() {
        execute();
    }

    public void execute() {
        if (method == null) {
            method = HttpMethod.GET;
        }
        if (!NetworkUtils.isConnected()) {
            if (callback != null) {
                callback.onFailure(ApiResultType.NO_NETWORK);
            }
            AppHelper.showShortToastRes(R.string.no_net_please_check);
            return;
        }
        String token = UserSession.getToken();
        if (!TextUtils.isEmpty(token)) {
            params.addQueryStringParameter("t", token);
        }
        Callback.Cancelable cancelable = x.http().request(method, params, new Callback.CommonCallback<String>() {
            private ApiResultType result;

            @Override
            public void onSuccess(String body) {
                result = ApiResultType.SUCCESS;
                if (callback != null) {
                    callback.onSuccess2(body);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                result = ApiResultType.ERROR;
                LogUtils.d(throwable);
            }

            @Override
            public void onCancelled(CancelledException e) {
                result = ApiResultType.CANCELED;
            }

            @Override
            public void onFinished() {
                if (callback != null) {
                    callback.onFailure(result);
                }
            }
        });
        cancelables.add(cancelable);
    }

    public void cancel(Callback.Cancelable cancelable) {
        if (cancelable != null && !cancelable.isCancelled()) {
            cancelable.cancel();
        }
    }

    public void cancelAll() {
        for (Callback.Cancelable cancelable : cancelables) {
            cancel(cancelable);
        }
        cancelables.clear();
    }

    /**
     * Result of a request. onSuccess2 gets the response body (by default handed to onSuccess);
     * onFailure is called last on every request with how it ended (by default handed to onError).
     */
    public interface ResultCallback {
        default void onSuccess(String response) {
        }

        default void onSuccess2(String response) {
            onSuccess(response);
        }

        default void onError(ApiResultType resultType) {
        }

        default void onFailure(ApiResultType resultType) {
            onError(resultType);
        }
    }

    public interface OnResultListener extends ResultCallback {
    }

    public abstract static class SimpleResultCallback implements ResultCallback {
    }
}
