/*
 * Builds a GET for a user signature, appending the session's user id to the path.
 */
package app.request;

import org.xutils.http.HttpMethod;

import app.util.AppHelper;
import app.util.UserSession;

public class UserSignRequest extends BaseRequest {
    public UserSignRequest() {
        setMethod(HttpMethod.GET);
        params.setUri(AppHelper.toAbsoluteUrl("/api/hospitlIM/generateUserSign/") + UserSession.getUserId());
    }
}
