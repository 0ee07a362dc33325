/*
 * Builds a gift order request for a device, passing imei, vipid and touserid as query parameters.
 * No method is set here, so whatever BaseRequest sets by default applies.
 */
package app.request;

import com.blankj.utilcode.util.LogUtils;

import app.util.AppHelper;

public class WechatOrderGiftRequest extends BaseRequest {
    public WechatOrderGiftRequest(String deviceId, int vipid, int touserid) {

        params.setUri(AppHelper.toAbsoluteUrl("/api/deviceInfoDetail/wechatOrderGift"));
        params.addQueryStringParameter("imei", deviceId);
        params.addQueryStringParameter("vipid", String.valueOf(vipid));
        params.addQueryStringParameter("touserid", String.valueOf(touserid));
        // Logs the params only after all three query values are in place.
        LogUtils.i(params.toString());
    }

}
