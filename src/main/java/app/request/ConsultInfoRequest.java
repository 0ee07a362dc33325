package app.request;

import org.xutils.http.HttpMethod;

import app.util.AppHelper;

/**
 * 问诊记录
 */
public class ConsultInfoRequest extends BaseRequest {

    /**
     * The records of all the user's devices.
     */
    public ConsultInfoRequest(int page) {
        setMethod(HttpMethod.GET);
        params.setUri(AppHelper.toAbsoluteUrl("/api/consultInfo"));
        params.addQueryStringParameter("sort", "id,DESC");
        params.addQueryStringParameter("page", String.valueOf(page));
        params.addQueryStringParameter("size", "10");
    }

    public ConsultInfoRequest(String imei, int page) {
        this(page);
        params.addQueryStringParameter("imei", imei);
    }
}
