package app.request;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.melvitro.myfamily.model.BaseResponse;
import com.melvitro.myfamily.model.Member;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.HttpMethod;

import app.util.AppHelper;

/**
 * 根据imei获取设备成员信息
 */
public class GetMemberRequest extends BaseRequest {

    public GetMemberRequest(String imei) {
        setMethod(HttpMethod.GET);
        params.setUri(AppHelper.toAbsoluteUrl("/api/member/imei/") + imei);
    }

    public Member parseMember(String result) {
        if (!TextUtils.isEmpty(result)) {
            BaseResponse response = new Gson().fromJson(result, BaseResponse.class);
            if (response != null && response.getStatus() == 200) {
                try {
                    JSONObject jsonObject = new JSONObject(result).getJSONObject("data");
                    return new Gson().fromJson(jsonObject.toString(), Member.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
}
