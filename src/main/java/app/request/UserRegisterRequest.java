/*
 * Builds a POST that registers an account with a JSON body in which the account serves as both
 * account and phone, and an email address is made from it. The second constructor builds the same
 * request but also sends the verification code as the vcode query parameter.
 */
package app.request;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.HttpMethod;

import app.util.AppHelper;

public class UserRegisterRequest extends BaseRequest {
    public UserRegisterRequest(String account, String password) {
        setMethod(HttpMethod.POST);
        params.setAsJsonContent(true);
        params.setUri(AppHelper.toAbsoluteUrl("/api/user"));

        try {
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("account", account);
            // The same account string is sent again as the phone.
            jsonBody.put("phone", account);
            jsonBody.put("passwd", password);
            jsonBody.put("email", String.format("%s@mail.example", account));
            // Only the language code of the default locale is sent, for example en, without the
            // country.
            jsonBody.put("locale", Locale.getDefault().getLanguage());
            params.setBodyContent(jsonBody.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public UserRegisterRequest(String account, String password,String authCode) {
        setMethod(HttpMethod.POST);
        params.setAsJsonContent(true);
        params.setUri(AppHelper.toAbsoluteUrl("/api/user"));
        // The code goes in the query string, while the credentials stay in the JSON body.
        params.addQueryStringParameter("vcode",authCode); // 验证码

        try {
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("account", account);
            jsonBody.put("phone", account);
            jsonBody.put("passwd", password);
            jsonBody.put("email", String.format("%s@mail.example", account));
            jsonBody.put("locale", Locale.getDefault().getLanguage());
            params.setBodyContent(jsonBody.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
