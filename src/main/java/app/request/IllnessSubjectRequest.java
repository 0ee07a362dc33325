package app.request;

import org.xutils.http.HttpMethod;

import app.util.AppHelper;

/**
 * 用户常用的病情主题
 */
public class IllnessSubjectRequest extends BaseRequest {

    public IllnessSubjectRequest(String imei) {
        setMethod(HttpMethod.GET);
        params.setUri(AppHelper.toAbsoluteUrl("/api/cloudConsult/queryUserIllnessSubject"));
        params.addQueryStringParameter("imei", imei);
    }
}
