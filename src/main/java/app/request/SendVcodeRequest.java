package app.request;

import org.xutils.http.HttpMethod;

import app.util.AppHelper;

/**
 * 发送短信验证码
 */
public class SendVcodeRequest extends BaseRequest {

    /**
     * type: "1" code login, "2" register, "3" forgot password.
     */
    public SendVcodeRequest(String phone, String countryCode, String type) {
        setMethod(HttpMethod.POST);
        params.setUri(AppHelper.toAbsoluteUrl("/api/vcode"));
        params.addQueryStringParameter("phone", phone);
        params.addQueryStringParameter("countryCode", countryCode);
        params.addQueryStringParameter("type", type);
    }
}
