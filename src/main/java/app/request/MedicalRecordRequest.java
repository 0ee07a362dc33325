/*
 * Builds a paged request for one device's medical records at "<device url>/<imei>/medical", sorted
 * by id descending; this class sets no HTTP method.
 */
package app.request;

import app.util.AppHelper;

public class MedicalRecordRequest extends BaseRequest {
    public MedicalRecordRequest(String imei, int page, int size){
        super();
        String uri = String.format("%s/%s/medical",AppHelper.toAbsoluteUrl("/api/device"), imei);
        params.setUri(uri);
        params.addQueryStringParameter("sort","id,DESC");
        params.addQueryStringParameter("page",String.valueOf(page));
        params.addQueryStringParameter("size",String.valueOf(size));
    }
}
