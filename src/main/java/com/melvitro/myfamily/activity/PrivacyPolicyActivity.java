/*
 * Shows a privacy notice before the app is used and sends the user on from it. initData builds the
 * notice text with a tappable policy title whose clicks reach onClick, which opens the policy in
 * WebActivity when a network is available. Disagreeing exits the app. Agreeing stores a consent
 * flag in shared preferences and, one second later, starts the main, register or login screen
 * depending on the session.
 */
package com.melvitro.myfamily.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.base.BaseActivity;
import com.melvitro.myfamily.model.WebType;

import app.util.AppHelper;
import app.util.UserSession;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_privacy_policy)
public class PrivacyPolicyActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.text)
    private TextView policyText;
    @ViewInject(R.id.unagree)
    private TextView disagreeText;
    @ViewInject(R.id.agree)
    private TextView agreeText;

    @Override
    protected void readIntentExtras(Bundle data) {

    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Without LinkMovementMethod, the click span added below would be drawn but would never
        // receive taps.
        policyText.setMovementMethod(LinkMovementMethod.getInstance());
        // Three appended segments form one spanned string. Only the middle title gets the colored
        // click span, with this activity as its listener, so tapping it calls onClick.
        policyText.setText(new SpanUtils()
                .append("    欢迎使用云杉健康APP！在你使用时，需要连接网络数据或者WLAN网络，在产生的流量费用清咨询当地运营商。" +
                        "云杉健康公司非常重视你的隐私保护和个人保护。在你使用云杉健康APP服务前，请认真阅读云杉健康")
                .append("《隐私协议》").setClickSpan(x.app().getResources().getColor(R.color.color24AAFF), false, this)
                .append("全部条款，你同意并接受全部条款后再开始使用我们的服务。")
                .create());
        disagreeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.exitApp();
            }
        });

        agreeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToNextPage();
            }
        });
    }

    private void goToNextPage() {
        // The consent flag is written before the delayed navigation, under the key
        // privacy_policy_agree in the default SPUtils preferences.
        SPUtils.getInstance().put("privacy_policy_agree", true);
        x.task().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                // A logged-in session goes straight to MainActivity. Otherwise, an empty current
                // user leads to registration and a stored one leads to login.
                if (UserSession.isLoggedIn()) {
                    intent.setClass(activity, MainActivity.class);
                } else {
                    if (TextUtils.isEmpty(UserSession.getCurrentUser())) {
                        intent.setClass(activity, RegistActivity.class);
                        LogUtils.d("toRegistActivity");
                    } else {
                        intent.setClass(activity, LoginActivity.class);
                        LogUtils.d("toLoginActivity");
                    }
                }
                startActivity(intent);
            }
        }, 1000L);
    }

    @Override
    public void onClick(View v) {
        // The policy page opens only when a network is available, with the web type and address
        // passed as extras. Without a network, a long toast is shown instead.
        x.task().run(new Runnable() {
            @Override
            public void run() {
                if(NetworkUtils.isAvailable()) {
                    Intent intent = new Intent(x.app(), WebActivity.class);
                    intent.putExtra("WEB_TYPE", WebType.PRIVACY_POLICY);
                    intent.putExtra("URL", "https://app.example/privacyPolicy.html");
                    ActivityUtils.startActivity(intent);
                }else{

                    AppHelper.showLongToast("无网络");
                }
            }
        });
    }
}
