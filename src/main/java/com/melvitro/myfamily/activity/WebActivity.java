/*
 * Hosts a WebView for one page, chosen by a WebType, a URL and a title read from the bundle.
 * initData sets the title bar for each type. initViews loads the URL with JavaScript and DOM
 * storage on. For some types it then swaps in a type-specific WebViewClient or shows an agreement
 * bar. For SOS_SERVICE the session token is passed to a finished page through a setToken script,
 * but only when that page shares scheme, host and port with the starting URL. For
 * PURCHASE_AGREEMENT the screen returns RESULT_OK once the box is ticked and the agreement text is
 * tapped.
 */
package com.melvitro.myfamily.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.LogUtils;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.base.BaseActivity;
import com.melvitro.myfamily.model.WebType;
import com.melvitro.myfamily.view.TitleBar;

import app.util.AppHelper;
import app.util.UserSession;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_web)
public class WebActivity extends BaseActivity {
    @ViewInject(R.id.titleBar)
    private TitleBar titleBar;
    @ViewInject(R.id.web_view)
    private WebView webView;
    @ViewInject(R.id.constraintLayout_bottom)
    private ConstraintLayout constraintLayoutBottom;
    @ViewInject(R.id.radioButton)
    private RadioButton radioButton;
    @ViewInject(R.id.agree)
    private TextView agreeText;
    private WebType webType;
    private String url;
    private String pageTitle;

    @Override
    protected void initViews() {
        // This client ties the loading indicator to page start and finish. A WebView keeps only
        // the last client set, so the FEATURES and SOS_SERVICE branches below replace it.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dismissLoading();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showLoading();
            }
        });
        WebSettings webSettings = webView.getSettings();//获取webview设置属性
        webSettings.setJavaScriptEnabled(true);//允许使用js
        webSettings.setDomStorageEnabled(true);
        webView.loadUrl(url);
        switch (webType) {
            case FEATURES:
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        try {
                            // Links with these two schemes are not opened. They are only logged,
                            // and returning true tells the WebView the link was handled.
                            if (url.startsWith("market://") || url.startsWith("eqxiulink://")) {
                                LogUtils.dTag("webActiviey", url);
                                return true;
                            }
                        } catch (Exception e) {
                            return false;
                        }
                        // Any other link loads in this same WebView.
                        webView.loadUrl(url);
                        return true;
                    }
                });
                break;
            case SOS_SERVICE:
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        // The token is only handed to pages whose origin matches the starting URL.
                        // Other pages finish loading without it.
                        if (!isSameOrigin(url)) {
                            return;
                        }
                        // Calls the page's setToken function with the token as a single-quoted
                        // string argument.
                        String token = "javascript:setToken('" + UserSession.getToken() + "')";
                        webView.loadUrl(token);
                    }

                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        super.onPageStarted(view, url, favicon);
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        String marketArt = "market://";
                        try {
                            if (url.startsWith(marketArt)) {
                                //处理自定义scheme逻辑
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                startActivity(intent);
                                return true;
                            }
                        } catch (Exception e) { //防止crash (如果手机上没有安装处理某个scheme开头的url的APP, 会导致crash)
                            return false;
                        }
                        webView.loadUrl(url);
                        return true;
                    }
                });
                break;
            case PURCHASE_AGREEMENT:
                constraintLayoutBottom.setVisibility(View.VISIBLE);
                agreeText.setText(String.format("%s%s", x.app().getString(R.string.agree),
                        x.app().getString(R.string.buy_server)));
                radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // The text turns blue only when ticked. Unticking leaves the colour
                        // unchanged.
                        if (isChecked) {
                            agreeText.setTextColor(x.app().getResources().getColor(R.color.blue));
                        }
                    }
                });
                agreeText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only a ticked box finishes with RESULT_OK and an empty intent. Otherwise
                        // a toast is shown, built from the first character of please_select
                        // followed by the agree and buy_server strings.
                        if (radioButton.isChecked()) {
                            Intent intent = new Intent();
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            AppHelper.showShortToast(String.format("%s%s%s",
                                    x.app().getString(R.string.please_select).substring(0, 1),
                                    x.app().getString(R.string.agree),
                                    x.app().getString(R.string.buy_server)));
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    private boolean isSameOrigin(String pageUrl) {
        if (pageUrl == null || url == null) {
            return false;
        }
        Uri page = Uri.parse(pageUrl);
        Uri start = Uri.parse(url);
        return page.getScheme() != null && page.getScheme().equalsIgnoreCase(start.getScheme())
                && page.getHost() != null && page.getHost().equalsIgnoreCase(start.getHost())
                && page.getPort() == start.getPort();
    }

    @Override
    protected void readIntentExtras(Bundle savedInstanceState) {
        // Type, URL and title all come from the given bundle. A missing WEB_TYPE leaves webType
        // null, and both switch statements then throw.
        webType = (WebType) savedInstanceState.get("WEB_TYPE");
        url = savedInstanceState.getString("URL");
        pageTitle = savedInstanceState.getString("title");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setupTitleBar(titleBar);
        // Informational types get fixed string titles. SOS, medical, VIP and purchase pages use
        // the title passed in. Any other type leaves the title bar as setupTitleBar set it.
        switch (webType) {
            case FEATURES:
                titleBar.setTitle(R.string.features);
                break;
            case HEALTH_NEWS:
                titleBar.setTitle(R.string.health_news);
                break;
            case UPDATE_LOG:
                titleBar.setTitle(R.string.update_log);
                break;
            case LEGAL_DECLAEATION:
                titleBar.setTitle(R.string.legal_declaration);
                break;
            case HEART_RATE:
                titleBar.setTitle(R.string.heart_rate);
                break;
            case BLOOD_OX:
                titleBar.setTitle(R.string.blood_ox);
                break;
            case BLOOD_PRESSURE:
                titleBar.setTitle(R.string.blood_pressure);
                break;
            case BLOOD_SUGAR:
                titleBar.setTitle(R.string.blood_sugar);
                break;
            case HEALTH_FUND_STATEMENT:
                titleBar.setTitle(R.string.health_fund_statement);
                break;
            case SOS_SERVICE:
                titleBar.setTitle(pageTitle);
                break;
            case MEDICAL_SERVICE:
                titleBar.setTitle(pageTitle);
                break;
            case VIP_SERVICE:
                titleBar.setTitle(pageTitle);
                break;
            case PURCHASE_AGREEMENT:
                titleBar.setTitle(pageTitle);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed after super.onDestroy so its resources are freed once the
        // screen closes.
        webView.destroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing and resuming the WebView along with the activity lets it pause page work while
        // the screen is hidden.
        webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }
}
