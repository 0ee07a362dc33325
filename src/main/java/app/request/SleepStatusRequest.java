package app.request;

import org.xutils.http.HttpMethod;

import app.util.AppHelper;

/**
 * 睡眠带状态
 */
public class SleepStatusRequest extends BaseRequest {

    public SleepStatusRequest(String imei) {
        setMethod(HttpMethod.GET);
        params.setUri(AppHelper.toAbsoluteUrl("/api/sleepPad/status/") + imei);
    }
}
