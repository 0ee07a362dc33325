/*
 * Shows the About screen. initData fills the title bar and the app version name, and each of three
 * text items opens WebActivity with a page type and a URL. The URL depends on
 * UserSession.isInChina(): it picks one of two hosted feature pages, or a Chinese or English
 * update-log file bundled as an asset.
 */
package com.melvitro.myfamily.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.base.BaseActivity;
import com.melvitro.myfamily.model.WebType;
import com.melvitro.myfamily.view.TitleBar;

import app.util.UserSession;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 关于我们
 */
@ContentView(R.layout.activity_about)
public class AboutActivity extends BaseActivity {

    @ViewInject(R.id.titleBar)
    private TitleBar titleBar;
    @ViewInject(R.id.text_version)
    private TextView versionText;

    /**
     * One handler serves all three items; the clicked view's id decides which WEB_TYPE and URL
     * extras are put on the intent.
     */
    @Event(value = {R.id.text_features, R.id.text_update_log, R.id.text_legal_declaration}, type = View.OnClickListener.class)
    private void itemClick(View view) {
        Intent intent = new Intent(this, WebActivity.class);
        if (view.getId() == R.id.text_features) {
            intent.putExtra("WEB_TYPE", WebType.FEATURES);
            if (UserSession.isInChina()) {
                intent.putExtra("URL", "https://i.eqxiu.com/s/jcZa6QuP");
            } else {
                intent.putExtra("URL", "http://a.eqxiu.com/s/fhgQQOTG");
            }
        } else if (view.getId() == R.id.text_update_log) {
            intent.putExtra("WEB_TYPE", WebType.UPDATE_LOG);
            if (UserSession.isInChina()) {
                // android_asset URLs load HTML packaged in the app's assets folder, so the update
                // log needs no network.
                intent.putExtra("URL", "file:///android_asset/update-cn.html");
            } else {
                intent.putExtra("URL", "file:///android_asset/update-en.html");
            }
        } else if (view.getId() == R.id.text_legal_declaration) {
            intent.putExtra("WEB_TYPE", WebType.LEGAL_DECLAEATION);
            if (UserSession.isInChina()) {
                intent.putExtra("URL", "http://www.company.example/legal.html");
            } else {
                intent.putExtra("URL", "http://www.company.example/legal.html");
            }
        }
        ActivityUtils.startActivity(intent);
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void readIntentExtras(Bundle extras) {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setupTitleBar(titleBar);
        titleBar.setTitle(R.string.about);
        // The version text comes from the installed package's version name, not from a string
        // resource.
        versionText.setText(AppUtils.getAppVersionName());
    }
}
