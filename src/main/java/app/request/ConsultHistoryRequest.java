package app.request;

import com.google.gson.Gson;
import com.melvitro.myfamily.model.consultHistorySearchDTO;

import org.xutils.http.HttpMethod;

import app.util.AppHelper;

/**
 * 历史咨询
 */
public class ConsultHistoryRequest extends BaseRequest {

    public ConsultHistoryRequest(consultHistorySearchDTO search) {
        setMethod(HttpMethod.POST);
        params.setUri(AppHelper.toAbsoluteUrl("/api/cloudConsult/queryHistoryConsult"));
        params.setAsJsonContent(true);
        params.setBodyContent(new Gson().toJson(search));
    }
}
