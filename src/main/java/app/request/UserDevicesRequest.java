/*
 * GETs the devices bound to a user id and parses the "data" array of the reply into
 * UserBindDeviceVO objects.
 */
package app.request;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melvitro.myfamily.model.UserBindDeviceVO;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.HttpMethod;

import app.util.AppHelper;

public class UserDevicesRequest extends BaseRequest {
    public UserDevicesRequest(String uid) {
        super();
        setMethod(HttpMethod.GET);

        String uri = AppHelper.toAbsoluteUrl("/api/v2/device/findUserBindDevicesV2") + "/" + uid;
        params.setUri(uri);
    }

    /**
     * Empty input, bad JSON or a missing "data" array returns null, an empty array gives an empty
     * list, and the status is not checked. The TypeToken keeps the element type so Gson builds
     * UserBindDeviceVO items rather than maps.
     */
    public List<UserBindDeviceVO> parseUserDevices(String result) {
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                JSONArray array = jsonObject.getJSONArray("data");
                return new Gson().fromJson(array.toString(), new TypeToken<List<UserBindDeviceVO>>() {
                }.getType());
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return null;
    }
}
