/*
 * Builds a GET for the location history of one IMEI or fleet id between two millisecond
 * timestamps, as a single page 0 holding up to 100000 entries.
 */
package app.request;

import com.blankj.utilcode.util.LogUtils;

import org.xutils.http.HttpMethod;

import app.util.AppHelper;
import app.util.DateUtil;

public class LocationHistoryRequest extends BaseRequest {


    public LocationHistoryRequest(String imeiFleet, long startAt, long stopAt) {
        super();
        setMethod(HttpMethod.GET);

        params.setUri(AppHelper.toAbsoluteUrl("/api/loc/") + imeiFleet);
        // Both timestamps are converted from epoch millis to compact UTC strings; the params are
        // logged at info level once built.
        params.addQueryStringParameter("startAt",DateUtil.millisToUtcCompact(startAt));
        params.addQueryStringParameter("stopAt",DateUtil.millisToUtcCompact(stopAt));
        params.addQueryStringParameter("page","0");
        params.addQueryStringParameter("size","100000");
        LogUtils.i(params.toString());
    }
}
