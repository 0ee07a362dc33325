package com.melvitro.myfamily.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.melvitro.myfamily.app.MyApp;
import com.melvitro.myfamily.service.model.MinaLoginRequest;

import app.protocol.Frame;
import app.protocol.MessageDispatcher;
import app.protocol.SessionListener;
import app.protocol.CommandSender;

import org.apache.mina.core.session.IoSession;

/**
 * Holds the server socket session: logs in when a session opens and reconnects when it closes or
 * the network comes back.
 */
public class SocketService extends Service implements SessionListener {

    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Connectivity broadcasts also arrive on disconnect; only a connected state triggers
            // connect.
            if (NetworkUtils.isConnected()) {
                CommandSender.getInstance().connect();
            }
        }
    };


    /**
     * 连接建立的时候调用，发送登录请求包
     */
    @Override
    public void onSessionOpened(IoSession session) {
        // Frame 1000 is sent on every new session, so each reconnect logs in again.
        CommandSender.getInstance().send(new Frame("1000", new MinaLoginRequest()));
    }

    /**
     * 连接关闭的时候调用，发起重连
     */
    @Override
    public void onSessionClosed(IoSession session) {
        // Paused is cleared on close and set back to true only when handleReply sees a reply.
        MyApp.getInstance().setPaused(false);
        CommandSender.getInstance().connect();
    }

    private void handleReply(String content) {
        // Only a non-empty message containing a comma counts as a reply; the text before the first
        // comma is the command.
        if (!TextUtils.isEmpty(content) && content.contains(",")) {
            String command = content.split(",")[0];
            LogUtils.d("Socket");
            MyApp.getInstance().setPaused(true);
        }
    }


    /**
     * 消息接收的时候调用，接受到的数据在这里解析和处理
     */
    @Override
    public void onMessageReceived(IoSession session, Object message) {
        // The cast assumes the session delivers Strings; any other type throws ClassCastException.
        String receive = (String) message;
        handleReply(receive);
        MessageDispatcher.handleMessage(receive);
    }

    /**
     * 消息发送的时候调用
     */
    @Override
    public void onMessageSent(IoSession session, Object message) {

    }

    /**
     * 连接出现异常的时候调用
     */
    @Override
    public void onException(IoSession session, Throwable cause) {

    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        LogUtils.d("service start" + android.os.Process.myPid() + "-" + android.os.Process.myTid());
        super.onCreate();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectivityReceiver, filter);
        CommandSender.getInstance().init();
        CommandSender.getInstance().setSessionListener(this);//注册socket连接监听
        // The receiver, init and listener are set up before connect so the first onSessionOpened
        // reaches this service.
        CommandSender.getInstance().connect();//服务开启连接
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(connectivityReceiver);
        CommandSender.getInstance().disconnect();//服务停止的时候 连接关闭
        MyApp.getInstance().setPaused(false);
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.d("service start command" + android.os.Process.myPid() + "-" + android.os.Process.myTid());
        super.onStartCommand(intent, flags, startId);
        // With START_NOT_STICKY the system does not recreate the service after killing it, so the
        // connection stays down until it is started again.
        return Service.START_NOT_STICKY;
    }



}
