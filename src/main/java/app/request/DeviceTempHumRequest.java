/*
 * Builds a paged GET for a device's temperature and humidity readings between two millisecond
 * timestamps, passing the model through as a query parameter.
 */
package app.request;

import org.xutils.http.HttpMethod;

import app.util.AppHelper;
import app.util.DateUtil;

public class DeviceTempHumRequest extends BaseRequest {

    public DeviceTempHumRequest(String imei, String model, long startAt, long stopAt, int page, int size) {
        super();
        setMethod(HttpMethod.GET);
        params.setUri(AppHelper.toAbsoluteUrl("/api/v2/device/getDeviceTemHum"));
        params.addQueryStringParameter("imei",imei);
        // Start and stop are epoch millis turned into compact UTC strings; page and size are sent
        // as decimal text.
        params.addQueryStringParameter("startAt", DateUtil.millisToUtcCompact(startAt));
        params.addQueryStringParameter("stopAt",DateUtil.millisToUtcCompact(stopAt));
        params.addQueryStringParameter("page",String.valueOf(page));
        params.addQueryStringParameter("size", String.valueOf(size));
        params.addQueryStringParameter("model", model);
    }

}
