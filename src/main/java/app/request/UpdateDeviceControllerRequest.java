/*
 * Builds a PUT to the device's own endpoint whose JSON body holds only the "controller" field.
 */
package app.request;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.HttpMethod;

import app.util.AppHelper;

public class UpdateDeviceControllerRequest extends BaseRequest {
    public UpdateDeviceControllerRequest(String imei, String controller) {
        super();

        setMethod(HttpMethod.PUT);

        JSONObject jsonObject = new JSONObject();
        // URI and body are set inside the try, so a JSONException leaves only the PUT method
        // configured.
        try {
            jsonObject.put("controller",controller);
            params.setUri(AppHelper.toAbsoluteUrl("/api/device/"+ imei));
            params.setBodyContent(jsonObject.toString());
            params.setAsJsonContent(true);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}
