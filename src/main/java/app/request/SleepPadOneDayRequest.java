package app.request;

import org.xutils.http.HttpMethod;

import app.util.AppHelper;

/**
 * 睡眠带单日详情
 */
public class SleepPadOneDayRequest extends BaseRequest {

    /**
     * dayTime is the start of the day in millis, the key the day's record carries.
     */
    public SleepPadOneDayRequest(String imei, long dayTime) {
        setMethod(HttpMethod.GET);
        params.setUri(AppHelper.toAbsoluteUrl("/api/sleepPad/oneDay/") + imei);
        params.addQueryStringParameter("dayTime", String.valueOf(dayTime));
    }
}
