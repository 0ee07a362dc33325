package app.request;

import org.xutils.http.HttpMethod;

import app.util.AppHelper;
import app.util.DateUtil;

/**
 * 体重（体脂秤）记录
 */
public class BodyDataRequest extends BaseRequest {

    /**
     * The whole range, no paging.
     */
    public BodyDataRequest(String imei, long startAt, long stopAt) {
        setMethod(HttpMethod.GET);
        params.setUri(AppHelper.toAbsoluteUrl("/api/bodyData/") + imei);
        params.addQueryStringParameter("startAt", DateUtil.millisToUtcCompact(startAt));
        params.addQueryStringParameter("stopAt", DateUtil.millisToUtcCompact(stopAt));
    }

    public BodyDataRequest(String imei, long startAt, long stopAt, int page) {
        this(imei, startAt, stopAt);
        params.addQueryStringParameter("page", String.valueOf(page));
        params.addQueryStringParameter("size", "10");
    }
}
