/*
 * Produces and shares images. It composes a map screenshot with overlay views into one bitmap and
 * writes it as PNG on a background thread into the app's image folder. It renders views off screen
 * at a fixed size, draws numbered track markers, saves a single reusable JPEG, and opens the share
 * panel with optional callbacks that dismiss the caller's loading indicator.
 */
package app.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.amap.api.maps.MapView;
import com.blankj.utilcode.util.LogUtils;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.app.MyApp;
import com.melvitro.myfamily.base.BaseActivity;
import com.tencent.bugly.crashreport.BuglyLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

import org.xutils.x;

public class ShareImageUtils {

    public static File getImageDir() {
        // Created on first use under the app's storage directory, so later writes can open files
        // in it directly.
        File dir = new File(MyApp.getInstance().getStorageDir(), "image");
        if (!dir.exists()) dir.mkdirs();
        return dir;
    }

    public static Bitmap composeBitmap(Bitmap screenShotBitmap, ViewGroup rootView, MapView mapView, View... points) {

        // The output has the root view's size. The screenshot and each overlay are placed by their
        // own left and top offsets, which are relative to each view's parent.
        Bitmap fullBitmap = Bitmap.createBitmap(rootView.getWidth(), rootView.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(fullBitmap);

        canvas.drawBitmap(screenShotBitmap, mapView.getLeft(), mapView.getTop(), null);

        for (View p : points) {
            p.setDrawingCacheEnabled(true);
            // Overlays are drawn in argument order, so later points cover earlier ones where they
            // overlap.
            canvas.drawBitmap(p.getDrawingCache(), p.getLeft(), p.getTop(), null);
        }

        return fullBitmap;
    }

    public static Bitmap captureViewBitmap(View view, int width, int height) {
        // Width and height arrive in dp and are converted to pixels before measuring.
        int targetWidth = DensityUtils.dp2px(view.getContext(), width);
        int targetHeight = DensityUtils.dp2px(view.getContext(), height);
        view.clearFocus();
        view.setPressed(false);

        // Caching flag, background color and alpha are saved here and restored after the copy, so
        // the view looks unchanged afterwards.
        boolean willNotCache = view.willNotCacheDrawing();
        view.setWillNotCacheDrawing(false);

        int color = view.getDrawingCacheBackgroundColor();
        view.setDrawingCacheBackgroundColor(0);

        float alpha = view.getAlpha();
        view.setAlpha(1.0f);

        // A cache built with a non-zero background would be reused with that color, so it is
        // dropped to force a rebuild on the zero background.
        if (color != 0) {
            view.destroyDrawingCache();
        }

        int widthSpec = View.MeasureSpec.makeMeasureSpec(targetWidth, View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(targetHeight, View.MeasureSpec.EXACTLY);
        // Exact measure specs and a layout at the origin make the view render at the target size
        // even if it is not attached or laid out yet.
        view.measure(widthSpec, heightSpec);
        view.layout(0, 0, targetWidth, targetHeight);

        view.buildDrawingCache();
        Bitmap cacheBitmap = view.getDrawingCache();
        if (cacheBitmap == null) {
            BuglyLog.e("view.ProcessImageToBlur", "failed getViewBitmap(" + view + ")", new RuntimeException());
            return null;
        }

        // Copies the cache because destroyDrawingCache below releases the original bitmap.
        Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);

        view.setAlpha(alpha);
        view.destroyDrawingCache();
        view.setWillNotCacheDrawing(willNotCache);
        view.setDrawingCacheBackgroundColor(color);

        return bitmap;
    }

    public static String createVoiceFileName() {
        // The millisecond timestamp keeps names distinct for calls made at least a millisecond
        // apart.
        return "voiceReceive" + System.currentTimeMillis() + ".amr";
    }

    public static Bitmap createNumberMarker(int number) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapDrawable drawable = (BitmapDrawable) x.app().getResources().getDrawable(R.drawable.icon_track_point);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setColor(0xffffffff);
        // One-digit numbers use 16sp text and longer ones 12sp so they still fit inside the
        // marker.
        if (number < 10) {
            paint.setTextSize(DensityUtils.sp2px(16.0F));
        } else {
            paint.setTextSize(DensityUtils.sp2px(12.0F));
        }
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // The drawable's bitmap is copied as mutable, because a canvas can only draw on a mutable
        // bitmap.
        Bitmap bitmap = drawable.getBitmap().copy(Bitmap.Config.ARGB_8888, true);
        int bitmapW = bitmap.getWidth();
        int bitmapH = bitmap.getHeight();

        Canvas canvas = new Canvas(bitmap);

        // Align.CENTER centers the text on x. The baseline sits a quarter of the font height below
        // center, e.g. bitmap height 80 and font height 20 give 40 + 5 = 45.
        canvas.drawText(
                String.valueOf(number),
                bitmapW / 2,
                bitmapH / 2 + (fontMetrics.bottom - fontMetrics.top) / 4F,
                paint);

        canvas.save();

        return bitmap;
    }

    public static void saveScreenshotAsync(final String fileName, final Bitmap screenshot,
                                           final ViewGroup rootView, final MapView mapView,
                                           final View... points) {
        // Composing happens on the calling thread, because it reads the overlay views' drawing
        // caches. Only the file write runs on the new thread.
        final Bitmap bitmap = composeBitmap(screenshot, rootView, mapView, points);
        new Thread() {
            @Override
            public void run() {

                FileOutputStream fos;
                File file = new File(getImageDir(), fileName);
                LogUtils.d(file.getAbsolutePath(), file.exists());
                try {
                    fos = new FileOutputStream(file);
                    // PNG is lossless, so the quality argument of 100 has no effect.
                    boolean result = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    try {
                        fos.flush();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (!result) {
                        AppHelper.showLongToast(x.app().getString(R.string.fail_screenshot));
                    }
                    // Both the composed bitmap and the caller's screenshot are recycled after
                    // writing, so callers must not use the screenshot after this call.
                    bitmap.recycle();
                    screenshot.recycle();
                    LogUtils.d(file.getAbsolutePath(), file.exists());
                    file = new File(getImageDir(), fileName);
                    LogUtils.d(file.getAbsolutePath(), file.exists());
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    public static String saveShortcutImage(Bitmap bitmapGFS) {
        FileOutputStream fos = null;
        Bitmap.CompressFormat pictureFormat = Bitmap.CompressFormat.JPEG;
        // The fixed name means each call replaces the previous shortcut image.
        File storedFile = new File(getImageDir(), "shortCut" + ".jpg");

        if (storedFile.exists()) {
            storedFile.delete();
        }

        String filePath = storedFile.getAbsolutePath();

        try {
            fos = new FileOutputStream(filePath);

            if (bitmapGFS.compress(pictureFormat, 100, fos)) {
                // Returns the path only when compression succeeds; any failure leads to null after
                // the stream is closed in finally.
                return filePath;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    public static void shareImage(Activity Activity, String imagePath) {
        OnekeyShare oks = new OnekeyShare();
        // Turns off single sign-on during platform authorization; the panel then shares the file
        // at imagePath.
        oks.disableSSOWhenAuthorize();
        oks.setImagePath(imagePath);
        oks.show(Activity);
    }

    public static void shareImageWithCallback(final BaseActivity activity, String imagePath) {
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setImagePath(imagePath);
        // Completion, error and cancel all dismiss the activity's loading indicator, so it does
        // not stay visible whatever the share outcome.
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                LogUtils.d("PlatformActionListeneronComplete");
                activity.dismissLoading();
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                LogUtils.d("PlatformActionListeneronError");
                activity.dismissLoading();
            }

            @Override
            public void onCancel(Platform platform, int i) {
                LogUtils.d("PlatformActionListeneronCancel");
                activity.dismissLoading();
            }
        });
        oks.show(activity);
    }
}
