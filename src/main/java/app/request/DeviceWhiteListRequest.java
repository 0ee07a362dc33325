package app.request;

import org.xutils.http.HttpMethod;

import app.util.AppHelper;

/**
 * 获取设备白名单（X2），与 DeviceWhiteListSetRequest 对应
 */
public class DeviceWhiteListRequest extends BaseRequest {

    public DeviceWhiteListRequest(String imei) {
        setMethod(HttpMethod.GET);
        params.setUri(AppHelper.toAbsoluteUrl("/api/v2/device/getDevWhiteList/") + imei);
    }
}
