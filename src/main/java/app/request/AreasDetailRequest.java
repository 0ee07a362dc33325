/*
 * Builds the areasDetail request and sends id, parentId, leveltype, name and shortName as query
 * parameters; this constructor sets no HTTP method.
 */
package app.request;

import app.util.AppHelper;

public class AreasDetailRequest extends BaseRequest {


    public AreasDetailRequest(String id, String parentId, String leveltype, String name, String shortName) {
        params.setUri(AppHelper.toAbsoluteUrl("/api/areas/areasDetail"));
        params.addQueryStringParameter("id", id);
        params.addQueryStringParameter("parentId", parentId);
        params.addQueryStringParameter("leveltype", leveltype);
        params.addQueryStringParameter("name", name);
        params.addQueryStringParameter("shortName", shortName);
    }
}
