/*
 * Builds a GET for the user's device info details within today's window, asking for the first page
 * of seven entries, newest stop time first.
 */
package app.request;

import org.xutils.http.HttpMethod;

import app.util.AppHelper;
import app.util.DateUtil;

public class DeviceInfoDetailRequest extends BaseRequest {
    public DeviceInfoDetailRequest() {
        super();
        setMethod(HttpMethod.GET);
        params.setUri(AppHelper.toAbsoluteUrl("/api/deviceInfoDetail/getUserDeviceInfo"));
        // Both bounds come from the current local day, so the window runs from today's start to
        // its end, each sent as a compact UTC string.
        params.addQueryStringParameter("startAt", DateUtil.millisToUtcCompact(DateUtil.startOfDayMillis()));
        params.addQueryStringParameter("stopAt", DateUtil.millisToUtcCompact(DateUtil.endOfDayMillis()));
        params.addQueryStringParameter("page", "0");
        params.addQueryStringParameter("size", "7");
        params.addQueryStringParameter("sort", "stopAt,DESC");

    }
}
