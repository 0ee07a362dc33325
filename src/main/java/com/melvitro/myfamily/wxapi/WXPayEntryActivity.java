package com.melvitro.myfamily.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.base.BaseActivity;
import com.melvitro.myfamily.model.PayResultMsg;
import com.melvitro.myfamily.view.TitleBar;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * WeChat Pay step. Started with the server's order parameters in the "data" extra, it asks the
 * WeChat app to pay them; WeChat comes back to this screen with the result. The result is posted
 * as a PayResultMsg (the text to show and WeChat's BaseResp, errCode 0 meaning paid) for the
 * screen that placed the order, and this screen closes. When the request cannot reach WeChat,
 * for example because it is not installed, the result is a PayResp with ERR_SENT_FAILED, so the
 * order stays unpaid.
 */
@ContentView(R.layout.activity_wx_pay_entry)
public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {
    @ViewInject(R.id.titleBar)
    private TitleBar titleBar;
    @ViewInject(R.id.text_state)
    private TextView stateText;

    private IWXAPI api;
    private PayReq payReq;

    @Override
    protected void readIntentExtras(Bundle extras) {
        Object data = extras == null ? null : extras.get("data");
        if (data != null) {
            payReq = toPayReq(new Gson().toJsonTree(data).getAsJsonObject());
        }
    }

    @Override
    protected void initViews() {
        setupTitleBar(titleBar);
        titleBar.setTitle(R.string.pay_wechat);
        stateText.setText(R.string.wx_pay_waiting);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        api = WXAPIFactory.createWXAPI(this, payReq == null ? null : payReq.appId);
        // WeChat returns the result by starting this screen again.
        if (api.handleIntent(getIntent(), this)) {
            return;
        }
        if (payReq == null) {
            finish();
            return;
        }
        api.registerApp(payReq.appId);
        if (!api.sendReq(payReq)) {
            PayResp resp = new PayResp();
            resp.errCode = BaseResp.ErrCode.ERR_SENT_FAILED;
            resp.prepayId = payReq.prepayId;
            onResp(resp);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            String result = getString(resp.errCode == BaseResp.ErrCode.ERR_OK
                    ? R.string.payment_successful : R.string.pay_not_completed);
            EventBus.getDefault().post(new PayResultMsg(result, resp));
        }
        finish();
    }

    /**
     * The order parameters under the keys of WeChat's app payment: appid, partnerid, prepayid,
     * package, noncestr, timestamp and sign.
     */
    private static PayReq toPayReq(JsonObject order) {
        PayReq req = new PayReq();
        req.appId = text(order, "appid");
        req.partnerId = text(order, "partnerid");
        req.prepayId = text(order, "prepayid");
        req.packageValue = text(order, "package");
        req.nonceStr = text(order, "noncestr");
        req.timeStamp = text(order, "timestamp");
        req.sign = text(order, "sign");
        return req;
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }
}
