/*
 * Targets the per-IMEI s120 endpoint with a method the caller chooses, either with no body or with
 * an Emergency serialized to JSON.
 */
package app.request;

import com.google.gson.Gson;
import com.melvitro.myfamily.model.Emergency;

import org.xutils.http.HttpMethod;

import app.util.AppHelper;

public class Emergency120Request extends BaseRequest {

    public Emergency120Request(String imei, HttpMethod method) {
        super();
        setMethod(method);
        params.setUri(AppHelper.toAbsoluteUrl("/api/s120/" + imei));

    }

    /**
     * The IMEI in the path is read from the emergency object, and the whole object becomes the
     * JSON body.
     */
    public Emergency120Request(Emergency emergency, HttpMethod method) {
        setMethod(method);
        String uri = AppHelper.toAbsoluteUrl("/api/s120/" + emergency.getImei());
        params.setUri(uri);
        params.setBodyContent(new Gson().toJson(emergency));
        params.setAsJsonContent(true);
    }

}
