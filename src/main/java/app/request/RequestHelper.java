/*
 * Shared singleton that sends ad hoc xUtils GET and POST calls, builds location and upload
 * requests on top of them, and cancels handles passed in. sendGet and sendPost forward success and
 * error to a ResultCallback and also post errors to the crash reporter. Cancel and finish events
 * are not forwarded. The location and upload helpers add the session token as the "t" parameter,
 * in the query or the body.
 */
package app.request;

import com.blankj.utilcode.util.LogUtils;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import app.util.AppHelper;
import app.util.UserSession;

public class RequestHelper extends BaseRequest {
    /**
     * Lazily created single instance, guarded by the class lock in getInstance.
     */
    private static RequestHelper instance;

    private RequestHelper() {
        super();
    }

    /**
     * The null check and the creation both sit inside the lock, so concurrent first calls create
     * one instance; every call takes the lock.
     */
    public static RequestHelper getInstance() {
        synchronized (RequestHelper.class) {
            if (instance == null) {
                instance = new RequestHelper();
            }
        }
        return instance;
    }

    @Override
    public void cancel(Callback.Cancelable cancelable) {
        if (cancelable == null) return;
        if (cancelable.isCancelled()) {
            return;
        }
        cancelable.cancel();
    }

    /**
     * A null or empty list returns at once; each entry goes through cancel, which skips null
     * entries.
     */
    public void cancelAll(List<Callback.Cancelable> cancelables) {
        if (cancelables == null || cancelables.size() == 0) {
            return;
        }
        for (Callback.Cancelable cancelable : cancelables) {
            cancel(cancelable);
        }

    }

    /**
     * The callback must be non-null because success and error call it directly; a cancellation
     * reaches neither of its methods.
     */
    public Callback.Cancelable sendGet(RequestParams params, app.request.ResultCallback callback) {
        Callback.Cancelable cancelable = x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                callback.onSuccess(s);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                CrashReport.postCatchedException(throwable);
                callback.onError(throwable, b);
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
        return cancelable;
    }

    /**
     * Forwards results the same way as sendGet but issues a POST.
     */
    public Callback.Cancelable sendPost(RequestParams params, app.request.ResultCallback callback) {
        Callback.Cancelable cancelable = x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                callback.onSuccess(s);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                CrashReport.postCatchedException(throwable);
                callback.onError(throwable, b);
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
        return cancelable;
    }

    /**
     * Unlike LocationHistoryRequest, start and stop are sent as the strings given and no paging
     * parameters are added.
     */
    public Callback.Cancelable getLocation(String imei, String startAt, String stopAt, app.request.ResultCallback callback) {
        String sk = UserSession.getToken();
        String url = AppHelper.toAbsoluteUrl("/api/loc/") + imei;
        RequestParams params = new RequestParams(url);
        params.addQueryStringParameter("t", sk);
        params.addQueryStringParameter("startAt", startAt);
        params.addQueryStringParameter("stopAt", stopAt);
        LogUtils.d("GoogleLocationActivity:NetworkUtils：" + params.getUri());
        return sendGet(params,callback);
    }

    /**
     * Returns the GET handle for the latest location of the IMEI, sent with the token as "t".
     */
    public Callback.Cancelable getLastLocation(String imei, app.request.ResultCallback callback) {
        String uri = AppHelper.toAbsoluteUrl("/api/loc/last/") + imei;
        String sk = UserSession.getToken();
        RequestParams params = new RequestParams(uri);
        params.addQueryStringParameter("t", sk);
        return sendGet(params,callback);
    }

    /**
     * Sends the file and token as a multipart POST with results going to the ResultCallback; the
     * handle from sendPost is not returned.
     */
    public void uploadFile(File file , app.request.ResultCallback callback) {
        String token = UserSession.getToken();
        RequestParams params = new RequestParams(AppHelper.toAbsoluteUrl("/api/fs"));
        params.addBodyParameter("file", file);
        params.addBodyParameter("t", token);
        params.setMultipart(true);

        sendPost(params,callback);
    }



}
