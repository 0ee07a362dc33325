/*
 * Builds a GET query for one device's blood-fat records between two times, with paging and the
 * device model as extra parameters.
 */
package app.request;

import app.util.AppHelper;
import app.util.DateUtil2;

import org.xutils.http.HttpMethod;

public class BloodFatRequest extends BaseRequest {

    public BloodFatRequest(String imei,long startAt, long stopAt, int page, int size, String model) {
        setMethod(HttpMethod.GET);
        params.setUri(AppHelper.toAbsoluteUrl("/api/bloodFatData"));
        // imei号
        params.addQueryStringParameter("imei", imei);
        // 开始时间
        params.addQueryStringParameter("startAt", DateUtil2.formatUtc(startAt));
        // 截止时间
        params.addQueryStringParameter("stopAt", DateUtil2.formatUtc(stopAt));
        // 页码
        params.addQueryStringParameter("page", String.valueOf(page));
        // 条数，为0时取全部
        if (size==0){
            // A size of 0 is sent as 10000, so the server is asked for up to 10000 rows in one
            // page instead of a size of 0.
            params.addQueryStringParameter("size", "10000");
        } else {
            params.addQueryStringParameter("size", String.valueOf(size));
        }
        // 设备型号
        params.addQueryStringParameter("model", model);

    }
}
