package app.request;

import org.xutils.http.HttpMethod;

import app.util.AppHelper;

/**
 * SOS联系人可选关系列表
 */
public class DeviceSosRelationRequest extends BaseRequest {

    public DeviceSosRelationRequest() {
        setMethod(HttpMethod.GET);
        params.setUri(AppHelper.toAbsoluteUrl("/api/dd/getSosRelation"));
    }
}
