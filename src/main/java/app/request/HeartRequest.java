package app.request;

import org.xutils.http.HttpMethod;

import app.util.AppHelper;
import app.util.DateUtil;

/**
 * 心率（含血氧）记录
 */
public class HeartRequest extends BaseRequest {

    /**
     * The whole range, no paging.
     */
    public HeartRequest(String imei, long startAt, long stopAt, String sort) {
        setMethod(HttpMethod.GET);
        params.setUri(AppHelper.toAbsoluteUrl("/api/heart/") + imei);
        params.addQueryStringParameter("startAt", DateUtil.millisToUtcCompact(startAt));
        params.addQueryStringParameter("stopAt", DateUtil.millisToUtcCompact(stopAt));
        params.addQueryStringParameter("sort", sort);
    }

    public HeartRequest(String imei, long startAt, long stopAt, int page, String sort) {
        this(imei, startAt, stopAt, sort);
        params.addQueryStringParameter("page", String.valueOf(page));
        params.addQueryStringParameter("size", "10");
    }
}
