package app.request;

import org.xutils.http.HttpMethod;

import app.util.AppHelper;

/**
 * 会话中是否有未完成的咨询
 */
public class IncompleteConsultStatusRequest extends BaseRequest {

    public IncompleteConsultStatusRequest(String conversationID) {
        setMethod(HttpMethod.GET);
        params.setUri(AppHelper.toAbsoluteUrl("/api/cloudConsult/queryIncompleteConsultStatus"));
        params.addQueryStringParameter("conversationID", conversationID);
    }
}
