/*
 * Builds a GET for service order details that adds each optional filter only when it carries a
 * value. Every request always includes type, sort, page, a page size of 7 and a dt body parameter
 * of 2. Both constructors produce the same set of parameters.
 */
package app.request;

import android.text.TextUtils;

import org.xutils.http.HttpMethod;

import app.util.AppHelper;

public class ServiceOrderDetailRequest extends BaseRequest {
    public ServiceOrderDetailRequest(String type, int id, String orderId, String sort, String imei,
                                     String status, String orderNo, String transactionId, String phone, int page, int size) {
        setMethod(HttpMethod.GET);

        params.setUri(String.format("%s", AppHelper.toAbsoluteUrl("/api/serviceOrdersInfo/newinfoDetailApp")));
        // An id of 0 counts as absent and is not sent. In the same way, imei, status, orderNo,
        // transactionId and phone are skipped when TextUtils.isEmpty reports them null or empty.
        if (id != 0)
            params.addQueryStringParameter("id", String.valueOf(id));
        if (!TextUtils.isEmpty(imei))
            params.addQueryStringParameter("imei", imei);
        // type is added unconditionally, unlike the filters around it.
        params.addQueryStringParameter("type", type);
        if (!TextUtils.isEmpty(status))
            params.addQueryStringParameter("status", status);
        if (!TextUtils.isEmpty(orderNo))
            params.addQueryStringParameter("orderNo", orderNo);
        if (!TextUtils.isEmpty(transactionId))
            params.addQueryStringParameter("transactionId", transactionId);
        if (!TextUtils.isEmpty(phone))
            params.addQueryStringParameter("phone", phone);
        // Sorting is always by id, descending.
        params.addQueryStringParameter("sort", "id,DESC");
        params.addQueryStringParameter("page", String.valueOf(page));
        // The page size sent is always 7.
        params.addQueryStringParameter("size", "7");
        // dt is added as a body parameter with the value 2, even though the method is GET.
        params.addBodyParameter("dt",String.valueOf(2));
    }

    public ServiceOrderDetailRequest(String type, int id, String orderId, String sort, String imei,
                                     String status, String orderNo, String transactionId, String phone, int page) {
        setMethod(HttpMethod.GET);

        params.setUri(String.format("%s", AppHelper.toAbsoluteUrl("/api/serviceOrdersInfo/newinfoDetailApp")));
        // Same rules as the first constructor: an id of 0 and empty strings are left out.
        if (id != 0)
            params.addQueryStringParameter("id", String.valueOf(id));
        if (!TextUtils.isEmpty(imei))
            params.addQueryStringParameter("imei", imei);
        params.addQueryStringParameter("type", type);
        if (!TextUtils.isEmpty(status))
            params.addQueryStringParameter("status", status);
        if (!TextUtils.isEmpty(orderNo))
            params.addQueryStringParameter("orderNo", orderNo);
        if (!TextUtils.isEmpty(transactionId))
            params.addQueryStringParameter("transactionId", transactionId);
        if (!TextUtils.isEmpty(phone))
            params.addQueryStringParameter("phone", phone);
        params.addQueryStringParameter("sort", "id,DESC");
        // page is passed through as given, next to the fixed size of 7.
        params.addQueryStringParameter("page", String.valueOf(page));
        params.addQueryStringParameter("size", "7");
        params.addBodyParameter("dt",String.valueOf(2));
    }
}
