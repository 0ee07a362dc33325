/*
 * Builds a JSON POST to the suggest endpoint carrying feedback text, subject, the two contact
 * values and a fixed type of 1.
 */
package app.request;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.HttpMethod;

import app.util.AppHelper;

public class FeedbackRequest extends BaseRequest {

    public FeedbackRequest(String username, String phone, String subject, String suggest, String image) {
        super();

        JSONObject object = new JSONObject();
        try {
            object.put("pnumber", username);
            object.put("email", phone);
            object.put("type", 1);
            object.put("suggest", suggest);
            object.put("subject", subject);
            // The "pic" key is added only when the image string is non-empty, so null or "" leaves
            // it out of the body entirely.
            if (!TextUtils.isEmpty(image)){
                object.put("pic",image);
            }
            setMethod(HttpMethod.POST);
            params.setUri(AppHelper.toAbsoluteUrl("/api/suggest/"));
            // Method, URI and body are set inside the try, so a JSONException from any earlier put
            // leaves them all unset.
            params.setAsJsonContent(true);
            params.setBodyContent(object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}
