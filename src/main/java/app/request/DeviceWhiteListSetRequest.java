/*
 * Builds a POST that sets a device's white list, with the device id appended after the absolute
 * path.
 */
package app.request;

import org.xutils.http.HttpMethod;

import app.util.AppHelper;

public class DeviceWhiteListSetRequest extends BaseRequest {
    public DeviceWhiteListSetRequest(String deviceId, String whiteList) {
        setMethod(HttpMethod.POST);

        params.setUri(AppHelper.toAbsoluteUrl("/api/v2/device/setDevWhiteList/") + deviceId);
        // The whole list goes into the query string as one value, and no body is set.
        params.addQueryStringParameter("whiteList", whiteList);
    }
}
