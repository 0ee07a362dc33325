/*
 * Builds a GET for the records of one order, identified by order id and page, with the query size
 * fixed at 7.
 */
package app.request;

import org.xutils.http.HttpMethod;

import app.util.AppHelper;

public class OrderRecordRequest extends BaseRequest {

    public OrderRecordRequest(int orderId, int page, int size) {
        super();
        // Formatting with a lone "%s" returns the absolute URL unchanged.
        String uri= String.format("%s", AppHelper.toAbsoluteUrl("/api/serviceOrdersInfo/orderRecord"));
        params.setUri(uri);
        params.addQueryStringParameter("orderId",String.valueOf(orderId));
        params.addQueryStringParameter("page",String.valueOf(page));
        params.addQueryStringParameter("size","7");
        setMethod(HttpMethod.GET);
    }
}
