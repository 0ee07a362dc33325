/*
 * Static information screen for the health fund: the only work is setting up the title bar with
 * the health_fund_statement string, with the text itself coming from the layout. It reads no
 * extras and loads nothing.
 */
package com.melvitro.myfamily.activity;

import android.os.Bundle;

import com.melvitro.myfamily.R;
import com.melvitro.myfamily.base.BaseActivity;
import com.melvitro.myfamily.view.TitleBar;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 健康基金说明
 */
@ContentView(R.layout.activity_health_fund_statement)
public class HealthFundStatementActivity extends BaseActivity {
    @ViewInject(R.id.titleBar)
    private TitleBar titleBar;

    @Override
    protected void initViews() {

    }

    @Override
    protected void readIntentExtras(Bundle args) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setupTitleBar(titleBar);
        titleBar.setTitle(R.string.health_fund_statement);
    }

}
