/*
 * Registration screen for phone, password and verification code, with +86 as the default country
 * code and a country picker reached through PickActivity. "Get code" asks the server to send a
 * code and runs a 60-second countdown on the button. "Sign up" checks the inputs and sends a
 * registration request that includes the code. On status 200 the phone and country are stored and
 * a login request follows. An SMS SDK event handler is registered in initViews and unregistered in
 * onDestroy; when it reports a verified code, it registers without a code. The click handler and
 * the request callbacks share the phone, password, countryCode and codeSent fields.
 */
package com.melvitro.myfamily.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.google.gson.Gson;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.base.BaseActivity;
import com.melvitro.myfamily.countrypicker.PickActivity;
import com.melvitro.myfamily.model.ApiResultType;
import com.melvitro.myfamily.model.BaseResponse;
import com.melvitro.myfamily.model.PhoneCountry;
import com.melvitro.myfamily.model.UserRegistResponse;

import country.CountryCode;

import app.request.BaseRequest;
import app.request.LoginRequest;
import app.request.SendVcodeRequest;
import app.request.UserRegisterRequest;

import app.util.AppHelper;
import app.util.DbHelper;
import app.util.SmsResponseHandler;
import app.util.UserSession;

import java.util.HashMap;

import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_regist)
public class RegistActivity extends BaseActivity {
    @ViewInject(R.id.text_to_sign_in)
    private TextView signInLink;
    @ViewInject(R.id.text_country_code)
    private TextView countryCodeView;
    @ViewInject(R.id.edit_phone)
    private EditText phoneEdit;
    @ViewInject(R.id.edit_password)
    private EditText passwordEdit;
    @ViewInject(R.id.edit_verify_code)
    private EditText verifyCodeEdit;
    @ViewInject(R.id.image_password_state)
    private ImageView passwordToggle;
    @ViewInject(R.id.btn_get_verigy_code)
    private Button getCodeButton;
    /**
     * Read from the inputs at click time and reused by later callbacks; countryCode holds only the
     * digits, and the "+" is added only for display.
     */
    private String phone, password, verifyCode, countryCode;
    private boolean passwordVisible = false;
    /**
     * Set once a code has been requested and not cleared in this class, so it stays true for the
     * rest of the activity's life.
     */
    private boolean codeSent = false;
    /**
     * Receives SMS SDK events; for the verified-code and error branches, UI work is posted through
     * runOnUiThread.
     */
    private EventHandler smsEventHandler = new EventHandler() {
        @Override
        public void afterEvent(int result, int status, Object data) {
            // status -1: the SMS SDK event completed
            if (status == -1) {
                if (result == 2) {
                    //获取验证码成功
                    LogUtils.d("获取验证码成功");
                    dismissLoading();
                    AppHelper.showLongToastRes(R.string.smssdk_virificaition_code_sent);
                } else if (result == 1) {
                    //返回支持发送验证码的国家列表
                    LogUtils.d("返回支持发送验证码的国家列表");
                } else if (result == 3) {
                    //提交验证码成功
                    LogUtils.d("提交验证码成功");
                    AppHelper.showShortToastRes(R.string.smssdk_your_ccount_is_verified);
                    // For a verified-code event, data must be a HashMap holding the phone under
                    // "phone"; any other type throws ClassCastException here.
                    final String phone = (String) ((HashMap) data).get("phone");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The SDK has already checked the code, so this registration sends
                            // only phone and password.
                            registerAfterVerify(phone);
                        }
                    });
                }
            } else {
                // Only a Throwable payload resets the button; other failure data is ignored.
                if (data instanceof Throwable) {
                    Throwable throwable = (Throwable) data;
                    final String message = throwable.getMessage();
                    LogUtils.d(message);
                    dismissLoading();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SmsResponseHandler.showStatusError(message);
                            // Cancelled first so a later onTick cannot overwrite the "re-get"
                            // text.
                            countDownTimer.cancel();
                            getCodeButton.setText(R.string.re_get);
                            getCodeButton.setClickable(true);
                        }
                    });
                }
            }
        }
    };
    /**
     * Runs 60 000 ms with a tick every 1000 ms; onTick shows whole seconds, e.g. 42 500 ms left
     * gives 42 500 / 1000 = 42, shown as "42s".
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            getCodeButton.setText(String.format("%ss", (millisUntilFinished / 1000)));
        }

        @Override
        public void onFinish() {
            getCodeButton.setText(R.string.re_get);
            getCodeButton.setClickable(true);
        }
    };

    @Override
    protected void initViews() {
        // Paired with unregisterEventHandler in onDestroy so the handler does not outlive the
        // activity.
        SMSSDK.registerEventHandler(smsEventHandler);
    }

    @Override
    protected void readIntentExtras(Bundle extras) {
        // Extras are not read; the default country code is set here, with the view showing "+86"
        // and the field holding "86".
        countryCodeView.setText("+86");
        countryCode = "86";
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        BarUtils.setStatusBarColor(this, getResources().getColor(R.color.darkBlack));
        signInLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    /**
     * One method handles all five click targets and dispatches on the view id.
     */
    @Event(value = {R.id.image_password_state, R.id.text_to_sign_in, R.id.btn_get_verigy_code, R.id.btn_sign_up, R.id.text_country_code}, type = View.OnClickListener.class)
    private void OnClick(View view) {
        if (view.getId() == R.id.image_password_state) {
            // Switches the password field between masked and plain text, swaps the icon to match,
            // and flips the flag.
            if (passwordVisible) {
                passwordToggle.setImageResource(R.mipmap.icon_password_hide);
                passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                passwordVisible = false;
            } else {
                passwordToggle.setImageResource(R.mipmap.icon_password_show);
                passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                passwordVisible = true;
            }
        } else if (view.getId() == R.id.text_to_sign_in) {
            ActivityUtils.startActivity(LoginActivity.class);
            // Finished after starting login so Back does not return to this screen.
            this.finish();
        } else if (view.getId() == R.id.btn_get_verigy_code) {
            KeyboardUtils.hideSoftInput(this);
            phone = phoneEdit.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                AppHelper.showShortToastRes(R.string.phone_number_hint);
                return;
            }
            // Sign-up refuses to proceed until this flag is set.
            codeSent = true;
            sendVerifyCode(phone, countryCode, "2");
            // The button stays disabled until the countdown finishes, the server answers 400, or
            // the SMS SDK reports an error.
            getCodeButton.setClickable(false);
            getCodeButton.setText(R.string.second_60);
            countDownTimer.start();
        } else if (view.getId() == R.id.btn_sign_up) {
            KeyboardUtils.hideSoftInput(this);
            phone = phoneEdit.getText().toString().trim();
            password = passwordEdit.getText().toString().trim();
            verifyCode = verifyCodeEdit.getText().toString().trim();
            // Checks run in a fixed order: phone, code requested, code entered, password entered,
            // password length; the first failure shows its message and stops.
            if (TextUtils.isEmpty(phone)) {
                AppHelper.showShortToastRes(R.string.phone_number_hint);
                return;
            }
            if (!codeSent) {
                AppHelper.showShortToastRes(R.string.now_get_verify_code);
                return;
            }
            if (TextUtils.isEmpty(verifyCode)) {
                AppHelper.showShortToastRes(R.string.verify_code_hint);
                return;
            }
            if (TextUtils.isEmpty(password)) {
                AppHelper.showShortToastRes(R.string.password_hint);
                return;
            }
            // Length is counted after trimming, e.g. " 12345 " becomes "12345" with 5 characters
            // and is rejected.
            if (password.length() < 6) {
                AppHelper.showShortToastRes(R.string.password_restriction);
                return;
            }
            registerWithVerifyCode(phone, verifyCode);
        } else if (view.getId() == R.id.text_country_code) {
            Intent intent = new Intent(this, PickActivity.class);
            startActivityForResult(intent, 111);
        }
    }

    /**
     * Parses the server reply. Status 200 stores the user and the phone-country pair and then logs
     * in. Status 409 maps three known server messages to local strings, and any other 409 message
     * shows nothing. Status 400 shows the server message as it is. An empty reply or any other
     * status produces no feedback.
     */
    private void handleRegisterResult(String result, String phone) {
        final UserRegistResponse response;
        if (!TextUtils.isEmpty(result)) {
            LogUtils.d(result);
            Gson gson = new Gson();
            response = gson.fromJson(result, UserRegistResponse.class);
            if (ObjectUtils.isNotEmpty(response)) {
                if (response.getStatus() == 200) {
                    AppHelper.showShortToastRes(R.string.regist_successed);
                    UserSession.setCurrentUser(phoneEdit.getText().toString().trim());
                    PhoneCountry phoneCountry = new PhoneCountry();
                    phoneCountry.setPhone(phone);
                    phoneCountry.setCountry(countryCode);
                    // Stores the phone together with the country code chosen at registration time.
                    DbHelper.getInstance().saveOrUpdateRecord(phoneCountry);
                    // Uses the password field as last read by the registration call.
                    loginAfterRegister(phone, password);
                } else if (response.getStatus() == 409) {
                    String msg = response.getMsg();
                    if ("该账号已被注册".equals(msg)) {
                        LogUtils.d("该账号已被注册");
                        AppHelper.showShortToastRes(R.string.account_is_exist);
                    } else if ("手机号码已经注册".equals(msg)) {
                        LogUtils.d("手机号码已经注册");
                        AppHelper.showShortToastRes(R.string.phone_has_been_registed);
                    } else if ("邮箱已注册".equals(msg)) {
                        LogUtils.d("邮箱已注册");
                        AppHelper.showShortToastRes(R.string.email_has_been_used);
                    }
                } else if (response.getStatus() == 400) {
                    AppHelper.showLongToast(response.getMsg());
                }
            }
        }
    }

    /**
     * Shows the loading indicator, then sends the login as a GET request. Only the failure
     * callback acts, by dismissing that indicator.
     */
    private void loginAfterRegister(String phone, String password) {
        showLoading();
        LoginRequest request = new LoginRequest(phone, password);
        request.setMethod(HttpMethod.GET);
        request.setCallback(new BaseRequest.ResultCallback() {
            @Override
            public void onSuccess2(String s) {

            }

            @Override
            public void onFailure(ApiResultType resultType) {
                dismissLoading();
            }
        });
        request.execute();
    }

    /**
     * Re-reads the password because this path starts from an SDK event, not from the sign-up
     * click, and uses the two-argument request without a code.
     */
    private void registerAfterVerify(final String phone) {
        password = passwordEdit.getText().toString().trim();
        BaseRequest request = new UserRegisterRequest(phone, password);
        request.setCallback(new BaseRequest.ResultCallback() {
            @Override
            public void onSuccess2(String s) {
                handleRegisterResult(s, phone);
            }

            @Override
            public void onFailure(ApiResultType resultType) {
                dismissLoading();
            }
        });
        request.execute();
    }

    /**
     * Sends the code entered by the user with the registration; the reply goes to
     * handleRegisterResult along with the phone.
     */
    private void registerWithVerifyCode(final String phone, String code) {
        password = passwordEdit.getText().toString().trim();
        BaseRequest request = new UserRegisterRequest(phone, password, code);
        request.setCallback(new BaseRequest.ResultCallback() {
            @Override
            public void onSuccess2(String s) {
                handleRegisterResult(s, phone);
            }

            @Override
            public void onFailure(ApiResultType resultType) {
                dismissLoading();
            }
        });
        request.execute();
    }

    /**
     * checkType is passed through unchanged from the caller. Status 200 confirms the send. Status
     * 400 shows the server message and resets the countdown button so the user can try again.
     */
    private void sendVerifyCode(String phone, String countryCode, String checkType) {
        showLoading();
        BaseRequest request = new SendVcodeRequest(phone, countryCode, checkType);
        request.setCallback(new BaseRequest.ResultCallback() {
            @Override
            public void onSuccess2(String result) {
                if (!TextUtils.isEmpty(result)) {
                    Gson gson = new Gson();
                    BaseResponse baseResponse = gson.fromJson(result, BaseResponse.class);
                    if (baseResponse.getStatus() == 200) {
                        AppHelper.showLongToastRes(R.string.smssdk_virificaition_code_sent);
                    } else if (baseResponse.getStatus() == 400) {
                        AppHelper.showLongToast(baseResponse.getMsg());
                        // The null check covers a reply arriving after onDestroy has set the timer
                        // to null.
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                        getCodeButton.setText(R.string.re_get);
                        getCodeButton.setClickable(true);
                    }
                }
            }

            @Override
            public void onFailure(ApiResultType resultType) {
                dismissLoading();
            }
        });
        request.execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 111 matches the request code used when PickActivity is started.
        if (requestCode == 111) {
            if (resultCode == RESULT_OK) {
                String country = data.getStringExtra("country");
                CountryCode code = CountryCode.findByName(country);
                // An unknown country name leaves the current code unchanged; a match stores its
                // numeric code as digits and shows it with a leading "+".
                if (code != null) {
                    LogUtils.d(code.name, code.isoCode, code.code);
                    countryCode = String.valueOf(code.code);
                    countryCodeView.setText(new SpanUtils().append("+" + countryCode).create());
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CountryCode.reset();
        countDownTimer.cancel();
        // Set to null after cancelling, which the null check in sendVerifyCode relies on.
        countDownTimer = null;
        SMSSDK.unregisterEventHandler(smsEventHandler);
    }
}
