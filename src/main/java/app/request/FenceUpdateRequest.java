/*
 * Builds a PUT that updates one fence, with its imei and id forming the path and the whole Fence,
 * serialized by Gson, as the JSON body.
 */
package app.request;

import com.google.gson.Gson;
import com.melvitro.myfamily.model.Fence;

import org.xutils.http.HttpMethod;

import app.util.AppHelper;

public class FenceUpdateRequest extends BaseRequest {
    public FenceUpdateRequest(Fence fence) {

        params.setUri(AppHelper.toAbsoluteUrl("/api/fence/") + fence.getImei() + "/" + fence.getId());
        params.setAsJsonContent(true);
        params.setBodyContent(new Gson().toJson(fence));
        setMethod(HttpMethod.PUT);
    }
}
