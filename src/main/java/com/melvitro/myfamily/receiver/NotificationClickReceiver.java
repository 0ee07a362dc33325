package com.melvitro.myfamily.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.blankj.utilcode.util.LogUtils;
import com.melvitro.myfamily.activity.ConsultListActivity;

/**
 * 通知栏点击事件
 */

public class NotificationClickReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtils.d("通知栏点击事件");
        // A receiver's context is not an Activity, so starting one from here needs
        // FLAG_ACTIVITY_NEW_TASK.
        Intent intent1 = new Intent(context, ConsultListActivity.class);
        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent1);
    }
}
