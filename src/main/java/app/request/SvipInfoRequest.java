package app.request;

import org.xutils.http.HttpMethod;

import app.util.AppHelper;

/**
 * 可购买的服务列表
 */
public class SvipInfoRequest extends BaseRequest {

    public SvipInfoRequest(String vipType) {
        setMethod(HttpMethod.GET);
        params.setUri(AppHelper.toAbsoluteUrl("/api/svipInfo"));
        params.addQueryStringParameter("vipType", vipType);
    }
}
