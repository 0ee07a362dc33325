package app.request;

import org.xutils.http.HttpMethod;

import app.util.AppHelper;
import app.util.DateUtil;

/**
 * 健康数据记录：dataId 1001 血糖，1002 血压，1006 尿酸，1008 体温
 */
public class DataRequest extends BaseRequest {

    /**
     * The whole range of one data type, no paging.
     */
    public DataRequest(String imei, String dataId, long startAt, long stopAt, String sort) {
        setMethod(HttpMethod.GET);
        params.setUri(AppHelper.toAbsoluteUrl("/api/data/v2/") + imei);
        params.addQueryStringParameter("dataId", dataId);
        params.addQueryStringParameter("startAt", DateUtil.millisToUtcCompact(startAt));
        params.addQueryStringParameter("stopAt", DateUtil.millisToUtcCompact(stopAt));
        params.addQueryStringParameter("sort", sort);
    }

    public DataRequest(String imei, String dataId, long startAt, long stopAt, int page, String sort) {
        this(imei, dataId, startAt, stopAt, sort);
        params.addQueryStringParameter("page", String.valueOf(page));
        params.addQueryStringParameter("size", "10");
    }

    /**
     * 体温 (dataId 1008) of the given device model, one page.
     */
    public DataRequest(String imei, long startAt, long stopAt, int page, String sort, String model) {
        this(imei, "1008", startAt, stopAt, page, sort);
        params.addQueryStringParameter("model", model);
    }

    /**
     * 体温, one page in the server's default order.
     */
    public DataRequest(String imei, long startAt, long stopAt, int page, String model) {
        setMethod(HttpMethod.GET);
        params.setUri(AppHelper.toAbsoluteUrl("/api/data/v2/") + imei);
        params.addQueryStringParameter("dataId", "1008");
        params.addQueryStringParameter("startAt", DateUtil.millisToUtcCompact(startAt));
        params.addQueryStringParameter("stopAt", DateUtil.millisToUtcCompact(stopAt));
        params.addQueryStringParameter("page", String.valueOf(page));
        params.addQueryStringParameter("size", "10");
        params.addQueryStringParameter("model", model);
    }
}
