/*
 * Builds a POST that creates a fence, using its imei in the path and the whole Fence, serialized
 * by Gson, as the JSON body.
 */
package app.request;

import com.google.gson.Gson;
import com.melvitro.myfamily.model.Fence;

import org.xutils.http.HttpMethod;

import app.util.AppHelper;

public class FenceCreateRequest extends BaseRequest {
    public FenceCreateRequest(Fence fence) {
        params.setUri(AppHelper.toAbsoluteUrl("/api/fence/" + fence.getImei()));
        params.setAsJsonContent(true);
        params.setBodyContent(new Gson().toJson(fence));
        setMethod(HttpMethod.POST);
    }
}
