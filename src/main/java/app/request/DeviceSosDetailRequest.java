package app.request;

import org.xutils.http.HttpMethod;

import app.util.AppHelper;

/**
 * 获取SOS号码，与 DeviceSosSetRequest 对应
 */
public class DeviceSosDetailRequest extends BaseRequest {

    public DeviceSosDetailRequest(String imei) {
        setMethod(HttpMethod.GET);
        params.setUri(AppHelper.toAbsoluteUrl("/api/dd/getDeviceSosDetail/" + imei));
    }
}
