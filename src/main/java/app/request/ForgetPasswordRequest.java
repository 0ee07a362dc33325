package app.request;

import org.xutils.http.HttpMethod;

import app.util.AppHelper;

/**
 * 验证码校验：data 返回密码（找回密码）或登录用的 token（验证码登录）
 */
public class ForgetPasswordRequest extends BaseRequest {

    public ForgetPasswordRequest(String phone, String vcode, String countryCode) {
        setMethod(HttpMethod.GET);
        params.setUri(AppHelper.toAbsoluteUrl("/api/user/forgetPassword"));
        params.addQueryStringParameter("phone", phone);
        params.addQueryStringParameter("vcode", vcode);
        params.addQueryStringParameter("countryCode", countryCode);
    }
}
