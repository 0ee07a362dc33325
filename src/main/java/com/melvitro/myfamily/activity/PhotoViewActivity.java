/*
 * Shows one image, given as a path in the "image" extra, in a zoomable PhotoView, with a title-bar
 * action chosen by the "event" extra. Event 100 and ImgEvent.IMG_DEL each add a delete action that
 * posts the path on EventBus in a different form and closes the screen, event 101 adds nothing,
 * and any other value, including a missing extra, adds a save action that runs downloadImage.
 * downloadImage fetches the image through xUtils to a file on external storage and, when the file
 * exists afterwards, asks the media scanner to index it. initViews binds the image with
 * CENTER_CROP when centerCrop is 0 and CENTER_INSIDE otherwise.
 */
package com.melvitro.myfamily.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.github.chrisbanes.photoview.PhotoView;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.base.BaseActivity;
import com.melvitro.myfamily.model.EventModel;
import com.melvitro.myfamily.model.ImgEvent;
import com.melvitro.myfamily.view.TitleBar;

import app.util.AppHelper;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_photo_view1)
public class PhotoViewActivity extends BaseActivity {
    @ViewInject(R.id.titleBar)
    private TitleBar titleBar;
    @ViewInject(R.id.photo_view1)
    private PhotoView photoView;

    private String imagePath;
    /**
     * Stays -1 when the extra is missing or 0, since getInt returns 0 for an absent key; -1 falls
     * through to the save branch in initData.
     */
    private int event = -1;
    /**
     * -1 until initData sets it; every branch of initData sets it to 0.
     */
    private int centerCrop = -1;

    /**
     * Downloads the image into the "com.melvitro.myfamiy" folder on external storage. The file is
     * named after the current millisecond time, with a .png extension. Errors and cancels are
     * silent.
     */
    private void downloadImage() {
        // A null or empty path shows a not-found toast and starts no request.
        if (TextUtils.isEmpty(imagePath)) {
            AppHelper.showLongToastRes(R.string.file_not_exist);
            return;
        }
        showLoading();
        RequestParams params = new RequestParams(AppHelper.toFileUrl(imagePath));
        // With auto-rename off the file keeps the name set on the next line.
        params.setAutoRename(false);
        params.setSaveFilePath(new File(Environment.getExternalStorageDirectory() + File.separator + "com.melvitro.myfamiy",
                System.currentTimeMillis() + ".png").getAbsolutePath());
        params.setAutoResume(true);
        // Connection attempts give up after 5000 ms.
        params.setConnectTimeout(5 * 1000);
        x.http().get(params, new Callback.ProgressCallback<File>() {
            @Override
            public void onSuccess(File result) {
                // Only a file that exists on disk counts as saved.
                if (result != null && result.exists()) {
                    AppHelper.showLongToastRes(R.string.save_success);
                    Uri data = Uri.fromFile(result);
                    // ACTION_MEDIA_SCANNER_SCAN_FILE asks the media scanner to add the file so
                    // gallery apps can see it.
                    Intent it = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, data);
                    sendBroadcast(it);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // The loading view is hidden here rather than in onSuccess, so it also closes
                // after an error or a cancel.
                dismissLoading();
            }

            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {

            }
        });
    }

    @Override
    protected void initViews() {
        // Any value other than 0, including the initial -1, selects CENTER_INSIDE.
        if (centerCrop == 0) {
            x.image().bind(photoView, AppHelper.toFileUrl(imagePath), new ImageOptions.Builder()
                                                                                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                                                                                .build());
        } else {
            x.image().bind(photoView, AppHelper.toFileUrl(imagePath), new ImageOptions.Builder()
                                                                                .setImageScaleType(ImageView.ScaleType.CENTER_INSIDE)
                                                                                .build());
        }
    }

    @Override
    protected void readIntentExtras(Bundle extras) {
        if (extras != null) {
            // A missing "image" key leaves imagePath null, which downloadImage then rejects.
            if (extras.getString("image") != null) {
                imagePath = extras.getString("image");
            }
            if (extras.getInt("event") != 0) {
                event = extras.getInt("event");
            }
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setupTitleBar(titleBar);
        if (event == 100) {
            centerCrop = 0;
            titleBar.addAction(new TitleBar.TitleAction(getString(R.string.delete)) {
                @Override
                public void onAction(View view) {
                    // Posts the bare path String, so subscribers receive it as a String event.
                    EventBus.getDefault().post(imagePath);
                    finish();
                }
            });
        } else if (event == ImgEvent.IMG_DEL) {
            centerCrop = 0;
            titleBar.addAction(new TitleBar.TitleAction(getString(R.string.delete)) {
                @Override
                public void onAction(View view) {
                    // Wraps the path in an EventModel tagged "yzx_img_del", unlike the event 100
                    // branch.
                    EventBus.getDefault().post(new EventModel("yzx_img_del", imagePath));
                    finish();
                }
            });
        } else if (event == 101) {
            // view only, no action
            centerCrop = 0;
        } else {
            centerCrop = 0;
            // Save is the action for any event value not matched above.
            titleBar.addAction(new TitleBar.TitleAction(getString(R.string.save_to_sd)) {
                @Override
                public void onAction(View view) {
                    downloadImage();
                }
            });
        }
    }

}
