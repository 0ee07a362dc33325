/*
 * Signs a user in with phone and password and links to password recovery, sign-up and code login.
 * initViews pre-fills the phone from the stored "currentUser", and a single xUtils @Event handler
 * dispatches the listed clicks by view id. Sign-in trims and checks both fields, then either
 * treats one fixed phone and password pair as a command that swaps the stored API host, or sends a
 * GET LoginRequest. The password toggle keeps its state in passwordVisible, which decides the next
 * icon and transformation.
 */
package com.melvitro.myfamily.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.base.BaseActivity;
import com.melvitro.myfamily.model.ApiResultType;

import app.request.BaseRequest;
import app.request.LoginRequest;

import app.util.AppHelper;

import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_login)
public class LoginActivity extends BaseActivity {
    @ViewInject(R.id.text_to_forgot_password)
    private TextView forgotPasswordText;
    @ViewInject(R.id.text_to_sign_up)
    private TextView signUpText;
    @ViewInject(R.id.edit_phone)
    private EditText phoneEdit;
    @ViewInject(R.id.edit_password)
    private EditText passwordEdit;
    @ViewInject(R.id.image_password_state)
    private ImageView passwordToggleImage;

    /**
     * Starts false, matching the masked field; each tap on the toggle flips it together with the
     * icon and transformation.
     */
    private boolean passwordVisible;

    @Override
    protected void initViews() {
        // Reads from the SharedPreferences file named "com.melvitro.myfamiy"; an empty or missing
        // value leaves the field blank.
        String phone = SPUtils.getInstance("com.melvitro.myfamiy").getString("currentUser");
        if (!TextUtils.isEmpty(phone)) {
            phoneEdit.setText(phone);
        }
    }

    @Override
    protected void readIntentExtras(Bundle bundle) {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        BarUtils.setStatusBarColor(this, getResources().getColor(R.color.darkBlack));
        // 添加下划线
        forgotPasswordText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        signUpText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    /**
     * One handler covers these five view ids; clicks on other views never reach it.
     */
    @Event(type = View.OnClickListener.class, value = {R.id.image_password_state, R.id.btn_sign_in,
            R.id.text_to_forgot_password, R.id.text_to_sign_up, R.id.text_verify_to_login})
    private void OnClick(View view) {
        if (view.getId() == R.id.image_password_state) {
            // PasswordTransformationMethod masks the text, while HideReturnsTransformationMethod
            // shows it in plain text.
            if (passwordVisible) {
                passwordToggleImage.setImageResource(R.mipmap.icon_password_hide);
                passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                passwordVisible = false;
            } else {
                passwordToggleImage.setImageResource(R.mipmap.icon_password_show);
                passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                passwordVisible = true;
            }
        } else if (view.getId() == R.id.btn_sign_in) {
            KeyboardUtils.hideSoftInput(this);
            String phone = phoneEdit.getText().toString().trim();
            String password = passwordEdit.getText().toString().trim();
            // Inputs are trimmed first, so whitespace-only input counts as empty. The checks run
            // in order: empty phone, empty password, then the host-switch pair, and login runs
            // only when all three pass.
            if (TextUtils.isEmpty(phone)) {
                AppHelper.showShortToastRes(R.string.phone_number_hint);
            } else if (TextUtils.isEmpty(password)) {
                AppHelper.showShortToastRes(R.string.password_hint);
            } else if (!checkTestAccount(phone, password)) {
                login(phone, password);
            }
        } else if (view.getId() == R.id.text_to_forgot_password) {
            // Forgot-password keeps this screen on the stack, while sign-up and code login finish
            // it, so going back from those screens does not return here.
            ActivityUtils.startActivity(ForgotPasswordActivity.class);
        } else if (view.getId() == R.id.text_to_sign_up) {
            ActivityUtils.startActivity(RegistActivity.class);
            finish();
        } else if (view.getId() == R.id.text_verify_to_login) {
            ActivityUtils.startActivity(VerifyCodeLoginActivity.class);
            finish();
        }
    }

    private void login(String phone, String password) {
        showLoading();
        BaseRequest request = new LoginRequest(phone, password);
        // The request is forced to GET before execute; the showLoading above is dismissed here
        // only in the failure callback.
        request.setMethod(HttpMethod.GET);
        request.setCallback(new BaseRequest.ResultCallback() {
            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onFailure(ApiResultType resultType) {
                dismissLoading();
            }
        });
        request.execute();
    }

    // Hidden input that toggles the stored API host instead of logging in
    private boolean checkTestAccount(String phone, String password) {
        // Both trimmed values must match exactly. The stored host then flips between the two
        // names: the first name when the current host is the second, otherwise the second.
        if (phone.equals("*#09091010#*") && password.equals("1234567890")) {
            String host = AppHelper.getHost();
            String name = host.equals("app2.host.example") ? "app.host.example" : "app2.host.example";
            // Saved under "sp_is_test_host" in the default SPUtils file rather than the named file
            // read in initViews. Both fields are then cleared so the pair is not submitted again.
            SPUtils.getInstance().put("sp_is_test_host", name);
            ToastUtils.showLong(AppHelper.getHost());
            phoneEdit.setText("");
            passwordEdit.setText("");
            // Returning true makes OnClick skip login for this input.
            return true;
        }
        return false;
    }

}
