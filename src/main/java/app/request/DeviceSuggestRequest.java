/*
 * Builds a POST with no body whose path carries the IMEI and suggestion type; for example, imei
 * 123 and type 2 give "/api/suggest/123/2/".
 */
package app.request;

import org.xutils.http.HttpMethod;

import app.util.AppHelper;

public class DeviceSuggestRequest extends BaseRequest {

    public DeviceSuggestRequest(String imei,int suggestType) {
        super();
        setMethod(HttpMethod.POST);
        String uri = AppHelper.toAbsoluteUrl("/api/suggest/" + imei + "/" + suggestType + "/");
        params.setUri(uri);
    }
}
