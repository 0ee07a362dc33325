package app.request;

import org.xutils.http.HttpMethod;

import app.util.AppHelper;

/**
 * 设备的绑定账户（含待确认的申请）
 */
public class DeviceRegRequest extends BaseRequest {

    public DeviceRegRequest(String imei) {
        setMethod(HttpMethod.GET);
        params.setUri(String.format("%s/%s/reg", AppHelper.toAbsoluteUrl("/api/device"), imei));
    }
}
