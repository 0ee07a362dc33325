/*
 * POSTs a Member as JSON to the current user's member endpoint and reads the status code from the
 * reply.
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

public class SaveMemberRequest extends BaseRequest{

    public SaveMemberRequest(Member member){
        super();
        setMethod(HttpMethod.POST);
        // The path ends with the session's current user, so that user must be set before
        // construction.
        params.setUri(AppHelper.toAbsoluteUrl("/api/member/"+ UserSession.getCurrentUser()));
        params.setAsJsonContent(true);
        params.setBodyContent(new Gson().toJson(member));
    }

    /**
     * Returns the integer "status" field; empty text, bad JSON or a missing field all yield 400.
     * For example, {"status":200} gives 200.
     */
    public int parseStatus(String result){
        if (!TextUtils.isEmpty(result)){
            try {
                JSONObject jsonObject = new JSONObject(result);
                return  jsonObject.getInt("status");
            }catch (JSONException e){
                e.printStackTrace();
            }
        }
        return 400;
    }
}
