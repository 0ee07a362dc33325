package app.request;

import org.xutils.http.HttpMethod;

import app.util.AppHelper;

/**
 * 远程操作设备（X2）：option 2 强制重启
 */
public class DeviceRemoteOptionRequest extends BaseRequest {

    public DeviceRemoteOptionRequest(String imei, int option) {
        setMethod(HttpMethod.POST);
        params.setUri(AppHelper.toAbsoluteUrl("/api/v2/device/remoteOption/") + imei);
        params.addQueryStringParameter("option", String.valueOf(option));
    }
}
