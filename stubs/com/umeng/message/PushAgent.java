// Stand-in for Umeng push (com.umeng.umsdk:push, needs native code and absent Alibaba classes): the push client.
package com.umeng.message;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.message.entity.UMessage;

import java.util.Calendar;

/**
 * No push channel here: enable() and setAlias() answer success on the main thread and keep their
 * state. A test or run hands a message in with {@link #deliverMessage(UMessage)}.
 */
public class PushAgent {

    private static PushAgent instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean enabled;
    private String alias;
    private String aliasType;
    private UmengMessageHandler messageHandler;
    private int[] noDisturb = {0, 0, 0, 0};
    private int nextNotificationId = 1;

    private PushAgent(Context context) {
        this.context = context;
    }

    /** One agent per application (a new Application, as in each Robolectric test, gets a fresh one). */
    public static synchronized PushAgent getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != app) {
            instance = new PushAgent(app);
        }
        return instance;
    }

    public void enable(final IUmengCallback callback) {
        enabled = true;
        if (callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess();
                }
            });
        }
    }

    public void setAlias(String alias, String type, final UTrack.ICallBack callback) {
        this.alias = alias;
        this.aliasType = type;
        if (callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onMessage(true, "success");
                }
            });
        }
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        this.messageHandler = handler;
    }

    /** Quiet hours from start to end (both 0:00 means none): notifications come without sound or vibration. */
    public void setNoDisturbMode(int startHour, int startMinute, int endHour, int endMinute) {
        noDisturb = new int[]{startHour, startMinute, endHour, endMinute};
    }

    /**
     * Hands one pushed message to the app, on the calling thread, as the push channel would. A
     * message with custom set goes to dealWithCustomMessage; any other is a notification: the
     * handler's getNotification builds it and it is posted with NotificationManager. Returns false
     * (and drops the message) while push is not enabled.
     */
    public boolean deliverMessage(UMessage msg) {
        if (!enabled) {
            return false;
        }
        UmengMessageHandler target = messageHandler != null ? messageHandler : new UmengMessageHandler();
        if (msg.custom != null) {
            target.dealWithCustomMessage(context, msg);
            return true;
        }
        Notification notification = target.getNotification(context, msg);
        if (notification != null) {
            if (inNoDisturbTime()) {
                notification.defaults = 0;
                notification.sound = null;
                notification.vibrate = null;
            }
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.notify(nextNotificationId++, notification);
        }
        return true;
    }

    private boolean inNoDisturbTime() {
        int start = noDisturb[0] * 60 + noDisturb[1];
        int end = noDisturb[2] * 60 + noDisturb[3];
        if (start == end) {
            return false;
        }
        Calendar now = Calendar.getInstance();
        int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        return start < end ? minute >= start && minute < end : minute >= start || minute < end;
    }
}
