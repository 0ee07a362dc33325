/*
 * Lists the alarm clocks stored for one device and lets the user either clear them all or delete
 * one selected clock. Both actions send a 1025 command with action D through CommandSender. The
 * clock list is rebuilt from DbHelper by the device's IMEI. Replies arrive over EventBus: a
 * ClockSetRequest adds or reloads rows, and a ClockSetResponseEvent completes a delete by updating
 * the database and the list. A 15 second timeoutRunnable covers the wait after a delete that shows
 * the loading view.
 */
package com.melvitro.myfamily.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.LogUtils;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.base.BaseActivity;
import com.melvitro.myfamily.model.ClockSetResponseEvent;
import com.melvitro.myfamily.model.UserDevice;
import com.melvitro.myfamily.service.model.ClockSetRequest;
import com.melvitro.myfamily.view.TitleBar;

import app.adapters.ClockSetAdapter;
import app.protocol.CommandSender;
import app.util.AppHelper;
import app.util.DbHelper;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 定时信息界面
 */
@ContentView(R.layout.activity_clock_manage)
public class ClockManageActivity extends BaseActivity implements RecyclerArrayAdapter.OnItemClickListener{
    /**
     * Parcelable device from the intent extra; its IMEI keys the database queries and is the
     * second field of every command sent here.
     */
    private UserDevice device;
    @ViewInject(R.id.recycleView)
    private EasyRecyclerView recycleView;
    @ViewInject(R.id.titleBar)
    private TitleBar titleBar;
    /**
     * Created in initData and read by initViews, ClockChanged and showClearDialog, so initData
     * must run before any of them.
     */
    private ClockSetAdapter clockAdapter;
    /** The name of the clock the user asked to delete. */
    private String deleting;

    /**
     * Clear opens the confirm dialog, Add opens ClockAddActivity with the same device extra, and
     * the back arrow finishes this screen.
     */
    private void initTitleBar() {
        titleBar.setTitle(R.string.clock_manage);
        titleBar.setTitleColor(getResources().getColor(R.color.white));
        titleBar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        titleBar.setLeftTextColor(getResources().getColor(R.color.white));
        titleBar.setLeftImageResource(R.mipmap.icon_back);
        titleBar.setLeftText(R.string.back);
        titleBar.setActionTextColor(getResources().getColor(R.color.white));

        titleBar.addAction(new TitleBar.TitleAction(getString(R.string.clear)) {
            @Override
            public void performAction(View view) {
                showClearDialog();
            }
        });

        titleBar.addAction(new TitleBar.TitleAction(getString(R.string.add)) {
            @Override
            public void performAction(View view) {
                Intent intent = new Intent(ClockManageActivity.this, ClockAddActivity.class);
                intent.putExtra("device", device);
                ActivityUtils.startActivity(intent);
            }
        });

        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public void onItemClick(int i) {
    }

    private void showClearDialog() {
        // Selected names are hex strings; null and an empty list both lead to the clear-all
        // prompt, otherwise only the first selected name is deleted.
        List<String> list = clockAdapter.getSelectedNames();
        final AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(R.string.tips);
        if (list == null) {
            builder.setMessage(R.string.clear_clock_allhint).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener(){
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Frame layout is 1025,IMEI,current millis,D,name; an empty last field asks
                    // the device to clear every clock.
                    String command = String.format("%s,%s,%s,D,%s", "1025",
                            device.getImei(), System.currentTimeMillis(), "");
                    CommandSender.getInstance().send(command);
                }
            });
        }
        else {
            if (list.size() == 0) {
                builder.setMessage(R.string.clear_clock_allhint).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showLoading();
                        //清空
                        String command = String.format("%s,%s,%s,D,%s", "1025",
                                device.getImei(), System.currentTimeMillis(), "");
                        CommandSender.getInstance().send(command);
                        // If no reply other than type C arrives within 15 s, timeoutRunnable hides
                        // the loading view and shows the retry toast.
                        x.task().postDelayed(timeoutRunnable, 15 * 1000);
                    }
                });
            }
            else {
                // s is the clock name in hex form and is sent as is in the command.
                final String s = list.get(0);
                builder.setMessage(R.string.clear_clock_hint).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showLoading();
                        // Decoded to text so receiveResponse can match the reply's name; for
                        // example, hex 00410042 read as UTF-16BE gives AB.
                        deleting = new String(ConvertUtils.hexString2Bytes(s), StandardCharsets.UTF_16BE);
                        String command = String.format("%s,%s,%s,D,%s", "1025",
                                device.getImei(), System.currentTimeMillis(), s);
                        CommandSender.getInstance().send(command);
                        x.task().postDelayed(timeoutRunnable, 15 * 1000);
                    }
                });
            }
        }
        // Cancel only closes the dialog; nothing is sent.
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).create().show();
    }

    /**
     * On each ClockSetRequest event, an empty list is reloaded in full from the database, while a
     * non-empty list gets the new clock appended without a reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ClockChanged(final ClockSetRequest clockSetRequest) {
        if (clockAdapter.getAllData().size() == 0) {
            initViews();
        }
        else {
            clockAdapter.add(clockSetRequest);
        }
    }

    @Override
    protected void initViews() {
        // Replaces the whole adapter content with the device's rows from the database; needs
        // device and clockAdapter already set.
        List<ClockSetRequest> list = DbHelper.getInstance().findClocksByImei(device.getImei());
        clockAdapter.clear();
        clockAdapter.addAll(list);
    }

    @Override
    protected void readIntentExtras(Bundle bundle) {
        // Registration pairs with the unregister in onDestroy; both handlers use clockAdapter, so
        // an event must not be delivered before initData creates it.
        EventBus.getDefault().register(this);
        device = bundle.getParcelable("device");
    }

    @Override
    protected void initData(Bundle bundle) {
        initTitleBar();
        clockAdapter = new ClockSetAdapter(this);
        recycleView.setAdapter(clockAdapter);
        recycleView.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * Posted when a delete is sent with the loading view shown. Cancelled when any non-"C"
     * response arrives and when the activity is destroyed.
     */
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            dismissLoading();
            AppHelper.showLongToastRes(R.string.response_time_out_try_again);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the callback keeps a pending timeout from dismissing or toasting after the
        // screen is destroyed.
        x.task().removeCallbacks(timeoutRunnable);
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveResponse(final ClockSetResponseEvent event) {
        // Type C replies are ignored here and leave any pending timeout running.
        if ("C".equals(event.getType())) {
            return;
        }
        x.task().removeCallbacks(timeoutRunnable);
        dismissLoading();
        // Status 200 with an empty name means everything was cleared; with a name, only a match to
        // deleting changes the database, and any other name just ends the loading view.
        if ("200".equals(event.getStatus())) {
            if (TextUtils.isEmpty(event.getName())) {
                //清空所有成功
                DbHelper.getInstance().deleteClockByImei(device.getImei());
                AppHelper.showLongToastRes(R.string.clear_success);
                clockAdapter.clear();
            }
            else if (event.getName().equals(deleting)) {
                // Only the clock the user chose to delete is deleted, then the list is rebuilt from
                // the database; switching a clock off sends the same frame and keeps its row.
                DbHelper.getInstance().deleteClockByName(event.getName());
                AppHelper.showLongToastRes(R.string.clear_success);
                initViews();
            }
        }
        else if ("502".equals(event.getStatus())) {
            // Status 502 shows the offline hint; every other status shows the timeout text.
            LogUtils.d(getString(R.string.sos_set_offline_hint));
            AppHelper.showLongToastRes(R.string.sos_set_offline_hint);
        }
        else {
            LogUtils.d(getString(R.string.response_time_out_try_again));
            AppHelper.showLongToastRes(R.string.response_time_out_try_again);
        }
    }
}
