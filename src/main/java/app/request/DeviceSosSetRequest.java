/*
 * Builds a POST that replaces a device's SOS contacts by writing a JSON array by hand, with one
 * object per contact holding sosPhone, relation and sosName. Each value passes through escape
 * before it is placed between quotes, and the finished body is logged together with the URI.
 */
package app.request;

import com.blankj.utilcode.util.LogUtils;
import com.google.gson.JsonPrimitive;
import com.melvitro.myfamily.model.RSosNumber;

import java.util.List;

import org.xutils.http.HttpMethod;

import app.util.AppHelper;

public class DeviceSosSetRequest extends BaseRequest {
    public DeviceSosSetRequest(String imei, List<RSosNumber.SosNumber> sosNumberList) {
        setMethod(HttpMethod.POST);
        params.setUri(AppHelper.toAbsoluteUrl("/api/dd/setDeviceSosDetail/" + imei));
        String sosjson = "[";
        // An empty list still yields one element, so the body becomes [{}] rather than [].
        if (sosNumberList.size() > 0) {
            int i = 0;
            for (RSosNumber.SosNumber sosNumber : sosNumberList) {
                // Only the last element leaves out the trailing comma, so two contacts give
                // [{...},{...}].
                if (i == sosNumberList.size() - 1) {
                    sosjson += ("{\"sosPhone\":\"" + escape(sosNumber.getSosPhone()) + "\",\"relation\":\"" + escape(sosNumber.getRelation()) + "\",\"sosName\":\"" + escape(sosNumber.getSosName()) + "\"}");
                } else {
                    sosjson += ("{\"sosPhone\":\"" + escape(sosNumber.getSosPhone()) + "\",\"relation\":\"" + escape(sosNumber.getRelation()) + "\",\"sosName\":\"" + escape(sosNumber.getSosName()) + "\"},");
                }
                i++;
            }
        } else {
            sosjson += "{}";
        }
        sosjson += "]";
        params.setBodyContent(sosjson);
        params.setAsJsonContent(true);
        LogUtils.d("setDeviceSosDetai", params.getBodyContent(), params.getUri());
    }

    /** The value as the inside of a JSON string literal, escaped by Gson. */
    private static String escape(Object value) {
        // JsonPrimitive.toString yields a quoted, escaped literal: for input a"b it is "a\"b", and
        // dropping the first and last character leaves a\"b. A null value is written as the four
        // letters null.
        String quoted = new JsonPrimitive(String.valueOf(value)).toString();
        return quoted.substring(1, quoted.length() - 1);
    }
}
