/*
 * Builds a DELETE request whose URL is the device endpoint with the given IMEI appended as the
 * final path segment.
 */
package app.request;

import org.xutils.http.HttpMethod;

import app.util.AppHelper;

public class DeleteDeviceRequest extends BaseRequest {
    public DeleteDeviceRequest(String imei) {
        super();
        String uri = AppHelper.toAbsoluteUrl("/api/device")+ "/"+imei;
        params.setUri(uri);
        setMethod(HttpMethod.DELETE);
    }
}
