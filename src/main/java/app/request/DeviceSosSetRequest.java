package app.request;

import com.blankj.utilcode.util.LogUtils;
import com.melvitro.myfamily.model.RSosNumber;

import java.util.List;

import org.xutils.http.HttpMethod;

import app.util.AppHelper;

public class DeviceSosSetRequest extends BaseRequest {
    /**
     * The list must not be null; calling size() on null throws.
     */
    public DeviceSosSetRequest(String imei, List<RSosNumber.SosNumber> sosNumberList) {
        setMethod(HttpMethod.POST);
        params.setUri(AppHelper.toAbsoluteUrl("/api/dd/setDeviceSosDetail/" + imei));
        // JSON is assembled by hand, and each entry carries sosPhone, relation and sosName.
        String sosjson = "[";
        if (sosNumberList.size() > 0) {
            int i = 0;
            for (RSosNumber.SosNumber sosNumber : sosNumberList) {
                // A comma follows every entry but the last. Two entries give "[{...},{...}]".
                if (i == sosNumberList.size() - 1) {
                    sosjson += ("{\"sosPhone\":\"" + escape(sosNumber.getSosPhone()) + "\",\"relation\":\"" + escape(sosNumber.getRelation()) + "\",\"sosName\":\"" + escape(sosNumber.getSosName()) + "\"}");
                } else {
                    sosjson += ("{\"sosPhone\":\"" + escape(sosNumber.getSosPhone()) + "\",\"relation\":\"" + escape(sosNumber.getRelation()) + "\",\"sosName\":\"" + escape(sosNumber.getSosName()) + "\"},");
                }
                i++;
            }
        } else {
            // An empty list sends "[{}]", not "[]".
            sosjson += "{}";
        }
        sosjson += "]";
        params.setBodyContent(sosjson);
        params.setAsJsonContent(true);
        LogUtils.d("setDeviceSosDetai", params.getBodyContent(), params.getUri());
    }

    private static String escape(Object value) {
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder();
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 0x20) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
