/*
 * Builds a GET for the list of suggestion replies, with no parameters beyond the URI.
 */
package app.request;

import org.xutils.http.HttpMethod;

import app.util.AppHelper;

public class SuggestReplyListRequest  extends BaseRequest {

    public SuggestReplyListRequest() {

        setMethod(HttpMethod.GET);
        params.setUri(AppHelper.toAbsoluteUrl("/api/suggest/replay/"));
    }
}
