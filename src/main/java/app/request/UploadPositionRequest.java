/*
 * POSTs the phone's position as JSON holding longitude, latitude, address text and coordinate
 * type, adds a fixed "dt" query value and logs the body.
 */
package app.request;

import com.blankj.utilcode.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.HttpMethod;

import app.util.AppHelper;

public class UploadPositionRequest extends BaseRequest {

    public UploadPositionRequest(double longitude, double latitude, String description, int coordinateType) {
        super();
        setMethod(HttpMethod.POST);
        params.setAsJsonContent(true);
        params.setUri(AppHelper.toAbsoluteUrl("/api/user/uploadPosition"));
        // This value goes on the URL, while the position itself goes in the JSON body.
        params.addQueryStringParameter("dt", "2");
        try {

            // org.json rejects NaN or infinite doubles with a JSONException, which leaves the body
            // unset; the log below then prints what the params hold.
            JSONObject object = new JSONObject();
            object.put("gpsLng", longitude);
            object.put("gpsLat", latitude);
            object.put("gpsAddress", description);
            object.put("locType", coordinateType);

            params.setBodyContent(object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtils.d(params.getBodyContent());

    }

}
