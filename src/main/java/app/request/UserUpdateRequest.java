/*
 * Builds a PUT that updates the current user from a User serialized by Gson, and parses the
 * updated user out of the response.
 */
package app.request;

import android.text.TextUtils;

import com.blankj.utilcode.util.ObjectUtils;
import com.google.gson.Gson;
import com.melvitro.myfamily.model.User;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.HttpMethod;

import app.util.AppHelper;
import app.util.UserSession;

public class UserUpdateRequest extends BaseRequest {
    public UserUpdateRequest(User user) {
        setMethod(HttpMethod.PUT);

        // The path ends with the string form of whatever UserSession.getCurrentUser returns.
        params.setUri(AppHelper.toAbsoluteUrl("/api/user/") + UserSession.getCurrentUser());
        params.setAsJsonContent(true);
        // When ObjectUtils reports user as null or empty, no body is set, but the PUT still
        // targets the same URI.
        if (ObjectUtils.isNotEmpty(user)) {
            params.setBodyContent(new Gson().toJson(user));
        }
    }

    /**
     * Reads the data object and maps it to User with Gson. Empty input, malformed JSON or the lack
     * of a data object gives null.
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
