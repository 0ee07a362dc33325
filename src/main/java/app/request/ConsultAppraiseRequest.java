/*
 * Two constructors build the consultation-appraisal request: a GET that looks one appraisal up by
 * consult id, or a POST that sends an appraisal object as a JSON body.
 */
package app.request;

import app.util.AppHelper;

import com.google.gson.Gson;
import com.melvitro.myfamily.model.consultAppraiseDTO;

import org.xutils.http.HttpMethod;

/**
 * 根据id查询咨询评价
 */
public class ConsultAppraiseRequest extends BaseRequest {


    public ConsultAppraiseRequest(int consultId) {
        setMethod(HttpMethod.GET);
        // The id is appended straight after the trailing slash, so 42 gives
        // .../queryConsultAppraiseById/42.
        params.setUri(AppHelper.toAbsoluteUrl("/api/cloudConsult/queryConsultAppraiseById/")+consultId);
    }

    /**
     * 提交咨询评价
     */
    public ConsultAppraiseRequest(consultAppraiseDTO appraise) {
        setMethod(HttpMethod.POST);
        params.setUri(AppHelper.toAbsoluteUrl("/api/cloudConsult/submitConsultAppraise"));
        params.setAsJsonContent(true);
        params.setBodyContent(new Gson().toJson(appraise));
    }
}
