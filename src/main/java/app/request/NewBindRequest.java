package app.request;

import com.google.gson.Gson;
import com.melvitro.myfamily.model.NewBind;

import org.xutils.http.HttpMethod;

import app.util.AppHelper;

/**
 * 管理账户绑定设备并填写成员信息
 */
public class NewBindRequest extends BaseRequest {

    public NewBindRequest(NewBind newBind) {
        setMethod(HttpMethod.POST);
        params.setUri(AppHelper.toAbsoluteUrl("/api/v2/device/newBind"));
        params.setAsJsonContent(true);
        params.setBodyContent(new Gson().toJson(newBind));
    }
}
