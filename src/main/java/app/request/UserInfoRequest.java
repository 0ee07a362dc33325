/*
 * Builds a request for the current user's record and turns the response text into a User.
 */
package app.request;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.melvitro.myfamily.model.User;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.AppHelper;

public class UserInfoRequest extends BaseRequest {
    public UserInfoRequest() {
        params.setUri(AppHelper.toAbsoluteUrl("/api/user/"));
    }

    /**
     * Returns the object under the response's data key, mapped to User by Gson. An empty or null
     * result, malformed JSON, or a data key that is missing or not an object all give null.
     */
    public User parseUser(String result) {
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                JSONObject data = jsonObject.getJSONObject("data");
                return new Gson().fromJson(data.toString(), User.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
