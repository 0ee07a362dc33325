/*
 * Builds server URLs from a host kept in shared preferences, with a fixed default. It resolves
 * display names for devices from a disk cache scoped to the current user. It supplies the
 * image-loading, compression, crop and photo-picker options used across the app, and binds images
 * to views through the xUtils image loader. It also wraps the toast helpers.
 */
package app.util;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.blankj.utilcode.util.CacheDiskUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.melvitro.myfamily.R;
import com.melvitro.myfamily.model.UserDevice;

import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.CropOptions;
import org.devio.takephoto.model.TakePhotoOptions;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class AppHelper {

    public static String getHost() {
        // A null or empty stored value falls back to the default host, so setting this preference
        // switches every URL built below.
        String host = SPUtils.getInstance().getString("sp_is_test_host");
        if (TextUtils.isEmpty(host)) {
            return "app.example";
        } else {
            return host;
        }
    }

    public static String getHttpHost() {
        return "http://" + getHost();
    }

    public static String toAbsoluteUrl(String path) {
        return path.startsWith("http") ? path : getHttpHost() + path;
    }

    public static String toFullUrl(String url) {
        // Same result as toAbsoluteUrl for every input.
        return url.startsWith("http") ? url : getHttpHost() + url;
    }

    public static String toFileUrl(String parentAddress) {
        if (parentAddress.startsWith("http")) {
            return parentAddress;
        } else {
            if (parentAddress.startsWith("/api/fs/")) {
                return getHttpHost() + parentAddress;
            } else {
                return getHttpHost() + "/api/fs/" + parentAddress;
            }
        }
    }

    public static String toFsPath(String parentAddress) {
        // Same prefix rule as toFileUrl, but without the host, giving a server-relative path.
        if (parentAddress.startsWith("/api/fs/")) {
            return parentAddress;
        } else {
            return "/api/fs/" + parentAddress;
        }
    }

    public static String getDeviceName(String uuid) {
        // The cache instance is chosen by the current user and the entry by uuid. A device cached
        // for one user is not seen under another.
        UserDevice userDevice = CacheDiskUtils.getInstance(UserSession.getCurrentUser())
                .getParcelable(uuid, UserDevice.CREATOR);
        // A non-empty alias wins over the member name. ObjectUtils checks both null and empty, so
        // a missing device or member falls through to the generic label.
        if (ObjectUtils.isNotEmpty(userDevice) && ObjectUtils.isNotEmpty(userDevice.getMember()) &&
                ObjectUtils.isNotEmpty(userDevice.getMember().getAlias())){
            return userDevice.getMember().getAlias();
        } else if (ObjectUtils.isNotEmpty(userDevice) && ObjectUtils.isNotEmpty(userDevice.getMember()) &&
                ObjectUtils.isNotEmpty(userDevice.getMember().getName())){
            return userDevice.getMember().getName();
        } else {
            return x.app().getString(R.string.members);
        }
    }

    public static String getDeviceDisplayName(String uuid) {
        UserDevice userDevice = CacheDiskUtils.getInstance(UserSession.getCurrentUser())
                .getParcelable(uuid, UserDevice.CREATOR);
        if (ObjectUtils.isNotEmpty(userDevice) && ObjectUtils.isNotEmpty(userDevice.getMember()) &&
                ObjectUtils.isNotEmpty(userDevice.getMember().getAlias())){
            return userDevice.getMember().getAlias();
        } else if (ObjectUtils.isNotEmpty(userDevice) && ObjectUtils.isNotEmpty(userDevice.getMember()) &&
                ObjectUtils.isNotEmpty(userDevice.getMember().getName())){
            return userDevice.getMember().getName();
        } else {
            // Unlike getDeviceName, the last fallback is the raw uuid rather than a shared label,
            // so different unknown devices stay distinguishable.
            return uuid;
        }
    }

    public static String getDeviceAlias(UserDevice userDevice) {
        // Works on a device object the caller already holds, which must not be null. Alias, then
        // name, then the generic label are tried in that order.
        if (userDevice.getMember() != null && !TextUtils.isEmpty(userDevice.getMember().getAlias())) {
            return userDevice.getMember().getAlias();
        } else if (userDevice.getMember() != null && !TextUtils.isEmpty(userDevice.getMember().getName())) {
            return userDevice.getMember().getName();
        } else {
            return x.app().getString(R.string.members);
        }
    }

    public static ImageOptions getAvatarOptions() {
        // RGB_565 uses two bytes per pixel and drops alpha, halving memory against ARGB_8888. The
        // same placeholder serves for both loading and failure.
        return new ImageOptions.Builder()
                .setConfig(Bitmap.Config.RGB_565)
                .setUseMemCache(true)
                .setSquare(true)
                .setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setSize(320, 320)
                .setFailureDrawableId(R.drawable.camera_avatar)
                .setLoadingDrawableId(R.drawable.camera_avatar)
                .build();
    }

    public static ImageOptions getSquareAvatarOptions() {
        return new ImageOptions.Builder()
                .setConfig(Bitmap.Config.RGB_565)
                .setUseMemCache(true)
                .setSquare(true)
                .setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setSize(320, 320)
                .setFailureDrawableId(R.mipmap.yzx_male_defaultavatar_square)
                .setLoadingDrawableId(R.mipmap.yzx_male_defaultavatar_square)
                .build();
    }

    public static ImageOptions getHospitalOptions() {
        return new ImageOptions.Builder()
                .setConfig(Bitmap.Config.RGB_565)
                .setUseMemCache(true)
                .setSquare(true)
                .setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setSize(320, 320)
                .setFailureDrawableId(R.mipmap.hospital_square)
                .setLoadingDrawableId(R.mipmap.hospital_square)
                .build();
    }

    public static ImageOptions getImageOptions() {
        // Non-square 400 by 300 target for general pictures, unlike the 320 square avatar variants
        // above.
        return new ImageOptions.Builder()
                .setConfig(Bitmap.Config.RGB_565)
                .setUseMemCache(true)
                .setSize(400, 300)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setFailureDrawableId(R.drawable.image_default)
                .setLoadingDrawableId(R.drawable.image_default)
                .build();
    }

    public static void bindAvatar(ImageView imageView, String parentAddress) {
        // toFileUrl is only called on non-null paths because it would throw on null. A null path
        // is still handed to the loader.
        if (parentAddress != null) {
            x.image().bind(imageView, toFileUrl(parentAddress), getAvatarOptions());
        } else {
            x.image().bind(imageView, parentAddress, getAvatarOptions());
        }
    }

    public static void bindImage(ImageView imageView, String parentAddress) {
        if (parentAddress != null) {
            x.image().bind(imageView, toFileUrl(parentAddress), getImageOptions());
        } else {
            x.image().bind(imageView, parentAddress, getAvatarOptions());
        }
    }

    public static void bindImageWithOptions(ImageView imageView, String parentAddress, ImageOptions options) {
        // A null path leaves the view untouched, so it keeps whatever image it showed before.
        if (parentAddress == null) {
            return;
        }
        x.image().bind(imageView, toFileUrl(parentAddress), options);
    }

    public static void bindImageDirect(ImageView imageView, String parentAddress) {
        if (parentAddress != null) {
            // The path is passed as given, without host or "/api/fs/" prefixing.
            x.image().bind(imageView, parentAddress, getAvatarOptions());
        } else {
            x.image().bind(imageView, parentAddress, getAvatarOptions());
        }
    }

    public static CompressConfig getCompressConfig() {
        // Targets at most 100 KB and 800 pixels on the longer side. Both pixel and quality
        // compression are applied, and the raw file is kept.
        return new CompressConfig.Builder().setMaxSize(100 * 1024)
                .setMaxPixel(800).enablePixelCompress(true)
                .enableQualityCompress(true).enableReserveRaw(true)
                .enableReserveRaw(true)
                .create();
    }

    public static CropOptions getCropOptions() {
        CropOptions.Builder builder = new CropOptions.Builder();
        // Crops to a 320 by 320 output, matching the avatar image size, using the library's own
        // crop screen.
        builder.setOutputX(320).setOutputY(320);
        builder.setWithOwnCrop(true);
        return builder.create();
    }

    public static TakePhotoOptions getTakePhotoOptions() {
        TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();
        // Picks from the library's own gallery screen rather than the system picker.
        builder.setWithOwnGallery(true);
        return builder.create();
    }

    public static void showShortToast(CharSequence text) {
        // Thin wrappers so callers do not depend on the toast library directly.
        ToastUtils.showShort(text);
    }

    public static void showShortToastRes(int resId) {
        ToastUtils.showShort(resId);
    }

    public static void showLongToast(CharSequence text) {
        ToastUtils.showLong(text);
    }

    public static void showLongToastRes(int resId) {
        ToastUtils.showLong(resId);
    }
}
