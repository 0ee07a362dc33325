package app.request;

import app.util.AppHelper;

public class HeartRateListRequest extends BaseRequest {
    public HeartRateListRequest(String deviceId, int page, int size) {
        params.setUri(AppHelper.toAbsoluteUrl("/api/realheart/") + deviceId);
        // The time window is fixed and never taken from the arguments. Only paging is adjustable.
        params.addQueryStringParameter("startAt", "20100101010101");
        params.addQueryStringParameter("stopAt", "20200101010101");
        params.addQueryStringParameter("page", String.valueOf(page));
        params.addQueryStringParameter("size", String.valueOf(size));
    }
}
