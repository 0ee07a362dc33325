/*
 * Uploads one local file as a multipart POST with the session token as "t", then turns the
 * server's JSON reply into a path or URL for that file. The constructor records the file name, and
 * the three build methods later use it as the key into the reply, so the same instance that ran
 * execute should parse its result. execute reports through the inherited callback and stores an
 * outcome in result, which onFinished hands on.
 */
package app.request;

import cn.smssdk.gui.R;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.melvitro.myfamily.model.ApiResultType;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.x;

import app.util.AppHelper;
import app.util.UserSession;

public class FileUploadRequest extends BaseRequest {
    /**
     * Name of the uploaded file, reused as the JSON key when the reply is read.
     */
    private String fileName;
    /**
     * Latest outcome, written by the success, error or cancel handler and read in onFinished.
     */
    private ApiResultType result;

    public FileUploadRequest(String filePath) {
        super();
        // Only the name is taken here; the File object itself is attached as the "file" body part
        // below.
        File file = new File(filePath);
        fileName = file.getName();
        params.setMethod(HttpMethod.POST);
        params.setUri(AppHelper.toAbsoluteUrl("/api/fs"));
        params.addBodyParameter("t", UserSession.getToken());
        params.addBodyParameter("file", file);
        params.setMultipart(true);
        params.setBodyContentType("multipart/form-data");

    }

    @Override
    public void execute() {
        // When there is no connection, nothing is sent: the callback gets NO_NETWORK and a toast
        // is shown.
        if (NetworkUtils.isConnected()) {
            Callback.Cancelable cancelable = x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result2) {
                    result = ApiResultType.SUCCESS;
                    if (callback != null) {
                        callback.onSuccess2(result2);
                    }
                    LogUtils.d(result2);
                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    result = ApiResultType.ERROR;
                    LogUtils.d(throwable);
                    AppHelper.showShortToastRes(R.string.smssdk_network_error);
                }

                @Override
                public void onCancelled(Callback.CancelledException e) {
                    result = ApiResultType.CANCELED;
                    LogUtils.d(e);
                }

                @Override
                public void onFinished() {
                    // xUtils calls onFinished after success, error or cancel, so the callback
                    // receives whichever result those handlers stored.
                    if (callback != null) {
                        callback.onFailure(result);
                    }
                }

            });
            cancelables.add(cancelable);
        } else {
            if (callback != null) {
                callback.onFailure(ApiResultType.NO_NETWORK);
            }
            AppHelper.showShortToastRes(com.melvitro.myfamily.R.string.no_net_please_check);
        }
    }

    /**
     * Parses the reply as a JSON object keyed by file name; for example, reply {"a.jpg":"x1"} for
     * file a.jpg gives "/api/fs/x1". Bad JSON or a missing key returns null.
     */
    public String buildFilePath(String result) {
        String filePath = null;
        try {
            JSONObject jsonObject = new JSONObject(result);
            filePath = "/api/fs" + "/" + jsonObject.getString(fileName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return filePath;
    }

    /**
     * Uses the same lookup as buildFilePath, but prefixes the absolute "/api/fs/" URL, so it
     * yields a full URL instead of a relative path; it returns null on failure.
     */
    public String buildFileUrl(String result) {
        String fileUrl = null;
        try {
            JSONObject jsonObject = new JSONObject(result);
            fileUrl = AppHelper.toAbsoluteUrl("/api/fs/") + jsonObject.getString(fileName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return fileUrl;
    }

    /**
     * Uses the same lookup again, but builds the prefix with AppHelper.toFullUrl instead of
     * toAbsoluteUrl.
     */
    public String buildAltFileUrl(String result) {
        String fileUrl = null;
        try {
            JSONObject jsonObject = new JSONObject(result);
            fileUrl = AppHelper.toFullUrl("/api/fs/") + jsonObject.getString(fileName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return fileUrl;
    }

}
