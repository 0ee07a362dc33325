/*
 * Builds a GET for the suggestion list. It takes no arguments and sets only the method and the
 * URI.
 */
package app.request;

import org.xutils.http.HttpMethod;

import app.util.AppHelper;

public class SuggestListRequest extends BaseRequest {

    public SuggestListRequest() {
        setMethod(HttpMethod.GET);
        params.setUri(AppHelper.toAbsoluteUrl("/api/suggest/"));
    }
}
