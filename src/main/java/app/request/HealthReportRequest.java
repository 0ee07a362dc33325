/*
 * Builds a paged GET request for one device's health report data between a start time and a stop
 * time.
 */
package app.request;

import app.util.AppHelper;
import app.util.DateUtil;

import org.xutils.http.HttpMethod;

/**
 * 健康报告 数据请求
 */
public class HealthReportRequest extends BaseRequest{
    /**
     * Both times are formatted with DateUtil.millisToCompact, and the model parameter is always
     * SH1 whatever the imei. Page and size are sent as given, with no special case for 0.
     */
    public HealthReportRequest(long startAt, long stopAt, int page, int size, String imei) {
        setMethod(HttpMethod.GET);
        params.setUri(AppHelper.toAbsoluteUrl("/api/healthreportdata"));
        // 开始时间
        params.addQueryStringParameter("startAt", DateUtil.millisToCompact(startAt));
        // 截止时间
        params.addQueryStringParameter("stopAt", DateUtil.millisToCompact(stopAt));
        // 设备型号
        params.addQueryStringParameter("model", "SH1");
        // imei号
        params.addQueryStringParameter("imei", imei);
        // 页码
        params.addQueryStringParameter("page", String.valueOf(page));
        // 条数
        params.addQueryStringParameter("size", String.valueOf(size));
    }
}
