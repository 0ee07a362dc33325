package app.request;

import org.xutils.http.HttpMethod;

import app.util.AppHelper;
import app.util.DateUtil;

/**
 * 睡眠质量记录（睡眠带）
 */
public class SleepQualityRequest extends BaseRequest {

    public SleepQualityRequest(long startAt, long stopAt, String imei, int page, int size) {
        setMethod(HttpMethod.GET);
        params.setUri(AppHelper.toAbsoluteUrl("/api/sleepPad/quality/") + imei);
        params.addQueryStringParameter("startAt", DateUtil.millisToUtcCompact(startAt));
        params.addQueryStringParameter("stopAt", DateUtil.millisToUtcCompact(stopAt));
        params.addQueryStringParameter("page", String.valueOf(page));
        params.addQueryStringParameter("size", String.valueOf(size));
    }
}
