package app.request;

import org.xutils.http.HttpMethod;

import app.util.AppHelper;

/**
 * 可咨询的医生和医院
 */
public class ConsultTargetRequest extends BaseRequest {

    public ConsultTargetRequest(String imei) {
        setMethod(HttpMethod.GET);
        params.setUri(AppHelper.toAbsoluteUrl("/api/cloudConsult/queryConsultTarget"));
        params.addQueryStringParameter("imei", imei);
    }
}
