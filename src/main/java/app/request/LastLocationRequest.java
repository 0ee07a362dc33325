package app.request;

import org.xutils.http.HttpMethod;

import app.util.AppHelper;

/**
 * 设备最后位置
 */
public class LastLocationRequest extends BaseRequest {

    public LastLocationRequest(String imei) {
        setMethod(HttpMethod.GET);
        params.setUri(AppHelper.toAbsoluteUrl("/api/loc/last/") + imei);
    }
}
