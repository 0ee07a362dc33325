/*
 * Shows one device's health fund total and income, lets the user mask either value, and starts a
 * WeChat recharge. readIntentExtras stores the device and registers with EventBus, and onDestroy
 * unregisters. Three main-thread subscribers refresh the held device and its texts when a device,
 * a device list or a payment result is posted. Recharge multiplies the entered number by 100,
 * requests order parameters and hands them to WXPayEntryActivity. A successful payment result
 * clears the input and posts DevicesChangedEvent.
 */
package com.melvitro.myfamily.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.base.BaseActivity;
import com.melvitro.myfamily.model.ApiResultType;
import com.melvitro.myfamily.model.DevicesChangedEvent;
import com.melvitro.myfamily.model.Member;
import com.melvitro.myfamily.model.PayOrderParamsGetResult;
import com.melvitro.myfamily.model.PayResultMsg;
import com.melvitro.myfamily.model.UserDevice;
import com.melvitro.myfamily.model.WebType;
import com.melvitro.myfamily.view.TitleBar;
import com.melvitro.myfamily.wxapi.WXPayEntryActivity;

import app.request.BaseRequest;
import app.request.WechatRechargeRequest;
import app.util.AppHelper;
import app.util.UserSession;

import java.util.ArrayList;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_device_fundation)
public class DeviceFundationActivity extends BaseActivity {

    @ViewInject(R.id.titleBar)
    private TitleBar titleBar;

    @ViewInject(R.id.text_total_value)
    private TextView totalValueText;

    @ViewInject(R.id.text_income_value)
    private TextView incomeValueText;

    @ViewInject(R.id.edit_fund)
    private EditText fundEdit;

    @ViewInject(R.id.image_can_see)
    private ImageView totalCanSeeImage;

    @ViewInject(R.id.image_income_cansee)
    private ImageView incomeCanSeeImage;

    @ViewInject(R.id.image_user_avatar)
    private ImageView avatarImage;

    @ViewInject(R.id.text_user_name)
    private TextView userNameText;

    @ViewInject(R.id.text_imei)
    private TextView imeiText;

    private UserDevice device;

    private boolean totalVisible = true;
    private boolean incomeVisible = true;

    /**
     * Uses the member's avatar when both the member and the avatar are present, and the camera
     * placeholder otherwise. The name falls back from member name, to device alias, to the generic
     * members string.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void initViews() {

        Member member = device.getMember();
        if (ObjectUtils.isNotEmpty(member)
                && ObjectUtils.isNotEmpty(member.getAvatar()))
            AppHelper.bindAvatar(avatarImage, member.getAvatar());
        else {
            Drawable p = x.app().getResources().getDrawable(R.drawable.camera_avatar);
            avatarImage.setImageDrawable(p);
        }
        try {
            if (ObjectUtils.isNotEmpty(member.getName()))
                userNameText.setText(member.getName());
            else if (ObjectUtils.isNotEmpty(device.getAlias())) {
                userNameText.setText(device.getAlias());

            } else {
                userNameText.setText(R.string.members);
            }
        }catch (Exception e){
            if (ObjectUtils.isNotEmpty(device.getAlias())) {
                userNameText.setText(device.getAlias());

            } else {
                userNameText.setText(R.string.members);
            }
        }

        imeiText.setText(device.getImei());
    }

    @Override
    protected void readIntentExtras(Bundle bundle) {
        device = bundle.getParcelable("device");
        // Registering here pairs with the unregister call in onDestroy, so the subscribers below
        // receive events for the whole life of the screen.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData(Bundle bundle) {
        setupTitleBar(titleBar);
        titleBar.setTitle(R.string.health_fund);
        // The transaction-details action passes the current device, including any replacement
        // received through events, to RechargeListActivity.
        titleBar.addAction(new TitleBar.TitleAction(getString(R.string.transaction_details)) {
            @Override
            public void performAction(View view) {
                Intent it = new Intent(DeviceFundationActivity.this, RechargeListActivity.class);
                it.putExtra("device", device);
                ActivityUtils.startActivity(it);
            }
        });
        // The total is shown with two decimals, so 12.5 becomes "￥12.50". The income is cast to
        // int, which drops any fraction, so 37.9 is shown as "37分".
        totalValueText.setText(String.format(Locale.getDefault(), "￥%.2f", (Double) device.getHealthFundAll()));
        incomeValueText.setText(String.format(Locale.getDefault(), "%s分", (int) device.getHealthFund()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayResult(PayResultMsg result) {

        // The payment message is shown on every result, whether or not the payment succeeded.
        AlertDialog.Builder dialog = new AlertDialog.Builder(DeviceFundationActivity.this).setMessage(result.getResult())
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        dialog.show();
        // Only a present response with errCode 0, the WeChat success code, clears the amount field
        // and posts DevicesChangedEvent so that listeners can reload device data.
        if (result.getBaseResp() != null && result.getBaseResp().errCode == 0) {
            fundEdit.setText("");
            EventBus.getDefault().post(new DevicesChangedEvent());
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deviceChanged(UserDevice device) {
        // Replacing the held device makes the visibility toggles and later recharges use the new
        // fund values.
        this.device = device;
        totalValueText.setText(String.format(Locale.getDefault(), "￥%.2f", device.getHealthFundAll()));
        incomeValueText.setText(String.format(Locale.getDefault(), "%s分", (int) device.getHealthFund()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void devicesChanged(ArrayList<UserDevice> devices) {
        // The entry with the same IMEI becomes the held device and the texts are refreshed.
        if (devices.size() > 0) {
            // The loop stops at the first matching IMEI. If no entry matches, the held device and
            // the texts are left unchanged.
            for (UserDevice device1 : devices) {
                if (device.getImei().equals(device1.getImei())) {
                    device = device1;
                    totalValueText.setText(String.format(Locale.getDefault(), "￥%.2f", device.getHealthFundAll()));
                    incomeValueText.setText(String.format(Locale.getDefault(), "%s分", (int) device.getHealthFund()));
                    break;
                }
            }
        }
    }

    /**
     * One handler serves two views. The eye icon toggles masking of the total: totalVisible starts
     * as true, so the first tap masks the value and sets the flag to false, and the next tap
     * restores it. The other view opens the statement page.
     */
    @Event({R.id.image_can_see, R.id.imageView})
    private void totalCansee(View view) {
        if (view.getId() == R.id.image_can_see) {
            if (totalVisible) {
                totalCanSeeImage.setImageResource(R.drawable.icon_can_see_close);
                totalValueText.setText("￥****");
            } else {
                totalCanSeeImage.setImageResource(R.drawable.icon_can_see_open);
                totalValueText.setText(String.format(Locale.getDefault(), "￥%.2f", (Double) device.getHealthFundAll()));
            }
            totalVisible = !totalVisible;
        } else if (view.getId() == R.id.imageView) {
            Intent it = new Intent(this, WebActivity.class);
            // WEB_TYPE and URL are the extras this handler supplies to WebActivity for the health
            // fund statement page.
            it.putExtra("WEB_TYPE", WebType.HEALTH_FUND_STATEMENT);
            if (UserSession.isInChina()) {
                it.putExtra("URL", "http://app.familycare.example/healthy.html");
            } else {
                it.putExtra("URL", "http://app.familycare.example/healthy.html");
            }
            ActivityUtils.startActivity(it);
        }
    }

    @Event(R.id.img_income_cansee)
    private void incomeCansee(View view) {
        // Works like the total toggle but for income: each tap flips incomeVisible and either
        // masks the value or redraws it as whole units.
        if (incomeVisible) {
            incomeValueText.setText("￥****");
            incomeCanSeeImage.setImageResource(R.drawable.icon_can_see_close);
        } else {
            incomeCanSeeImage.setImageResource(R.drawable.icon_can_see_open);
            incomeValueText.setText(String.format(Locale.getDefault(), "%s分", (int) device.getHealthFund()));
        }
        incomeVisible = !incomeVisible;
    }

    @Event(R.id.btn_recharge)
    private void rechargeClick(View view) {
        // The input is trimmed, and an empty field gets a toast asking for an amount.
        String money = fundEdit.getText().toString().trim();
        if (TextUtils.isEmpty(money)) {
            AppHelper.showShortToastRes(R.string.recharge_amount_input);
            return;
        }
        // Input longer than 8 characters is only logged, and the user gets no toast.
        if (money.length() > 8) {
            LogUtils.d("数值过大");
            return;
        }
        // The entered number is multiplied by 100 before it is sent, so "50" is sent as 5000.
        int amount = Integer.parseInt(money) * 100;

        AppHelper.showLongToastRes(R.string.get_order_info);
        showLoading();

        WechatRechargeRequest mTransactionRequest = new WechatRechargeRequest(device.getImei(), amount);
        mTransactionRequest.setCallback(new BaseRequest.ResultCallback() {
            @Override
            public void onSuccess2(String result) {
                LogUtils.d(result);
                // Cancels the "getting order info" toast as soon as any reply arrives.
                ToastUtils.cancel();
                if (!TextUtils.isEmpty(result)) {
                    PayOrderParamsGetResult mPayOrderParams = new Gson().fromJson(result, PayOrderParamsGetResult.class);
                    // Order data that parses with a data section opens WXPayEntryActivity with it
                    // as the "data" extra; otherwise the user gets a failure toast. An empty reply
                    // shows nothing.
                    if (mPayOrderParams != null && mPayOrderParams.getData() != null) {
                        PayOrderParamsGetResult.DataBean data = mPayOrderParams.getData();
                        Intent it = new Intent(DeviceFundationActivity.this, WXPayEntryActivity.class);
                        it.putExtra("data", data);
                        ActivityUtils.startActivity(it);
                    } else {
                        AppHelper.showLongToastRes(R.string.failed_get_order_info);
                    }
                }
            }

            @Override
            public void onFailure(ApiResultType resultType) {
                dismissLoading();
                ToastUtils.cancel();
                // Only the ERROR result type shows the failure toast; other failure types just
                // dismiss the loading indicator.
                if (resultType == ApiResultType.ERROR) {
                    AppHelper.showLongToastRes(R.string.failed_get_order_info);
                }
            }
        });
        mTransactionRequest.execute();
    }
}
