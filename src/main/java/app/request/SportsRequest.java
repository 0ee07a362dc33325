package app.request;

import org.xutils.http.HttpMethod;

import app.util.AppHelper;
import app.util.DateUtil;

/**
 * 计步记录
 */
public class SportsRequest extends BaseRequest {

    public SportsRequest(String imei, long startAt, long stopAt) {
        setMethod(HttpMethod.GET);
        params.setUri(AppHelper.toAbsoluteUrl("/api/sports/") + imei);
        params.addQueryStringParameter("startAt", DateUtil.millisToUtcCompact(startAt));
        params.addQueryStringParameter("stopAt", DateUtil.millisToUtcCompact(stopAt));
    }
}
