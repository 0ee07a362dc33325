/*
 * Builds a request for a device's weather, putting deviceId in place of the %s in the absolute
 * path.
 */
package app.request;

import app.util.AppHelper;

public class DeviceWeatherRequest extends BaseRequest {
    public DeviceWeatherRequest(String deviceId) {
        params.setUri(String.format(AppHelper.toAbsoluteUrl("/api/device/%s/weather"), deviceId));
    }
}
