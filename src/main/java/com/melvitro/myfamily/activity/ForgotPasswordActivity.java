/*
 * Recovers a forgotten password by phone: the user requests an SMS verification code, then submits
 * phone and code, and a successful reply carries the password, which is shown in a dialog. OnClick
 * dispatches the buttons: the code button starts sendVerifyCode and a 60-second countdown, and the
 * submit button calls resetPassword, whose reply goes to handleVerifyResult. countryCode is
 * prefilled from the stored current user or chosen through the country picker, and both requests
 * use it, while codeSent blocks submission until a code has been requested. An SMSSDK event
 * handler, registered in initViews and unregistered in onDestroy, also reports send results and
 * restores the code button on errors.
 */
package com.melvitro.myfamily.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.google.gson.Gson;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.base.BaseActivity;
import com.melvitro.myfamily.countrypicker.PickActivity;
import com.melvitro.myfamily.model.ApiResultType;
import com.melvitro.myfamily.model.BaseResponse;
import com.melvitro.myfamily.model.PhoneCountry;
import com.melvitro.myfamily.view.TitleBar;

import country.CountryCode;

import app.request.BaseRequest;
import app.request.ForgetPasswordRequest;
import app.request.SendVcodeRequest;

import app.util.AppHelper;
import app.util.DbHelper;
import app.util.SmsResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_forgot_password)
public class ForgotPasswordActivity extends BaseActivity {

    @ViewInject(R.id.titleBar)
    private TitleBar titleBar;
    @ViewInject(R.id.text_country_code)
    private TextView countryCodeText;
    @ViewInject(R.id.text_to_sign_up)
    private TextView signUpText;
    @ViewInject(R.id.edit_phone)
    private EditText phoneInput;
    @ViewInject(R.id.edit_verify_code)
    private EditText codeInput;
    @ViewInject(R.id.btn_get_verigy_code)
    private Button getCodeButton;

    /**
     * Dial code without the plus sign, sent with both requests; it stays null when no stored phone
     * exists and no country has been picked.
     */
    private String countryCode;
    private String phone;
    private String verifyCode;

    /**
     * Set when a code is requested and cleared only by an SMSSDK error event; the submit button
     * refuses to proceed while it is false.
     */
    private boolean codeSent = false;

    @Override
    protected void initViews() {

        SMSSDK.registerEventHandler(smsEventHandler);
    }

    @Override
    protected void readIntentExtras(Bundle extras) {

    }

    /**
     * Counts down 60 seconds in one-second ticks; the label shows whole seconds, e.g. 42500 ms
     * remaining gives "42s", and onFinish makes the button clickable again.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            getCodeButton.setText(String.format("%ss", millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            getCodeButton.setText(R.string.re_get);
            getCodeButton.setClickable(true);
        }
    };

    @Override
    protected void initData(Bundle savedInstanceState) {
        // 设置状态栏颜色
        BarUtils.setStatusBarColor(this, getResources().getColor(R.color.darkBlack));

        // Underlines the sign-up link text so it reads as a link.
        signUpText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        titleBar.setTitle(R.string.forgot_password);
        titleBar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        // Prefills the phone from the last stored user so the user does not have to retype it.
        phone =  SPUtils.getInstance("com.melvitro.myfamiy").getString("currentUser");
        if(!TextUtils.isEmpty(phone) || ObjectUtils.isNotEmpty(phone) || phone != null){
            phoneInput.setText(phone);
            // Uses the country stored for this phone when one exists, otherwise falls back to
            // "+86" for both the label and countryCode.
            PhoneCountry phoneCountry = DbHelper.getInstance().findPhoneCountryByPhone(phone);
            if(phoneCountry==null){
                countryCodeText.setText("+86");
                countryCode="86";
            }else{
                countryCode = phoneCountry.getCountry();
                countryCodeText.setText(new SpanUtils().append("+"+countryCode).create());
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is cancelled and nulled, and the handler unregistered, so no countdown tick or
        // SMS callback touches this activity after it is destroyed; the server reply path checks
        // for null before cancelling.
        CountryCode.clear();
        countDownTimer.cancel();
        countDownTimer = null;
        SMSSDK.unregisterEventHandler(smsEventHandler);
    }

    @Event(type = View.OnClickListener.class, value = {R.id.btn_forgot_password,
                                                      R.id.btn_get_verigy_code,
                                                      R.id.text_to_login,
                                                    R.id.text_country_code,
                                                    R.id.text_to_sign_up})
    private void OnClick(View v){
        // Checks that the phone is filled in, then requires that a code was requested and entered
        // before sending the reset request.
        if(v.getId()==R.id.btn_forgot_password){            //找回密码
            KeyboardUtils.hideSoftInput(this);
            phone =  phoneInput.getText().toString().trim();
            verifyCode = codeInput.getText().toString().trim();
            if(TextUtils.isEmpty(phone)){
                AppHelper.showShortToastRes(R.string.phone_number_hint);
                return;
            }
            if(codeSent){
                if(TextUtils.isEmpty(verifyCode)) {
                    AppHelper.showShortToastRes(R.string.verify_code_hint);
                }else{
                    resetPassword(phone,verifyCode);
                }
            }else{
                AppHelper.showShortToastRes(R.string.now_get_verify_code);
            }

        }else if(v.getId()==R.id.btn_get_verigy_code){

            KeyboardUtils.hideSoftInput(this);
            phone =  phoneInput.getText().toString().trim();
            if(TextUtils.isEmpty(phone)){
                AppHelper.showShortToastRes(R.string.phone_number_hint);
                return;
            }
            // codeSent becomes true before the server answers; the button is disabled and the
            // countdown starts at once, and a status-400 reply or an SMSSDK error re-enables it.
            codeSent=true;
            sendVerifyCode(phone,countryCode,"3");
            getCodeButton.setClickable(false);
            getCodeButton.setText(R.string.second_60);
            countDownTimer.start();
        }else if(v.getId()==R.id.text_to_login){            //跳到登陆页
            ActivityUtils.startActivity(LoginActivity.class);
            finish();
        }else if(v.getId()==R.id.text_country_code){           //选择国家

            // Request code 111 is matched in onActivityResult to read back the picked country.
            startActivityForResult(new Intent(this, PickActivity.class),111);

        }else if(v.getId()==R.id.text_to_sign_up){          //跳到注册页
            ActivityUtils.startActivity(RegistActivity.class);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The picker returns the country as a string extra, which CountryCode.fromCountry turns
        // back into an object; a null result leaves the previous code and label unchanged.
        if (requestCode == 111 && resultCode == RESULT_OK) {
            //Let's read picked country code result
            CountryCode pickedCountry = CountryCode.fromCountry(data.getStringExtra("country"));
            if (pickedCountry != null) {
                LogUtils.d(pickedCountry.name, pickedCountry.isoCode, pickedCountry.dialCode);
                countryCode = String.valueOf(pickedCountry.dialCode);
                countryCodeText.setText(new SpanUtils().append("+"+countryCode).create());
            }
        }
    }

    /**
     * 发送验证码
     * @param phone    电话号码
     * @param country  国家码
     * @param type     验证码类型
     */
    private void sendVerifyCode(final String  phone, final String country, final String  type){
        showLoading();
        BaseRequest request = new SendVcodeRequest(phone, country,type);
        // Status 200 only confirms the send, while 400 shows the server's message and stops the
        // countdown so the user can retry at once; any other status changes nothing.
        request.setCallback(new BaseRequest.ResultCallback() {
            @Override
            public void onSuccess(String response) {
                if(!TextUtils.isEmpty(response)){
                    Gson gson = new Gson();
                    BaseResponse sedndSmsResponse = gson.fromJson(response, BaseResponse.class);
                    if(sedndSmsResponse.getStatus()==200){
                        AppHelper.showLongToastRes(R.string.smssdk_virificaition_code_sent);
                    }else if(sedndSmsResponse.getStatus()==400){
                        AppHelper.showLongToast(sedndSmsResponse.getMsg());
                        if(countDownTimer!=null) countDownTimer.cancel();
                        getCodeButton.setText(R.string.re_get);
                        getCodeButton.setClickable(true);
                    }
                }

            }

            @Override
            public void onFailure(ApiResultType apiResultType) {
                dismissLoading();
            }
        });
        request.execute();
    }


    /**
     * 重置密码
     * @param phone  电话号码
     * @param code  验证码
     */
    private void resetPassword(final String  phone, final String code){
        showLoading();
        // The request carries phone, code and the current countryCode and is sent as GET.
        BaseRequest request = new ForgetPasswordRequest(phone, code,countryCode);
        request.setMethod(HttpMethod.GET);
        request.setCallback(new BaseRequest.ResultCallback() {
            @Override
            public void onSuccess(String response) {
                handleVerifyResult(response,phone);
            }

            @Override
            public void onFailure(ApiResultType apiResultType) {
                dismissLoading();
            }
        });
        request.execute();
    }

    /**
     * 重置结果
     */
    private void handleVerifyResult(String response,final String phone) {
        // The reply is JSON with an integer "status"; 200 puts the password under "data" and shows
        // it in a dialog whose OK button closes the screen. 404 means the account does not exist,
        // and any other status or unparsable JSON is reported as a wrong code. An empty response
        // is ignored.
        if (!TextUtils.isEmpty(response)) {
            try {

                JSONObject resultObject = new JSONObject(response);
                int status = resultObject.getInt("status");
                if (status == 200) {
                    final String pwd  = resultObject.getString("data");
                    new androidx.appcompat.app.AlertDialog.Builder(this)
                            .setTitle(R.string.forgot_password)
                            .setMessage(x.app().getString(R.string.is_password) +pwd)
                            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            })
                            .show();
                    LogUtils.i("200");
                }else if (status == 404) {
                    AppHelper.showLongToastRes(R.string.account_not_exsit);
                }else{
                    AppHelper.showShortToastRes(R.string.smssdk_virificaition_code_wrong);
                }

            } catch (JSONException e) {
                AppHelper.showShortToastRes(R.string.smssdk_virificaition_code_wrong);
                LogUtils.d(e);
                e.printStackTrace();
            }
        }
    }

    private EventHandler smsEventHandler = new EventHandler(){

        @Override
        public void afterEvent(int event, int result, Object data) {
            // A completed code-send event dismisses the loading indicator and confirms the send;
            // the supported-countries event is only logged.
            if(result == SMSSDK.RESULT_COMPLETE) {
                if(event == SMSSDK.EVENT_GET_SUPPORTED_COUNTRIES) {//返回支持发送验证码的国家列表
                    LogUtils.d("返回支持发送验证码的国家列表");
                } else if(event == SMSSDK.EVENT_GET_VERIFICATION_CODE){
                    // 验证码已发送
                    dismissLoading();
                    AppHelper.showShortToastRes(R.string.smssdk_virificaition_code_sent);
                    LogUtils.d("获取验证码成功");
                }
            }else {
                // On failure with a Throwable, codeSent is reset so submitting is refused again,
                // and the view changes are posted with runOnUiThread before the button is
                // restored.
                if (data instanceof Throwable){
                    final String msg = ((Throwable)data).getMessage();
                    LogUtils.d(msg);
                    dismissLoading();

                    codeSent = false; // 重置验证状态
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SmsResponseHandler.showStatusError(msg);
                            countDownTimer.cancel();
                            getCodeButton.setText(R.string.re_get);
                            getCodeButton.setClickable(true);
                        }
                    });
                }
            }

        }
    };
}
