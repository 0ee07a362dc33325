/*
 * Builds a PUT that sends a device's new phone number as the JSON body {"phone": ..., "imei":
 * ...}, with the deviceId argument travelling under the key imei.
 */
package app.request;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.HttpMethod;

import app.util.AppHelper;

public class DevicePhoneUpdateRequest extends BaseRequest {
    public DevicePhoneUpdateRequest(String deviceId, String phone) {
        setMethod(HttpMethod.PUT);

        // The URI and body are set only inside the try, so a JSONException leaves both unset.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("phone", phone);
            jsonObject.put("imei", deviceId);
            params.setUri(AppHelper.toAbsoluteUrl("/api/deviceInfoDetail/updevicePhone"));
            params.setBodyContent(jsonObject.toString());
            params.setAsJsonContent(true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
