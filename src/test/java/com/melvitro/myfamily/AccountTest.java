package com.melvitro.myfamily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.melvitro.myfamily.activity.ForgotPasswordActivity;
import com.melvitro.myfamily.activity.LoginActivity;
import com.melvitro.myfamily.activity.MainActivity;
import com.melvitro.myfamily.activity.RegistActivity;
import com.melvitro.myfamily.activity.VerifyCodeLoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.AppHelper;
import app.util.UserSession;

/** Register, password login, host switch, code login and forgotten password, from the start. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private static final String SEED = "{\"users\":[{\"account\":\"13800000001\",\"phone\":\"13800000001\","
            + "\"passwd\":\"123456\",\"email\":\"13800000001@mail.example\",\"uid\":1}]}";
    private AppHarness app;

    @Before
    public void setUp() throws Exception {
        app = new AppHarness(SEED);
        SPUtils.getInstance().put("privacy_policy_agree", true);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Starts as a user who has signed in on this phone before and is logged out now. */
    private void startAtLogin() {
        UserSession.setCurrentUser("13800000001");
        app.launch();
        app.waitFor(2100);
        assertTrue(app.top() instanceof LoginActivity);
    }

    @Test
    public void newUserRegistersWithTheSmsCodeAndLandsOnTheMainScreen() {
        app.launch();
        app.waitFor(2100);
        assertTrue(app.top() instanceof RegistActivity);
        app.type("edit_phone", "13900000002");
        app.tap("btn_get_verigy_code");
        assertEquals(text(R.string.smssdk_virificaition_code_sent), app.toast());
        app.type("edit_verify_code", app.cloud.codes.get("13900000002"));
        app.type("edit_password", "secret1");
        app.tap("btn_sign_up");
        app.settle(1000);
        assertTrue(app.screen(), app.top() instanceof MainActivity);
        assertEquals("13900000002", UserSession.getCurrentUser());
        assertTrue(UserSession.isLoggedIn());
    }

    @Test
    public void registerChecksItsFieldsAndTheCode() {
        app.launch();
        app.waitFor(2100);
        app.tap("btn_get_verigy_code");
        assertEquals(text(R.string.phone_number_hint), app.toast());
        app.type("edit_phone", "13800000001");
        app.tap("btn_get_verigy_code");
        assertEquals("手机号码已经注册", app.toast());
        app.type("edit_phone", "13900000003");
        app.tap("btn_get_verigy_code");
        app.type("edit_verify_code", "000000".equals(app.cloud.codes.get("13900000003")) ? "111111" : "000000");
        app.type("edit_password", "12345");
        app.tap("btn_sign_up");
        assertEquals(text(R.string.password_restriction), app.toast());
        app.type("edit_password", "123456");
        app.tap("btn_sign_up");
        assertEquals("验证码错误", app.toast());
        assertTrue(app.top() instanceof RegistActivity);
    }

    @Test
    public void countryPickedForTheCodeIsShown() {
        app.launch();
        app.waitFor(2100);
        app.tap("text_country_code");
        app.item("list", 1);
        assertTrue(app.top() instanceof RegistActivity);
        assertFalse("+86".equals(((TextView) app.find("text_country_code")).getText().toString()));
    }

    @Test
    public void storedUserLogsInWithTheRightPasswordOnly() {
        startAtLogin();
        app.type("edit_phone", "13800000001");
        app.type("edit_password", "654321");
        app.tap("btn_sign_in");
        assertEquals(text(R.string.account_or_pwd_wrong), app.toast());
        assertTrue(app.top() instanceof LoginActivity);
        app.type("edit_password", "123456");
        app.tap("btn_sign_in");
        app.settle(500);
        assertTrue(app.top() instanceof MainActivity);
        assertEquals(text(R.string.sign_in_success), app.toast());
    }

    @Test
    public void hiddenInputSwitchesTheApiHost() {
        startAtLogin();
        app.type("edit_phone", "*#09091010#*");
        app.type("edit_password", "1234567890");
        app.tap("btn_sign_in");
        assertEquals("app2.host.example", AppHelper.getHost());
        assertEquals("app2.host.example", app.toast());
        assertEquals("", ((TextView) app.find("edit_phone")).getText().toString());
        app.type("edit_phone", "*#09091010#*");
        app.type("edit_password", "1234567890");
        app.tap("btn_sign_in");
        assertEquals("app.host.example", AppHelper.getHost());
    }

    @Test
    public void codeLoginSignsInWithTheSmsCode() {
        startAtLogin();
        app.tap("text_verify_to_login");
        assertTrue(app.top() instanceof VerifyCodeLoginActivity);
        app.type("edit_phone", "13900000009");
        app.tap("btn_get_verigy_code");
        app.type("edit_verify_code", app.cloud.codes.get("13900000009"));
        app.tap("btn_sign_in");
        assertEquals(text(R.string.account_not_exsit), app.toast());
        app.type("edit_phone", "13800000001");
        app.tap("btn_get_verigy_code");
        app.type("edit_verify_code", app.cloud.codes.get("13800000001"));
        app.tap("btn_sign_in");
        app.settle(500);
        assertTrue(app.screen(), app.top() instanceof MainActivity);
        assertTrue(UserSession.isLoggedIn());
    }

    @Test
    public void forgottenPasswordIsShownAfterTheSmsCode() {
        startAtLogin();
        app.tap("text_to_forgot_password");
        assertTrue(app.top() instanceof ForgotPasswordActivity);
        app.type("edit_phone", "13800000001");
        app.tap("btn_get_verigy_code");
        app.type("edit_verify_code", "x");
        app.tap("btn_forgot_password");
        assertEquals(text(R.string.smssdk_virificaition_code_wrong), app.toast());
        app.type("edit_verify_code", app.cloud.codes.get("13800000001"));
        app.tap("btn_forgot_password");
        assertTrue(app.screen(), app.screen().contains(text(R.string.is_password) + "123456"));
        app.button(true);
        assertTrue(app.top() instanceof LoginActivity);
    }
}
