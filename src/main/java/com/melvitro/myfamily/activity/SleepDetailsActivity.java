/*
 * Sleep pad detail screen that swaps among day, week and month fragments under three radio buttons
 * and offers a title action that opens a real-time view. readIntentExtras builds the fragment
 * list, and initViews attaches it to the container with the first fragment shown. The
 * checked-change handler later shows one fragment by index, so both rely on the same list order.
 * The title action queries the sleep pad status for the imei from the launching intent and opens
 * the real-time screen only when the reply holds a usable status.
 */
package com.melvitro.myfamily.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;

import androidx.fragment.app.Fragment;

import app.sleep.detail.SleepDetailDayFragment;
import app.sleep.detail.SleepMonthFragment;
import app.sleep.detail.SleepWeekFragment;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.FragmentUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.base.BaseActivity;
import com.melvitro.myfamily.model.ApiResultType;
import com.melvitro.myfamily.model.SleepStatus;
import com.melvitro.myfamily.view.TitleBar;

import app.request.BaseRequest;
import app.request.SleepStatusRequest;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_sleep_details)
public class SleepDetailsActivity extends BaseActivity {
    @ViewInject(R.id.titleBar)
    private TitleBar titleBar;
    private String imei;
    /**
     * Index 0 is day, 1 week, 2 month; showFragment depends on this order.
     */
    private List<Fragment> fragments = new ArrayList<>();

    @Event(type = CompoundButton.OnCheckedChangeListener.class,
            value = {R.id.rb_day, R.id.rb_month, R.id.rb_week})
    private void OnCheckedChange(CompoundButton btn, boolean isChecked) {
        if (isChecked) {
            btn.setTextColor(getResources().getColor(R.color.white));
            showFragment(btn.getId());
        } else {
            btn.setTextColor(getResources().getColor(R.color.blue_24aaff));
        }
    }

    private void showFragment(int id) {
        switch (id) {
            case R.id.rb_day:
                // showHide shows the fragment at the given list index and hides the others.
                FragmentUtils.showHide(0, fragments);
                break;
            case R.id.rb_week:
                FragmentUtils.showHide(1, fragments);
                break;
            case R.id.rb_month:
                FragmentUtils.showHide(2, fragments);
                break;
        }
    }

    @Override
    protected void initViews() {
        // Needs the list already filled by readIntentExtras; adds all three fragments to the frame
        // and shows index 0, the day view.
        FragmentUtils.add(getSupportFragmentManager(), fragments, R.id.frameLayout, 0);
    }

    @Override
    protected void readIntentExtras(Bundle bundle) {
        fragments.add(SleepDetailDayFragment.newInstance());
        fragments.add(SleepWeekFragment.newInstance());
        fragments.add(SleepMonthFragment.newInstance());
    }

    @Override
    protected void initData(Bundle bundle) {
        // Read from the launching intent rather than the bundle argument, so that intent must
        // carry extras with an imei.
        imei = getIntent().getExtras().getString("imei");

        setupTitleBar(titleBar);
        titleBar.setTitle(R.string.sleep_pad);
        titleBar.addAction(new TitleBar.TitleAction(getString(R.string.realtime_sleeppad)) {
            @Override
            public void performAction(View view) {
                x.task().post(new Runnable() {
                    @Override
                    public void run() {
                        // A fresh request is built on each tap, using the imei set in initData.
                        BaseRequest request = new SleepStatusRequest(imei);
                        request.setCallback(new BaseRequest.ResultCallback() {
                            @Override
                            public void onSuccess2(String responseInfo) {
                                if (!TextUtils.isEmpty(responseInfo)) {
                                    SleepStatus status = new Gson().fromJson(responseInfo, SleepStatus.class);
                                    // The real-time screen opens only when the parsed reply has
                                    // data and its sleep pad status is not -1; otherwise a toast
                                    // is shown. An empty reply or a failed request shows nothing.
                                    if (status != null && status.getData() != null && status.getData().getSleepPadStatus() != -1) {
                                        Intent intent = new Intent(x.app(), RTSleepPadActivity.class);
                                        intent.putExtra("imei", imei);
                                        ActivityUtils.startActivity(intent);
                                    } else {
                                        ToastUtils.showLong(R.string.zbhndsmy);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(ApiResultType result) {

                            }
                        });
                        request.execute();
                    }
                });

            }
        });
    }

}
