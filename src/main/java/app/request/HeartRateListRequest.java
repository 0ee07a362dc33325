package app.request;

import app.util.AppHelper;
import app.util.DateUtil;

public class HeartRateListRequest extends BaseRequest {
    public HeartRateListRequest(String deviceId, int page, int size) {
        params.setUri(AppHelper.toAbsoluteUrl("/api/realheart/") + deviceId);
        // The time window is never taken from the arguments; it runs from a fixed start to now. Only paging is adjustable.
        params.addQueryStringParameter("startAt", "20100101010101");
        params.addQueryStringParameter("stopAt", DateUtil.millisToUtcCompact(System.currentTimeMillis()));
        params.addQueryStringParameter("page", String.valueOf(page));
        params.addQueryStringParameter("size", String.valueOf(size));
    }
}
