package com.ixrelin.zwear.common.base;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.ixrelin.zwear.common.view.TitleBar2;
import com.melvitro.myfamily.R;

/**
 * Base of the consulting module's screens. A subclass sets its layout before super.onCreate; then
 * initData, initView and loadData run in that order.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData(savedInstanceState);
        initView(savedInstanceState);
        loadData();
    }

    protected abstract void initData(Bundle savedInstanceState);

    protected abstract void initView(Bundle savedInstanceState);

    protected void loadData() {
    }

    /**
     * The app's title bar look: a white title on the app colour and a back arrow that closes the
     * screen.
     */
    protected void initTitleBar(TitleBar2 titleBar) {
        titleBar.setTitleColor(getResources().getColor(R.color.white));
        titleBar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        titleBar.setLeftImageResource(R.mipmap.icon_back);
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
