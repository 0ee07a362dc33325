package com.melvitro.myfamily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.blankj.utilcode.util.SPUtils;
import com.melvitro.myfamily.activity.LoginActivity;
import com.melvitro.myfamily.activity.MainActivity;
import com.melvitro.myfamily.activity.PrivacyPolicyActivity;
import com.melvitro.myfamily.activity.RegistActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.util.UserSession;

/** Splash routing and privacy consent, from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private AppHarness app;

    @Before
    public void setUp() throws Exception {
        app = new AppHarness("{}");
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private void launch() {
        app.launch();
    }

    @Test
    public void splashShowsThePrivacyScreenOnFirstStart() throws Exception {
        launch();
        app.waitFor(1900);
        assertEquals("com.melvitro.myfamily.activity.InitActivity", app.top().getClass().getName());
        app.waitFor(200);
        assertTrue(app.top() instanceof PrivacyPolicyActivity);
    }

    @Test
    public void splashRoutesByConsentAndLoginState() throws Exception {
        SPUtils.getInstance().put("privacy_policy_agree", true);
        launch();
        app.waitFor(2100);
        assertTrue("no stored user", app.top() instanceof RegistActivity);

        UserSession.setCurrentUser("13800000001");
        app.start("com.melvitro.myfamily.activity.InitActivity", new android.content.Intent());
        app.waitFor(2100);
        assertTrue("stored user, logged out", app.top() instanceof LoginActivity);
    }

    @Test
    public void agreeingStoresConsentAndGoesOn() throws Exception {
        launch();
        app.waitFor(2100);
        app.tap("agree");
        assertTrue(SPUtils.getInstance().getBoolean("privacy_policy_agree"));
        app.waitFor(1100);
        assertTrue(app.top() instanceof RegistActivity);
    }

    @Test
    public void disagreeingExits() throws Exception {
        launch();
        app.waitFor(2100);
        app.tap("unagree");
        assertTrue(app.exited);
        assertNull(app.top());
    }
}
