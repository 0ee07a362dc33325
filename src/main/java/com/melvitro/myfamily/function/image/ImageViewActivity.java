/*
 * Shows one image, given in the "image" extra, in a PhotoView, and lets the user save it through a
 * title-bar action. readIntentExtras sets the path and the optional scale mode, initViews binds
 * the image with that mode, and initData adds the save action. save then fetches the same address
 * with an xUtils GET into external storage and asks the media scanner to index the result.
 */
package com.melvitro.myfamily.function.image;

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
import com.melvitro.myfamily.view.TitleBar;

import app.util.AppHelper;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 图片查看
 * 查看图片
 */
@ContentView(R.layout.activity_photo_view1)
public class ImageViewActivity extends BaseActivity {
    @ViewInject(R.id.titleBar)
    private TitleBar titleBar;
    @ViewInject(R.id.photo_view1)
    private PhotoView photoView;
    private String imagePath;

    /**
     * Read from the "SCALETYPE" extra; 0, which is also the value when the extra is absent, means
     * CENTER_CROP, and any other value means CENTER_INSIDE.
     */
    private int scaleType;

    /**
     * 保存图片到sd卡
     */
    private void save() {
        // Without a path there is nothing to fetch, so a toast is shown and neither the request
        // nor the loading indicator is started.
        if (TextUtils.isEmpty(imagePath)) {
            AppHelper.showLongToastRes(R.string.file_not_exist);
            return;
        }
        showLoading();
        // Uses the same toFileUrl conversion as initViews, so the saved copy comes from the
        // address that is on screen.
        RequestParams params = new RequestParams(AppHelper.toFileUrl(imagePath));
        // 设置是否根据头信息自动命名文件
        params.setAutoRename(false);
        // The file name is the current time in milliseconds plus ".png", so each save writes a new
        // file into one fixed folder under the external storage root.
        params.setSaveFilePath(new File(
                Environment.getExternalStorageDirectory() + File.separator + "com.melvitro.myfamiy", System.currentTimeMillis() + ".png")
                .getAbsolutePath());
        params.setAutoResume(true); // 设置是否在下载是自动断点续传
        params.setConnectTimeout(5 * 1000);
        x.http().get(params, new Callback.ProgressCallback<File>() {
            @Override
            public void onSuccess(File downloadFile) {
                // Only a file that really exists on disk produces the success toast and the scan
                // broadcast, which makes the new picture visible to gallery apps.
                if (downloadFile != null && downloadFile.exists()) {
                    AppHelper.showLongToastRes(R.string.save_success);
                    Uri localUri = Uri.fromFile(downloadFile);
                    Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, localUri);
                    sendBroadcast(localIntent);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                // 取消异常.
            }

            @Override
            public void onFinished() {
                // 完成后调用, 无论成功或失败.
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
        if (scaleType == 0) {
            // CENTER_CROP fills the whole view and may cut off edges; CENTER_INSIDE shows the
            // whole image, scaled down if needed but never up.
            x.image().bind(photoView, AppHelper.toFileUrl(imagePath), new ImageOptions.Builder().setImageScaleType(ImageView.ScaleType.CENTER_CROP).build());
        } else {
            x.image().bind(photoView, AppHelper.toFileUrl(imagePath), new ImageOptions.Builder().setImageScaleType(ImageView.ScaleType.CENTER_INSIDE).build());
        }
    }


    @Override
    protected void readIntentExtras(Bundle bundle) {
        if (bundle != null) {
            // A missing "image" extra leaves imagePath null, which save turns away with the
            // file-not-exist toast.
            if (bundle.getString("image") != null)
                imagePath = bundle.getString("image");
            if (bundle.containsKey("SCALETYPE")) {
                scaleType = bundle.getInt("SCALETYPE");
            }
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setupTitleBar(titleBar);
        titleBar.addAction(new TitleBar.TitleBarAction2(getString(R.string.save_to_sd)) {
            @Override
            public void onClick(View view) {
                save();
            }
        });
    }

}
