package app.request;

import org.xutils.http.HttpMethod;

import app.util.AppHelper;

/**
 * 申请绑定设备（非管理账户，需管理账户确认）
 */
public class DeviceBindRequest extends BaseRequest {

    public DeviceBindRequest(String imei) {
        setMethod(HttpMethod.POST);
        params.setUri(AppHelper.toAbsoluteUrl("/api/device/") + imei);
    }
}
