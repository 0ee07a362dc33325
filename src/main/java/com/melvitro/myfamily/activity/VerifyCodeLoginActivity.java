/*
 * Signs a user in with a phone number and an SMS verification code. The get-code button checks the
 * phone, sets codeSent, asks the server to send a code and starts a 60-second countdown that keeps
 * the button disabled. The sign-in button refuses until codeSent is true. It then sends the phone,
 * code and country; a 200 reply stores the phone's country locally and requests the user with the
 * returned token. The country code comes from the stored record for the last saved phone, or from
 * the picker screen through onActivityResult. An SMSSDK event handler, registered in initViews and
 * unregistered in onDestroy, can also reset the countdown and clear codeSent when an error
 * arrives.
 */
package com.melvitro.myfamily.activity;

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

import country.CountryCode;

import app.request.BaseRequest;
import app.request.ForgetPasswordRequest;
import app.request.LoginRequest;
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

@ContentView(R.layout.activity_verify_code_login)
public class VerifyCodeLoginActivity extends BaseActivity {

    @ViewInject(R.id.text_to_sign_up)
    private TextView signUpText;
    @ViewInject(R.id.text_country_code)
    private TextView countryCodeText;
    @ViewInject(R.id.edit_phone)
    private EditText phoneEdit;
    @ViewInject(R.id.edit_verify_code)
    private EditText verifyCodeEdit;
    @ViewInject(R.id.btn_get_verigy_code)
    private Button getCodeButton;

    private String phone;
    /**
     * Holds digits only, with no plus sign, for example "86". The country label shows the same
     * value with a "+" in front.
     */
    private String countryCode;
    private String verifyCode;
    /**
     * Gates sign-in. It is set as soon as a code is requested, before the server replies, and only
     * the SMSSDK error path sets it back to false.
     */
    private boolean codeSent = false;

    /**
     * Counts 60000 ms in 1000 ms ticks. onTick shows the whole seconds left; for example, 42000 ms
     * remaining gives 42000 / 1000 = 42, shown as "42s".
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60000L, 1000L) {
        @Override
        public void onTick(long millisUntilFinished) {
            getCodeButton.setText(String.format("%ss", millisUntilFinished / 1000L));
        }

        @Override
        public void onFinish() {
            // When the countdown ends, the button becomes clickable again so the user can request
            // another code.
            getCodeButton.setText(R.string.re_get);
            getCodeButton.setClickable(true);
        }
    };

    @Event(value = {R.id.btn_sign_in, R.id.text_to_sign_up,
            R.id.text_to_login, R.id.btn_get_verigy_code,
            R.id.text_country_code}, type = android.view.View.OnClickListener.class)
    private void OnClick(View view) {
        if (view.getId() == R.id.text_to_login) {
            ActivityUtils.startActivity(LoginActivity.class);
            // The activity finishes after starting the login screen, so Back does not return here.
            finish();
        } else if (view.getId() == R.id.btn_get_verigy_code) {
            KeyboardUtils.hideSoftInput(this);
            phone = phoneEdit.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                AppHelper.showShortToastRes(R.string.phone_number_hint);
                return;
            }
            codeSent = true;
            sendVerifyCode(phone, countryCode, "1");
            // The button is disabled and labelled with the 60-second text right away, because the
            // timer's first tick does not update the label immediately.
            getCodeButton.setClickable(false);
            getCodeButton.setText(R.string.second_60);
            countDownTimer.start();
        } else if (view.getId() == R.id.btn_sign_in) {
            KeyboardUtils.hideSoftInput(this);
            phone = phoneEdit.getText().toString().trim();
            verifyCode = verifyCodeEdit.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                AppHelper.showShortToastRes(R.string.phone_number_hint);
                return;
            }
            // The checks run in order: the phone must be non-empty, then a code must have been
            // requested, then the code field must be non-empty. Only after all three does signIn
            // run.
            if (codeSent) {
                if (TextUtils.isEmpty(verifyCode)) {
                    AppHelper.showShortToastRes(R.string.verify_code_hint);
                } else {
                    signIn(phone, verifyCode);
                }
            } else {
                AppHelper.showShortToastRes(R.string.now_get_verify_code);
            }
        } else if (view.getId() == R.id.text_country_code) {
            Intent intent = new Intent(this, PickActivity.class);
            // Request code 111 is the value onActivityResult checks to accept the picked country.
            startActivityForResult(intent, 111);
        } else if (view.getId() == R.id.text_to_sign_up) {
            ActivityUtils.startActivity(RegistActivity.class);
            finish();
        }
    }

    /**
     * An empty response does nothing. Status 200 carries the token in "data", and 404 means the
     * account does not exist. Any other status, or JSON that fails to parse, shows the wrong-code
     * message.
     */
    private void handleLoginResponse(String json, String phone) {
        if (!TextUtils.isEmpty(json)) {
            try {
                LogUtils.d(json);
                JSONObject responseObject = new JSONObject(json);
                int status = responseObject.getInt("status");
                if (status == 200) {
                    String token = responseObject.getString("data");
                    //"登陆成功"
                    PhoneCountry phoneCountry = new PhoneCountry();
                    phoneCountry.setPhone(phone);
                    phoneCountry.setCountry(countryCode);
                    // Saves this phone's country so that initData can restore the country code the
                    // next time this phone is the saved user.
                    DbHelper.getInstance().saveOrUpdateRecord(phoneCountry);
                    fetchUser(phone, token);
                } else if (status == 404) {
                    AppHelper.showLongToastRes(R.string.account_not_exsit);
                } else {
                    AppHelper.showShortToastRes(R.string.smssdk_virificaition_code_wrong);
                }
            } catch (JSONException e) {
                AppHelper.showShortToastRes(R.string.smssdk_virificaition_code_wrong);
                LogUtils.d(e);
                e.printStackTrace();
            }
        }
    }

    private void signIn(final String phone, String verifyCode) {
        showLoading();
        BaseRequest signInRequest = new ForgetPasswordRequest(phone, verifyCode, countryCode);
        // The phone, code and current countryCode go to the server as a GET request. The callback
        // passes the reply and this phone to handleLoginResponse.
        signInRequest.setMethod(HttpMethod.GET);
        signInRequest.setCallback(new BaseRequest.ResultCallback() {
            @Override
            public void onFailure(ApiResultType type) {
                dismissLoading();
            }

            @Override
            public void onSuccess2(String result) {
                handleLoginResponse(result, phone);
            }
        });
        signInRequest.execute();
    }

    private void fetchUser(String phone, String token) {
        showLoading();
        // Second step of sign-in. It sends the phone together with the token returned by the first
        // request.
        BaseRequest userRequest = new LoginRequest(phone, token);
        userRequest.setMethod(HttpMethod.GET);
        userRequest.setCallback(new BaseRequest.ResultCallback() {
            @Override
            public void onFailure(ApiResultType type) {
                dismissLoading();
            }

            @Override
            public void onSuccess2(String result) {

            }
        });
        userRequest.execute();
    }

    /**
     * Asks the server to send a code. The type argument is passed through unchanged, and the click
     * handler always passes "1".
     */
    private void sendVerifyCode(String phone, String country, String type) {
        showLoading();
        BaseRequest request = new SendVcodeRequest(phone, country, type);
        request.setCallback(new BaseRequest.ResultCallback() {
            @Override
            public void onSuccess2(String result) {
                if (!TextUtils.isEmpty(result)) {
                    Gson gson = new Gson();
                    BaseResponse baseResponse = gson.fromJson(result, BaseResponse.class);
                    // Status 200 only shows a confirmation. Status 400 shows the server's message
                    // and stops the countdown so the user can retry at once. Any other status
                    // leaves the countdown running.
                    if (baseResponse.getStatus() == 200) {
                        //发送成功
                        AppHelper.showLongToastRes(R.string.smssdk_virificaition_code_sent);
                    } else if (baseResponse.getStatus() == 400) {
                        //发送失败
                        AppHelper.showLongToast(baseResponse.getMsg());
                        // The null check is needed because onDestroy sets the timer to null, and
                        // this callback can still arrive after that.
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                        getCodeButton.setText(R.string.re_get);
                        getCodeButton.setClickable(true);
                    }
                }
            }

            @Override
            public void onFailure(ApiResultType type) {
                dismissLoading();
            }
        });
        request.execute();
    }

    @Override
    protected void readIntentExtras(Bundle extras) {

    }

    @Override
    protected void initViews() {
        // Registering here is paired with the unregister call in onDestroy, so the handler lives
        // exactly as long as the activity.
        SMSSDK.registerEventHandler(smsEventHandler);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        BarUtils.setStatusBarColor(this, getResources().getColor(R.color.darkBlack));
        signUpText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // Reads the last signed-in phone from the "com.melvitro.myfamiy" preferences file under
        // the key "currentUser".
        SPUtils sp = SPUtils.getInstance("com.melvitro.myfamiy");
        phone = sp.getString("currentUser");
        if (!TextUtils.isEmpty(phone) || ObjectUtils.isNotEmpty(phone) || phone != null) {
            phoneEdit.setText(phone);
            PhoneCountry phoneCountry = DbHelper.getInstance().findPhoneCountryByPhone(phone);
            // When no record is stored for this phone, the country defaults to "86", shown as
            // "+86".
            if (phoneCountry == null) {
                countryCodeText.setText("+86");
                countryCode = "86";
            } else {
                countryCode = phoneCountry.getCountry();
                countryCodeText.setText(new SpanUtils().append("+" + countryCode).create());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the picker started with request code 111 changes the
        // country.
        if (requestCode == 111 && resultCode == RESULT_OK) {
            String country = data.getStringExtra("country");
            // If the "country" extra cannot be parsed, the result is null and the previous country
            // code stays.
            CountryCode countryCode = CountryCode.parse(country);
            if (countryCode != null) {
                LogUtils.d(countryCode.name, countryCode.locale, countryCode.code);
                // The numeric code is turned into a string, for example 44 becomes "44" and is
                // shown as "+44".
                this.countryCode = String.valueOf((countryCode.code));
                countryCodeText.setText(new SpanUtils().append("+" + this.countryCode).create());
            }
        }
    }

    private EventHandler smsEventHandler = new EventHandler() {
        @Override
        public void afterEvent(int event, int result, Object data) {
            // result -1: completed; event 2: verification code requested, event 1: supported countries
            if (result == -1) {
                // Event 2 is a successful code request. It closes the loading indicator and
                // confirms to the user that the code was sent.
                if (event == 2) {
                    //"获取验证码成功"
                    dismissLoading();
                    AppHelper.showShortToastRes(R.string.smssdk_virificaition_code_sent);
                    LogUtils.d("获取验证码成功");

                } else if (event == 1) {
                    //返回支持发送验证码的国家列表
                    LogUtils.d("返回支持发送验证码的国家列表");
                }
            } else {
                // Only errors that carry a Throwable are handled. Other failure results are
                // ignored.
                if (data instanceof Throwable) {
                    Throwable throwable = (Throwable) data;
                    final String message = throwable.getMessage();
                    LogUtils.d(message);
                    dismissLoading();
                    // Clearing codeSent means sign-in is refused until the user requests a new
                    // code.
                    codeSent = false;
                    // The toast, the timer cancel and the button reset are posted to the main
                    // thread through runOnUiThread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SmsResponseHandler.showStatusError(message);
                            countDownTimer.cancel();
                            getCodeButton.setText(R.string.re_get);
                            getCodeButton.setClickable(true);
                        }
                    });
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the country data, then cancels the timer and sets it to null. The null check in
        // sendVerifyCode relies on that null.
        CountryCode.release();
        countDownTimer.cancel();
        countDownTimer = null;
        SMSSDK.unregisterEventHandler(smsEventHandler);
    }
}
