/*
 * Splash screen that waits 2000 ms and then opens the next screen: the privacy policy until it has
 * been agreed to, then the main screen for a logged-in session, registration when no current user
 * is stored, or login otherwise.
 */
package com.melvitro.myfamily.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.base.BaseActivity;

import app.util.UserSession;

import org.xutils.view.annotation.ContentView;
import org.xutils.x;

@ContentView(R.layout.activity_init)
public class InitActivity extends BaseActivity {
    @Override
    protected void readIntentExtras(Bundle savedInstanceState) {
    }

    @Override
    protected void initData(Bundle savedInstance) {

    }

    @Override
    protected void initViews() {
        x.task().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                // The stored "privacy_policy_agree" flag is checked before any session state.
                if(!SPUtils.getInstance().getBoolean("privacy_policy_agree")){
                    intent.setClass(activity, PrivacyPolicyActivity.class);
                }else{
                    if (UserSession.isLoggedIn()) {
                        intent.setClass(activity, MainActivity.class);
                    } else {
                        // An empty or null stored current user means registration is needed rather
                        // than a login.
                        if (TextUtils.isEmpty(UserSession.getCurrentUser())) {
                            intent.setClass(activity, RegistActivity.class);
                            LogUtils.d("toRegistActivity");
                        } else {
                            intent.setClass(activity, LoginActivity.class);
                            LogUtils.d("toLoginActivity");
                        }

                    }
                }
                startActivity(intent);
            }
        }, 2000);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Finishing on stop removes the splash from the back stack once the next activity covers
        // it.
        finish();
    }
}
