package app.request;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.HttpMethod;

import app.util.AppHelper;

/**
 * 管理账户确认（或解除）某账户对设备的绑定
 */
public class DeviceAckRequest extends BaseRequest {

    public DeviceAckRequest(String account, String imei, boolean acked) {
        setMethod(HttpMethod.PUT);
        params.setUri(String.format("%s/%s/reg/%s", AppHelper.toAbsoluteUrl("/api/device"), imei, account));
        params.setAsJsonContent(true);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("acked", acked);
            params.setBodyContent(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
