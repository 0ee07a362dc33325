/*
 * Builds and posts status-bar notifications whose sound comes from a raw resource; channelID
 * serves as that resource id and as the notification id. On API 26 and up, createChannel registers
 * a channel named "channelId" plus that number, carrying the sound. deleteDuplicateChannels then
 * removes other such channels that have no active notification. The five-argument constructor sets
 * the tap intent, prepares the channel or the pre-26 sound, and posts one notification at once
 * through showNotification. The two-argument constructor only prepares the channel, leaving
 * buildNotification to build one for the caller to post. The private fields hold optional builder
 * settings that both builders apply only when set.
 */
package app.util;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.melvitro.myfamily.receiver.NotificationClickReceiver;

import java.util.List;

public class NotificationHelper extends ContextWrapper {
    /**
     * Cached by getNotificationManager; read it through that method, since it is null until first
     * use.
     */
    private NotificationManager manager;
    private boolean ongoing = false, /** 通知不可清除 */
            onlyAlertOnce = false; /** 提示一次 */

    /**
     * Optional settings from here down: each is applied by the builders only when non-null,
     * non-empty or non-zero.
     */
    private RemoteViews contentView = null;

    private PendingIntent contentIntent = null;

    private String ticker = "";

    /**
     * Both builders pass this to setPriority; on API 26 and up the channel's IMPORTANCE_HIGH
     * governs instead.
     */
    private int priority = Notification.PRIORITY_HIGH;

    /**
     * 0 means the builder keeps its own default time.
     */
    private long when = 0;

    private Uri sound = null;

    private int defaults = 0;

    private long[] vibrate = null;

    /**
     * Each value is OR'd into Notification.flags after the notification is built.
     */
    private int[] extraFlags;

    public NotificationHelper(Context base, int channelID, String channelName,
                              String notificationSubText, int largeIconID) {
        super(base);
        // A tap on the notification goes to NotificationClickReceiver, which opens the consultations.
        contentIntent = PendingIntent.getBroadcast(base, 0, new Intent(base, NotificationClickReceiver.class),
                PendingIntent.FLAG_IMMUTABLE);
        // The channel must exist before a notification names it, so createChannel runs first.
        // Pruning runs after the post and always spares this channel.
        if (Build.VERSION.SDK_INT >= 26) {
            createChannel(channelID);
            showNotification(channelID, channelName, notificationSubText, largeIconID);
            deleteDuplicateChannels(getNotificationManager(), "channelId" + channelID);
        } else {
            // Before API 26 there are no channels, so the same raw resource becomes the builder's
            // sound. It must be set before showNotification reads the field.
            setSound(Uri.parse("android.resource://" + getPackageName() + "/" + channelID));
            showNotification(channelID, channelName, notificationSubText, largeIconID);
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void createChannel(int soundRawResID) {
        String channelName = "channelName";

        // Android keeps the sound and importance of a channel id once created, so calling this
        // again for the same id does not change them.
        NotificationChannel channel = new NotificationChannel("channelId" + soundRawResID, channelName, NotificationManager.IMPORTANCE_HIGH);

        channel.setSound(Uri.parse("android.resource://" + getPackageName() + "/" + soundRawResID), Notification.AUDIO_ATTRIBUTES_DEFAULT);

        channel.canBypassDnd();
        channel.enableLights(true);
        // VISIBILITY_SECRET hides these notifications on the lock screen.
        channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
        channel.setLightColor(Color.RED);
        channel.canShowBadge();
        channel.enableVibration(true);
        channel.getAudioAttributes();
        channel.getGroup();
        channel.setBypassDnd(true);
        // Vibration pattern in milliseconds: wait 100, vibrate 200, wait 300.
        channel.setVibrationPattern(new long[]{100, 200, 300});
        channel.shouldShowLights();
        getNotificationManager().createNotificationChannel(channel);
    }

    /**
     * Deletes this helper's other channels (ids from createChannel, not this id) whose count is 0.
     * A result of -1 keeps a channel; this id's channel and other libraries' channels are kept.
     */
    private static void deleteDuplicateChannels(NotificationManager manager, String channelId) {
        // getNotificationChannels lists only this app's own channels.
        List<NotificationChannel> channels = manager.getNotificationChannels();
        if (channels == null) return;
        for (NotificationChannel channel : channels) {
            if (channel.getId() != null && channel.getId().startsWith("channelId")
                    && !channel.getId().equals(channelId)) {
                if (countActiveNotifications(manager, channel.getId()) == 0) {
                    manager.deleteNotificationChannel(channel.getId());
                }
            }
        }
    }

    private Notification.Builder buildModernBuilder(int channelID, String channelName, String notificationSubText, int largeIconID) {
        Notification.Builder builder;

        // Title and big-text title both come from the channelName parameter, and one drawable
        // serves as both small and large icon. The lights are 0xfffc353f with 300 ms on and 0 ms
        // off. The timeout 7 * 24 * 60 * 60 * 1000 = 604800000 ms removes the notification after
        // seven days.
        builder = new Notification.Builder(getApplicationContext(), "channelId" + channelID)
                .setContentTitle(channelName)
                .setContentText(notificationSubText)
                .setSmallIcon(largeIconID)
                .setOngoing(ongoing)
                .setPriority(priority)
                .setOnlyAlertOnce(onlyAlertOnce)
                .setLights(0xfffc353f, 300, 0)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), largeIconID))
                .setStyle(new Notification.BigTextStyle().bigText(notificationSubText).setBigContentTitle(channelName))
                .setAutoCancel(true) //允许滑动清除掉通知
                .setShowWhen(true) //显示时间
                .setTimeoutAfter(7 * 24 * 60 * 60 * 1000l); //一个week就消失


        // A custom RemoteViews, when set, replaces the standard layout.
        if (contentView != null)
            builder.setContent(contentView);

        if (contentIntent != null)
            builder.setContentIntent(contentIntent);

        if (ticker != null && ticker.length() > 0)
            builder.setTicker(ticker);

        if (when != 0)
            builder.setWhen(when);

        if (sound != null)
            builder.setSound(sound);

        if (defaults != 0) {
            builder.setDefaults(defaults);
        }

        if (vibrate != null)
            builder.setVibrate(vibrate);

        return builder;
    }

    private Notification.Builder buildLegacyBuilder(int channelID, String channelName, String notificationSubText, int largeIconID) {
        Notification.Builder builder;

        if (Build.VERSION.SDK_INT >= 26) {
            builder = new Notification.Builder(getApplicationContext(), "channelId" + channelID);
        } else {
            builder = new Notification.Builder(getApplicationContext());
            // Overridden a few lines later by setPriority(priority), whose field also defaults to
            // PRIORITY_HIGH.
            builder.setPriority(Notification.PRIORITY_HIGH);
        }

        builder.setContentTitle(channelName);
        builder.setContentText(notificationSubText);
        builder.setSmallIcon(largeIconID);
        builder.setPriority(priority);
        builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), largeIconID));
        builder.setStyle(new Notification.BigTextStyle().bigText(notificationSubText).setBigContentTitle(channelName));
        builder.setOnlyAlertOnce(onlyAlertOnce);
        builder.setLights(0xfffc353f, 300, 0); //闪光频率
        builder.setOngoing(ongoing);
        if (contentView != null)
            builder.setContent(contentView);

        if (contentIntent != null)
            builder.setContentIntent(contentIntent);

        if (ticker != null && ticker.length() > 0) {
            builder.setTicker(ticker);
        }

        if (when != 0)
            builder.setWhen(when);

        if (sound != null) {
            builder.setSound(sound);
        }

        if (defaults != 0) {
            builder.setDefaults(defaults);
        }

        if (vibrate != null)
            builder.setVibrate(vibrate);

        // Auto-cancel dismisses the notification when the user taps it.
        builder.setAutoCancel(true); //允许滑动清除掉通知

        return builder;
    }

    /**
     * @param manager   通知管理器
     * @param channelId 渠道ID
     * @return 如果manager为空或渠道ID为空，则返回 -1 ，否则返回该渠道活跃的Notification通知数
     */
    private static int countActiveNotifications(NotificationManager manager, String channelId) {
        if (manager == null || TextUtils.isEmpty(channelId))
            return -1;
        // getActiveNotifications returns only notifications this app has posted that are still
        // showing.
        StatusBarNotification[] notifications = manager.getActiveNotifications();

        int count = 0;
        for (StatusBarNotification notification : notifications) {
            Notification notification1 = notification.getNotification();
            // A notification with a null channel id never matches.
            if (notification1 != null && channelId.equals(notification1.getChannelId()))
                count++;
        }

        return count;
    }

    private void showNotification(int channelID, String title, String desc, int smallIcon) {
        Notification notification;
        if (Build.VERSION.SDK_INT >= 26) {
            notification = buildModernBuilder(channelID, title, desc, smallIcon).build();
        } else {
            notification = buildLegacyBuilder(channelID, title, desc, smallIcon).build();
        }

        if (extraFlags != null && extraFlags.length > 0) {
            for (int i = 0; i < extraFlags.length; i++) {
                notification.flags |= extraFlags[i];
            }
        }

        // The tag is the current time in milliseconds, so notify treats each call as a new
        // notification rather than replacing the last one with the same channelID.
        getNotificationManager().notify(String.valueOf(System.currentTimeMillis()), channelID, notification);
    }

    public NotificationManager getNotificationManager() {
        if (manager == null) {
            manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return manager;
    }

    /**
     * Same steps as showNotification, but without notify; the caller posts the result.
     */
    public Notification buildNotification(int channelID, String title, String desc, int smallIcon) {
        Notification notification;
        if (Build.VERSION.SDK_INT >= 26) {
            notification = buildModernBuilder(channelID, title, desc, smallIcon).build();
        } else {
            notification = buildLegacyBuilder(channelID, title, desc, smallIcon).build();
        }

        if (extraFlags != null && extraFlags.length > 0) {
            for (int i = 0; i < extraFlags.length; i++) {
                notification.flags |= extraFlags[i];
            }
        }
        return notification;
    }

    /**
     * Returns this for chaining; it only affects notifications built afterwards.
     */
    public NotificationHelper setSound(Uri uri) {
        sound = uri;
        return this;
    }

    /**
     * Below API 26 this does nothing. contentIntent stays null here, so notifications built from
     * this instance have no tap action.
     */
    public NotificationHelper(Context base, int channelID) {
        super(base);
        if (Build.VERSION.SDK_INT >= 26) {
            createChannel(channelID);
            deleteDuplicateChannels(getNotificationManager(), "channelId" + channelID);
        }
    }
}
