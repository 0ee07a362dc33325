/*
 * Builds a GET for one suggestion's reply detail, passing the suggestion id as the sugId query
 * parameter instead of in the path.
 */
package app.request;

import org.xutils.http.HttpMethod;

import app.util.AppHelper;

public class SuggestReplyDetailRequest extends BaseRequest {

    public SuggestReplyDetailRequest(int sugid) {

        setMethod(HttpMethod.GET);
        params.addQueryStringParameter("sugId", "" + sugid);
        params.setUri(AppHelper.toAbsoluteUrl("/api/suggest/replayDetail/"));
    }
}
