/*
 * Shows one system news item passed in the "SysNew" extra: its title goes to the title bar when
 * not empty, and its text content is rendered as HTML. initData relies on news having been set by
 * readIntentExtras.
 */
package com.melvitro.myfamily.activity;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.widget.TextView;

import com.blankj.utilcode.util.ObjectUtils;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.base.BaseActivity;
import com.melvitro.myfamily.model.SystemNews;
import com.melvitro.myfamily.view.TitleBar;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_sys_new_detil)
public class SysNewDetilActivity extends BaseActivity {
    @ViewInject(R.id.titleBar)
    private TitleBar titleBar;
    @ViewInject(R.id.text_content)
    private TextView contentText;

    private SystemNews news;

    @Override
    protected void initViews() {
    }

    @Override
    protected void readIntentExtras(Bundle extras) {
        news = (SystemNews) extras.getParcelable("SysNew");
        setupTitleBar(titleBar);
        if (ObjectUtils.isNotEmpty(news.getTextTitle())) {
            titleBar.setTitle(news.getTextTitle());
        }

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        String htmlContent = news.getTextContent();
        Spanned html;
        // API 24 and later take an explicit mode; LEGACY matches what the one-argument form does
        // on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            html = Html.fromHtml(htmlContent, Html.FROM_HTML_MODE_LEGACY);
        } else {
            html = Html.fromHtml(htmlContent);
        }
        contentText.setText(html);
    }
}
