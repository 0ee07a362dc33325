/*
 * PUTs an edited Member as JSON to "/api/member/<current user>/<member id>" and parses the updated
 * member from the reply.
 */
package app.request;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.melvitro.myfamily.model.Member;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.HttpMethod;

import app.util.AppHelper;
import app.util.UserSession;

public class UpdateMemberRequest extends BaseRequest{

    public UpdateMemberRequest(Member newMomber){
        super();
        // Both the session user and the member id go into the path; for example, user u1 and id 5
        // give ".../api/member/u1/5".
        String uri = String.format("%s%s/%s",AppHelper.toAbsoluteUrl("/api/member/"), UserSession.getCurrentUser(), newMomber.getId());
        params.setUri(uri);
        setMethod(HttpMethod.PUT);

        params.setAsJsonContent(true);
        params.setBodyContent(new Gson().toJson(newMomber));
    }

    /**
     * Unlike MemberByImeiRequest, no status is checked: any reply holding a "data" object is
     * parsed, while empty text or missing data gives null.
     */
    public Member parseMember(String result){
        if (!TextUtils.isEmpty(result)){
            try {
                JSONObject jsonObject = new JSONObject(result)
                        .getJSONObject("data");
                return new Gson().fromJson(jsonObject.toString(),Member.class);
            }catch (JSONException e){
                e.printStackTrace();
            }
        }
        return null;
    }
}
