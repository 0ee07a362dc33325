/*
 * Builds a POST that sends the given serial as the "imei" field of a JSON body to the
 * search-and-bind endpoint.
 */
package app.request;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.HttpMethod;

import app.util.AppHelper;

public class DeviceSearchRequest extends BaseRequest {

    public DeviceSearchRequest(String sn) {
        super();
        JSONObject object = new JSONObject();
        try {
            object.put("imei",sn);
            params.setUri(AppHelper.toAbsoluteUrl("/api/device/searchbind"));
            setMethod(HttpMethod.POST);
            params.setBodyContent(object.toString());
            params.setAsJsonContent(true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
