/*
 * Builds a GET request for order details, with paging, sort, order type, app type and device imei
 * as query parameters and an optional status filter.
 */
package app.request;

import app.util.AppHelper;

import org.xutils.http.HttpMethod;

public class OrderInfoRequest extends BaseRequest {


    //参数：
    //      page 页码
    //      size 显示条数
    //      sort 排序
    //      ordertype   订单类型
    //      appType		应用类型
    //			imei 			设备号码
    //	    status 			订单的状态


    public OrderInfoRequest(int page, int size, String sort, int ordertype, int appType, String imei, String status) {
        // Int arguments go through String.valueOf, so a 0 is sent as "0" and is never left out.
        params.setMethod(HttpMethod.GET);
        params.setUri(AppHelper.toAbsoluteUrl("/api/vordersInfo/infoDetail"));
        params.addQueryStringParameter("page", String.valueOf(page));
        params.addQueryStringParameter("size", String.valueOf(size));
        params.addQueryStringParameter("sort", sort);
        params.addQueryStringParameter("ordertype", String.valueOf(ordertype));
        // The appType argument is sent under the lowercase key apptype.
        params.addQueryStringParameter("apptype", String.valueOf(appType));
        params.addQueryStringParameter("imei", imei);
        params.addQueryStringParameter("status", status);
    }

    /**
     * Builds the same request without the status parameter, for callers that do not filter by
     * status.
     */
    public OrderInfoRequest(int page, int size, String sort, int ordertype, int appType, String imei) {
        params.setMethod(HttpMethod.GET);
        params.setUri(AppHelper.toAbsoluteUrl("/api/vordersInfo/infoDetail"));
        params.addQueryStringParameter("page", String.valueOf(page));
        params.addQueryStringParameter("size", String.valueOf(size));
        params.addQueryStringParameter("sort", sort);
        params.addQueryStringParameter("ordertype", String.valueOf(ordertype));
        params.addQueryStringParameter("apptype", String.valueOf(appType));
        params.addQueryStringParameter("imei", imei);
    }
}
