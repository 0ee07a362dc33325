package app.request;

import com.google.gson.Gson;
import com.melvitro.myfamily.model.DeviceSos;

import org.xutils.http.HttpMethod;

import app.util.AppHelper;

/**
 * SOS / 围栏报警记录：分页查询，或提交处理结果
 */
public class SosRequest extends BaseRequest {

    /**
     * An empty imei asks for the records of all the user's devices.
     */
    public SosRequest(String imei, int page, String type) {
        setMethod(HttpMethod.GET);
        params.setUri(AppHelper.toAbsoluteUrl("/api/sos"));
        params.addQueryStringParameter("imei", imei);
        params.addQueryStringParameter("type", type);
        params.addQueryStringParameter("sort", "id,DESC");
        params.addQueryStringParameter("page", String.valueOf(page));
        params.addQueryStringParameter("size", "10");
    }

    /**
     * The whole record is sent back with its new status and result.
     */
    public SosRequest(DeviceSos deviceSos) {
        setMethod(HttpMethod.PUT);
        params.setUri(AppHelper.toAbsoluteUrl("/api/sos"));
        params.setAsJsonContent(true);
        params.setBodyContent(new Gson().toJson(deviceSos));
    }
}
