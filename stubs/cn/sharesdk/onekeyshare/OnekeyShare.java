// Stand-in for Mob ShareSDK (cn.sharesdk, not served): the one-step share dialog.
package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.io.File;
import java.util.HashMap;

/**
 * Hands the image to Android's share sheet (ACTION_SEND in a chooser), then tells the callback:
 * onComplete once the sheet is started, onError when it cannot be.
 */
public class OnekeyShare {

    /** ShareSDK's action code for a share. */
    private static final int ACTION_SHARE = 9;

    private String imagePath;
    private PlatformActionListener callback;

    public OnekeyShare() {
    }

    /** Kept for the API: the share sheet never signs in to anything. */
    public void disableSSOWhenAuthorize() {
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void show(Context context) {
        final Platform platform = new Platform();
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("image/*");
        if (imagePath != null) {
            send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
        }
        Intent chooser = Intent.createChooser(send, null);
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        Throwable failure = null;
        try {
            context.startActivity(chooser);
        } catch (RuntimeException e) {
            failure = e;
        }
        if (callback == null) {
            return;
        }
        final PlatformActionListener listener = callback;
        final Throwable error = failure;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    listener.onComplete(platform, ACTION_SHARE, new HashMap<String, Object>());
                } else {
                    listener.onError(platform, ACTION_SHARE, error);
                }
            }
        });
    }
}
