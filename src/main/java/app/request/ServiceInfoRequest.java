package app.request;

import org.xutils.http.HttpMethod;

import app.util.AppHelper;

/**
 * 设备已开通的服务（vip_service、sos_service 及到期时间）
 */
public class ServiceInfoRequest extends BaseRequest {

    public ServiceInfoRequest(String imei) {
        setMethod(HttpMethod.GET);
        params.setUri(AppHelper.toAbsoluteUrl("/api/deviceInfoDetail/getServiceInfo"));
        params.addQueryStringParameter("imei", imei);
    }
}
