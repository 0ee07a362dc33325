package app.request;

import org.xutils.http.HttpMethod;

import app.util.AppHelper;

/**
 * 睡眠带实时监测开关：state "1" 开，"0" 关
 */
public class SleepSwitchRequest extends BaseRequest {

    public SleepSwitchRequest(String imei, String state) {
        setMethod(HttpMethod.POST);
        params.setUri(AppHelper.toAbsoluteUrl("/api/sleepPad/switch/") + imei);
        params.addQueryStringParameter("state", state);
    }
}
