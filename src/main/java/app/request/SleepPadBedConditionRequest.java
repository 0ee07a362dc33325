package app.request;

import org.xutils.http.HttpMethod;

import app.util.AppHelper;
import app.util.DateUtil;

/**
 * 睡眠带在床/翻身记录
 */
public class SleepPadBedConditionRequest extends BaseRequest {

    public SleepPadBedConditionRequest(String imei, String type, long startAt, long stopAt, int page, int size) {
        setMethod(HttpMethod.GET);
        params.setUri(AppHelper.toAbsoluteUrl("/api/sleepPad/bedCondition/") + imei);
        params.addQueryStringParameter("type", type);
        params.addQueryStringParameter("startAt", DateUtil.millisToUtcCompact(startAt));
        params.addQueryStringParameter("stopAt", DateUtil.millisToUtcCompact(stopAt));
        params.addQueryStringParameter("page", String.valueOf(page));
        params.addQueryStringParameter("size", String.valueOf(size));
    }
}
