/*
 * Builds a POST with no body that puts the imei into the URL path after a slash.
 */
package app.request;

import app.util.AppHelper;

import org.xutils.http.HttpMethod;

public class RelieveBindRequest extends BaseRequest {

    public RelieveBindRequest(String imei) {
        params.setUri(AppHelper.toAbsoluteUrl("/api/v2/device/relieveBindImei")+"/"+imei);
        setMethod(HttpMethod.POST);

    }
}
