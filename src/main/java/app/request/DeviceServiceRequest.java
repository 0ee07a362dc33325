package app.request;

import org.xutils.http.HttpMethod;

import app.util.AppHelper;

/**
 * 上门服务记录
 */
public class DeviceServiceRequest extends BaseRequest {

    public DeviceServiceRequest(String imei, int page, int size) {
        setMethod(HttpMethod.GET);
        params.setUri(String.format("%s/%s/service", AppHelper.toAbsoluteUrl("/api/device"), imei));
        params.addQueryStringParameter("sort", "id,DESC");
        params.addQueryStringParameter("page", String.valueOf(page));
        params.addQueryStringParameter("size", String.valueOf(size));
    }
}
