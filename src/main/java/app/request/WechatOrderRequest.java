/*
 * Builds requests to the device order endpoint, always with the device id as the imei query
 * parameter. One constructor POSTs the VIPordersSons object, serialized by Gson, as a JSON body.
 * The other sends a GET with vipid and a fixed t value in the query.
 */
package app.request;

import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.melvitro.myfamily.openinghealthservices.VIPordersSons;

import org.xutils.http.HttpMethod;

import app.util.AppHelper;

public class WechatOrderRequest extends BaseRequest {
    public WechatOrderRequest(String deviceId, VIPordersSons vipordersSons) {
        setMethod(HttpMethod.POST);

        params.setUri(AppHelper.toAbsoluteUrl("/api/deviceInfoDetail/wechatOrder"));
        params.addQueryStringParameter("imei", deviceId);
        params.setAsJsonContent(true);
        // The object is serialized twice, once for this log and once for the body.
        LogUtils.d(new Gson().toJson(vipordersSons));
        params.setBodyContent(new Gson().toJson(vipordersSons));
    }

    public WechatOrderRequest(String deviceId, int vipid) {
        setMethod(HttpMethod.GET);
        params.setUri(AppHelper.toAbsoluteUrl("/api/deviceInfoDetail/wechatOrder"));
        // The t value is a fixed string that does not come from any argument.
        params.addQueryStringParameter("t", "YOUR_ORDER_TOKEN");
        params.addQueryStringParameter("imei", deviceId);
        params.addQueryStringParameter("vipid", String.valueOf(vipid));

    }
}
