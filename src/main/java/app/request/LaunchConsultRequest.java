/*
 * Builds a POST that sends a consultation-launch object, serialized by Gson, as the JSON body.
 */
package app.request;

import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.melvitro.myfamily.model.consultInfoDTO;

import org.xutils.http.HttpMethod;

import app.util.AppHelper;

public class LaunchConsultRequest extends BaseRequest {


    public LaunchConsultRequest(consultInfoDTO consultInfo) {
        setMethod(HttpMethod.POST);
        params.setUri(AppHelper.toAbsoluteUrl("/api/cloudConsult/launchConsult"));
        params.setAsJsonContent(true);
        params.setBodyContent(new Gson().toJson(consultInfo));
        // Logs at debug level the same JSON string that is set as the request body.
        LogUtils.d(params.getBodyContent());
    }
}
