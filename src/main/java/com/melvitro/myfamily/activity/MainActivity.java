package com.melvitro.myfamily.activity;

import android.app.Notification;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.sleep.detail.NewsFragment;
import fragment.ProfileFragment;
import fragment.ReportFragment;

import com.amap.api.location.AMapLocationClient;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.FragmentUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ServiceUtils;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.app.MyApp;
import com.melvitro.myfamily.base.BaseActivity;
import com.melvitro.myfamily.model.News;
import com.melvitro.myfamily.model.NewsStateChangedEvent;
import com.melvitro.myfamily.service.LocationService;
import com.melvitro.myfamily.service.SocketService;
import com.melvitro.myfamily.service.model.MinaLoginRequest;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengCallback;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

import app.manager.DeviceSyncManager;

import app.protocol.CommandSender;
import app.protocol.Frame;
import app.protocol.MessageDispatcher;

import app.util.DbHelper;
import app.util.NotificationHelper;
import app.util.UserSession;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_main)
public class MainActivity extends BaseActivity {

    @ViewInject(R.id.img_person)
    private ImageView personIcon;
    @ViewInject(R.id.img_user)
    private ImageView userIcon;
    @ViewInject(R.id.img_news)
    private ImageView newsIcon;
    @ViewInject(R.id.img_dot)
    private ImageView newsDot;
    @ViewInject(R.id.text_person)
    private TextView personText;
    @ViewInject(R.id.text_user)
    private TextView userText;
    @ViewInject(R.id.text_news)
    private TextView newsText;
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    public void readIntentExtras(Bundle bundle) {
        if (!UserSession.isLoggedIn()) {
            ActivityUtils.startActivity(InitActivity.class);
        }

        EventBus.getDefault().register(this);
        DeviceSyncManager.getInstance().sync();

        /**
         * 初始化common库
         * 参数1:上下文，必须的参数,不能为空
         * 参数2:【友盟+】 AppKey
         * 参数3:【友盟+】 Channel
         * 参数4:设备类型，UMConfigure.DEVICE_TYPE_PHONE为手机、UMConfigure.DEVICE_TYPE_BOX为盒子，默认为手机
         * 参数5:Push推送业务的secret 填充Umeng Message Secret对应信息
         */
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "Umeng", UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_MESSAGE_SECRET");
        initUmengPush();
        initTabs();
        try {
            AMapLocationClient.updatePrivacyShow(this, true, true);
            AMapLocationClient.updatePrivacyAgree(this, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initViews() {
        ServiceUtils.startService(LocationService.class);
        receiveNews(null);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Event(value = {R.id.person, R.id.user, R.id.news}, type = View.OnClickListener.class)
    private void OnClick(View view) {
        if (view.getId() == R.id.news) {
            selectTab(2);
        } else if (view.getId() == R.id.user) {
            selectTab(1);
        } else if (view.getId() == R.id.person) {
            selectTab(0);
        }
    }

    private void initTabs() {
        fragments.clear();
        fragments.add(NewsFragment.newInstance());
        fragments.add(ReportFragment.newInstance());
        fragments.add(ProfileFragment.newInstance());
        personText.setTextSize(14);
        userText.setTextSize(14);
        newsText.setTextSize(16);
        personText.setTextColor(x
                .app()
                .getResources()
                .getColor(R.color.colorB6B6B6));
        userText.setTextColor(x
                .app()
                .getResources()
                .getColor(R.color.colorB6B6B6));
        newsText.setTextColor(x
                .app()
                .getResources()
                .getColor(R.color.color36D98D));
        personIcon.setImageResource(R.drawable.vector_person_gray);
        userIcon.setImageResource(R.drawable.vector_user_gary);
        newsIcon.setImageResource(R.drawable.vector_news_green);
        FragmentUtils.add(getSupportFragmentManager(),
                fragments,
                R.id.fragment_container,
                0);
        newsDot.setVisibility(View.GONE);
        List<News> newsList = DbHelper.getInstance().findAllNews();
        if (ObjectUtils.isNotEmpty(newsList)) {
            for (News news : newsList) {
                if (!news.isReaded()) {
                    newsDot.setVisibility(View.VISIBLE);
                    break;
                }
            }
        }
    }

    private void initUmengPush() {
        MyApp.getInstance().getPushAgent().enable(new IUmengCallback() {
            @Override
            public void onSuccess() {
                LogUtils.d("walle", "Umeng推送开启成功。");
                MyApp.getInstance().getPushAgent().setAlias(UserSession.getUserId(), "familykeeper_user", new UTrack.ICallBack() {
                    @Override
                    public void onMessage(boolean isSuccess, String message) {
                        LogUtils.d("Umeng推送设置别名成功。", "isSuccess：" + isSuccess, "message：" + message);
                    }
                });
            }

            @Override
            public void onFailure(String s, String s1) {
                LogUtils.d("Umeng推送设置别名失败。", "s：" + s, "s1：" + s1);
            }
        });
        MyApp.getInstance().getPushAgent().setMessageHandler(messageHandler);
    }

    UmengMessageHandler messageHandler = new UmengMessageHandler() {
        /**
         * 自定义消息的回调方法
         * */
        @Override
        public void dealWithCustomMessage(final Context context, final UMessage msg) {
            new Handler(getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Log.i("walle", "--->>> dealWithCustomMessage,msg:" + msg.custom + "||extra:" + msg.extra);
                    if (msg.custom.startsWith("IW") && !MyApp.getInstance().isPaused()) {
                        LogUtils.d("Umeng信息", "推送信息");
                        msg.custom = msg.custom.substring(2, msg.custom.length() - 1);
                        MessageDispatcher.handleMessage(msg.custom);
                    }
                }
            });
        }

        /**
         * 自定义通知栏样式的回调方法
         * */
        @Override
        public Notification getNotification(Context context, UMessage msg) {
            Log.i("walle", "--->>> getNotification,msg:" + msg.text + "||extra:" + msg.extra + "||builder_id" + msg.builder_id);
            if (ObjectUtils.isNotEmpty(msg.extra)) {
                for (Map.Entry<String, String> entry : msg.extra.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    LogUtils.d("Umeng通知", key + "：" + value);
                }
            }
            // 应用暂停时各分支依次落入下一分支，最终使用默认样式
            switch (msg.builder_id) {
                case 1:
                    if (!MyApp.getInstance().isPaused()) {
                        LogUtils.d("Umeng通知", "通知栏样式1");
                        return new NotificationHelper(context, R.raw.fence_alert).buildNotification(R.raw.fence_alert, msg.title, msg.text, R.mipmap.ic_launcher);
                    }
                case 2:
                    if (!MyApp.getInstance().isPaused()) {
                        LogUtils.d("Umeng通知", "通知栏样式2");
                        return new NotificationHelper(context, R.raw.notice_inquiry).buildNotification(R.raw.notice_inquiry, msg.title, msg.text, R.mipmap.ic_launcher);
                    }
                case 3:
                    if (!MyApp.getInstance().isPaused()) {
                        LogUtils.d("Umeng通知", "通知栏样式3");
                        return new NotificationHelper(context, R.raw.notice_medical).buildNotification(R.raw.notice_medical, msg.title, msg.text, R.mipmap.ic_launcher);
                    }
                case 4:
                    if (!MyApp.getInstance().isPaused()) {
                        LogUtils.d("Umeng通知", "通知栏样4");
                        return new NotificationHelper(context, R.raw.notice_medical).buildNotification(R.raw.notice_medical, msg.title, msg.text, R.mipmap.ic_launcher);
                    }
                default:
                    //若填写的builder_id并不存在，也使用默认。
                    LogUtils.d("Umeng通知", "默认通知栏样式");
                    return super.getNotification(context, msg);
            }
        }
    };

    @Override
    public void onBackPressed() {
        ActivityUtils.startHomeActivity();
    }

    private void selectTab(int index) {
        if (index == 0) {
            personText.setTextSize(16);
            userText.setTextSize(14);
            newsText.setTextSize(14);
            personText.setTextColor(x
                    .app()
                    .getResources()
                    .getColor(R.color.color36D98D));
            userText.setTextColor(x
                    .app()
                    .getResources()
                    .getColor(R.color.colorB6B6B6));
            newsText.setTextColor(x
                    .app()
                    .getResources()
                    .getColor(R.color.colorB6B6B6));
            personIcon.setImageResource(R.drawable.vector_person_green);
            userIcon.setImageResource(R.drawable.vector_user_gary);
            newsIcon.setImageResource(R.drawable.vector_news_gary);
            FragmentUtils.showHide(2, fragments);
        } else if (index == 1) {
            personText.setTextSize(14);
            userText.setTextSize(16);
            newsText.setTextSize(14);
            personText.setTextColor(x
                    .app()
                    .getResources()
                    .getColor(R.color.colorB6B6B6));
            userText.setTextColor(x
                    .app()
                    .getResources()
                    .getColor(R.color.color36D98D));
            newsText.setTextColor(x
                    .app()
                    .getResources()
                    .getColor(R.color.colorB6B6B6));
            personIcon.setImageResource(R.drawable.vector_person_gray);
            userIcon.setImageResource(R.drawable.vector_user_green);
            newsIcon.setImageResource(R.drawable.vector_news_gary);
            FragmentUtils.showHide(1, fragments);
        } else if (index == 2) {
            personText.setTextSize(14);
            userText.setTextSize(14);
            newsText.setTextSize(16);
            personText.setTextColor(x
                    .app()
                    .getResources()
                    .getColor(R.color.colorB6B6B6));
            userText.setTextColor(x
                    .app()
                    .getResources()
                    .getColor(R.color.colorB6B6B6));
            newsText.setTextColor(x
                    .app()
                    .getResources()
                    .getColor(R.color.color36D98D));
            personIcon.setImageResource(R.drawable.vector_person_gray);
            userIcon.setImageResource(R.drawable.vector_user_gary);
            newsIcon.setImageResource(R.drawable.vector_news_green);
            FragmentUtils.showHide(0, fragments);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (ServiceUtils.isServiceRunning(SocketService.class.getName())) {
            if (CommandSender.getInstance().isConnected()) {
                CommandSender.getInstance().sendMessage(new Frame("1000", new MinaLoginRequest()));
            } else {
                CommandSender.getInstance().reconnect();
            }
        } else {
            ServiceUtils.startService(SocketService.class);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveNews(NewsStateChangedEvent event) {
        newsDot.setVisibility(View.GONE);
        List<News> newsList = DbHelper.getInstance().findAllNews();
        if (ObjectUtils.isNotEmpty(newsList)) {
            for (News news : newsList) {
                if (!news.isReaded()) {
                    newsDot.setVisibility(View.VISIBLE);
                    break;
                }
            }
        }
    }
}
