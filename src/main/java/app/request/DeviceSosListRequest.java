/*
 * Builds a paged request for a device's SOS records, with the device id in the path and the type,
 * page and size in the query string.
 */
package app.request;

import app.util.AppHelper;

public class DeviceSosListRequest extends BaseRequest {
    public DeviceSosListRequest(String deviceId, String type, int page, int size) {
        // For deviceId A1 the URL is the absolute form of /api/device followed by /A1/sos.
        String url = String.format("%s/%s/sos", AppHelper.toAbsoluteUrl("/api/device"), deviceId);
        params.setUri(url);
        params.addQueryStringParameter("type", type);
        params.addQueryStringParameter("page", String.valueOf(page));
        params.addQueryStringParameter("size", String.valueOf(size));
    }
}
