/*
 * Builds a POST that submits a follow-up to a suggestion, with the suggestion id in the path and a
 * JSON body carrying the text, a type of 1 and the picture URL.
 */
package app.request;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.HttpMethod;

import app.util.AppHelper;

public class SuggestionSubmitRequest extends BaseRequest {

    public SuggestionSubmitRequest(String content,int suggestionId,String url) {

        setMethod(HttpMethod.GET);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("suggest", content);
            jsonObject.put("type", 1);
            jsonObject.put("pic", url);
            // This POST replaces the GET set above. If building the JSON threw, the method would
            // stay GET and neither a URI nor a body would be set.
            setMethod(HttpMethod.POST);
            params.setUri(AppHelper.toAbsoluteUrl("/api/suggest/suggestionSon/" + suggestionId + "/"));
            params.setAsJsonContent(true);
            params.setBodyContent(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
