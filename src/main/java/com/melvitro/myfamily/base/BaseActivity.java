package com.melvitro.myfamily.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.SPUtils;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.model.ApiResultType;
import com.melvitro.myfamily.view.TitleBar;

import org.xutils.x;

/**
 * Base of the app's screens: injects the @ContentView layout and the @ViewInject / @Event members,
 * then runs the template methods in the order readIntentExtras, initData, initViews.
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected BaseActivity activity;
    private ProgressDialog loadingDialog;

    // The font scale chosen in the settings (SP font_size, 1.0 when unset) applies to the screens
    // created after it is stored: the settings relaunch the app for it.
    @Override
    protected void attachBaseContext(Context base) {
        Configuration configuration = new Configuration(base.getResources().getConfiguration());
        configuration.fontScale = SPUtils.getInstance().getFloat("font_size", 1.0F);
        super.attachBaseContext(base.createConfigurationContext(configuration));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        x.view().inject(this);
        readIntentExtras(getIntent().getExtras());
        initData(savedInstanceState);
        initViews();
    }

    // The extras of the starting intent; null when it carried none.
    protected abstract void readIntentExtras(Bundle extras);

    protected abstract void initData(Bundle savedInstanceState);

    protected abstract void initViews();

    // Default look of the title bar; the back arrow closes the screen.
    public void setupTitleBar(TitleBar titleBar) {
        titleBar.setTitleColor(getResources().getColor(R.color.white));
        titleBar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        titleBar.setLeftImageResource(R.mipmap.icon_back);
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.setLeftTextColor(getResources().getColor(R.color.darkBlack));
        titleBar.setActionTextColor(getResources().getColor(R.color.blue));
    }

    public void showLoading() {
        showLoading(true);
    }

    public void showLoadingNotCancelable() {
        showLoading(false);
    }

    private void showLoading(boolean cancelable) {
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setMessage(getString(R.string.loading));
        }
        loadingDialog.setCancelable(cancelable);
        loadingDialog.show();
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * For the onFailure of a paged list's request, which runs after every request, a good one
     * too: false after a good one. After a failed load-more the footer pauses, so that the page is
     * asked for again; after a failed first page the refresh and the progress end.
     */
    protected boolean pageFailed(ApiResultType result, boolean loadMore, EasyRecyclerView list,
                                 RecyclerArrayAdapter<?> adapter) {
        if (result == ApiResultType.SUCCESS) {
            return false;
        }
        if (loadMore) {
            adapter.pauseMore();
        } else {
            list.setRefreshing(false);
            list.showError();
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        dismissLoading();
        super.onDestroy();
    }
}
