// Stand-in for TakePhoto (org.devio.takephoto 4.1.0, not served): the members the app calls.
package org.devio.takephoto.app;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.CropOptions;
import org.devio.takephoto.model.TImage;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.model.TakePhotoOptions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks images with the system's intents: ACTION_PICK for one gallery image, ACTION_GET_CONTENT
 * with EXTRA_ALLOW_MULTIPLE for several, ACTION_IMAGE_CAPTURE writing to the given Uri. The result
 * comes back through onActivityResult and goes to the listener (cancel, or the images, or a
 * failure message). A content Uri is copied into the cache folder to get a file path.
 *
 * Cropping is done without a cropping screen: the image is centre-cropped to the aspect of
 * outputX:outputY, scaled to that size and written as JPEG to the given output Uri (a file Uri;
 * otherwise to the cache folder); withOwnCrop and withOwnGallery are stored only. Compression
 * (when enabled) runs in place of the library's background task, on the calling thread: an image
 * larger than maxSize bytes or maxPixel pixels is scaled down and re-encoded into the cache
 * folder; otherwise, or when it cannot be decoded, the compress path is the original path.
 * The compress dialog flag is ignored.
 */
public class TakePhotoImpl implements TakePhoto {

    private static final int REQUEST_PICK = 1001;
    private static final int REQUEST_CAPTURE = 1002;
    private static final int REQUEST_MULTIPLE = 1003;

    private static final String KEY_OUT_URI = "takephoto_out_uri";
    private static final String KEY_CROP = "takephoto_crop";
    private static final String KEY_COMPRESS = "takephoto_compress";
    private static final String KEY_OPTIONS = "takephoto_options";
    private static final String KEY_LIMIT = "takephoto_limit";

    private final Activity activity;
    private final TakeResultListener listener;
    private Uri outPutUri;
    private CropOptions cropOptions;
    private CompressConfig compressConfig;
    private TakePhotoOptions takePhotoOptions;
    private int limit = 1;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            outPutUri = savedInstanceState.getParcelable(KEY_OUT_URI);
            cropOptions = (CropOptions) savedInstanceState.getSerializable(KEY_CROP);
            compressConfig = (CompressConfig) savedInstanceState.getSerializable(KEY_COMPRESS);
            takePhotoOptions = (TakePhotoOptions) savedInstanceState.getSerializable(KEY_OPTIONS);
            limit = savedInstanceState.getInt(KEY_LIMIT, 1);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable(KEY_OUT_URI, outPutUri);
        outState.putSerializable(KEY_CROP, cropOptions);
        outState.putSerializable(KEY_COMPRESS, compressConfig);
        outState.putSerializable(KEY_OPTIONS, takePhotoOptions);
        outState.putInt(KEY_LIMIT, limit);
    }

    @Override
    public void onPickMultiple(int limit) {
        this.limit = Math.max(1, limit);
        cropOptions = null;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, this.limit > 1);
        start(intent, REQUEST_MULTIPLE);
    }

    @Override
    public void onPickFromGallery() {
        cropOptions = null;
        pickOne();
    }

    @Override
    public void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options) {
        this.outPutUri = outPutUri;
        cropOptions = options;
        pickOne();
    }

    @Override
    public void onPickFromCapture(Uri outPutUri) {
        this.outPutUri = outPutUri;
        cropOptions = null;
        capture();
    }

    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        this.outPutUri = outPutUri;
        cropOptions = options;
        capture();
    }

    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        compressConfig = config;
    }

    @Override
    public void setTakePhotoOptions(TakePhotoOptions options) {
        takePhotoOptions = options;
    }

    private void pickOne() {
        limit = 1;
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        start(intent, REQUEST_PICK);
    }

    private void capture() {
        limit = 1;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outPutUri);
        // The camera app gets write access to the output through the clip data.
        intent.setClipData(ClipData.newRawUri("output", outPutUri));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        start(intent, REQUEST_CAPTURE);
    }

    private void start(Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (RuntimeException e) {
            listener.takeFail(TResult.of(new ArrayList<TImage>()), String.valueOf(e.getMessage()));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PICK && requestCode != REQUEST_CAPTURE && requestCode != REQUEST_MULTIPLE) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            listener.takeCancel();
            return;
        }
        ArrayList<TImage> images = new ArrayList<>();
        try {
            List<String> paths = new ArrayList<>();
            if (requestCode == REQUEST_CAPTURE) {
                File file = fileOf(outPutUri);
                if (file == null || !file.exists()) {
                    throw new IOException("No photo was taken");
                }
                paths.add(file.getPath());
            } else {
                List<Uri> uris = new ArrayList<>();
                ClipData clip = data == null ? null : data.getClipData();
                if (clip != null) {
                    for (int i = 0; i < clip.getItemCount() && uris.size() < limit; i++) {
                        uris.add(clip.getItemAt(i).getUri());
                    }
                } else if (data != null && data.getData() != null) {
                    uris.add(data.getData());
                }
                if (uris.isEmpty()) {
                    throw new IOException("No image was picked");
                }
                for (Uri uri : uris) {
                    paths.add(pathOf(uri));
                }
            }
            for (String path : paths) {
                String original = cropOptions != null ? crop(path) : path;
                images.add(new TImage(original, compress(original)));
            }
        } catch (IOException e) {
            listener.takeFail(TResult.of(images), e.getMessage());
            return;
        }
        listener.takeSuccess(TResult.of(images));
    }

    private static File fileOf(Uri uri) {
        if (uri != null && "file".equals(uri.getScheme()) && uri.getPath() != null) {
            return new File(uri.getPath());
        }
        return null;
    }

    private File cacheFile(String name) {
        File dir = new File(activity.getCacheDir(), "takephoto");
        dir.mkdirs();
        return new File(dir, System.currentTimeMillis() + "_" + name);
    }

    // The file behind a picked Uri; content is copied into the cache folder.
    private String pathOf(Uri uri) throws IOException {
        File file = fileOf(uri);
        if (file != null) {
            return file.getPath();
        }
        InputStream in = activity.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("Cannot read " + uri);
        }
        File copy = cacheFile(uri.getLastPathSegment() + ".jpg");
        OutputStream out = new FileOutputStream(copy);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
        return copy.getPath();
    }

    // Read through our own stream (BitmapFactory.decodeFile closes it through libcore internals).
    private static Bitmap decode(String path, BitmapFactory.Options options) {
        try {
            InputStream in = new FileInputStream(path);
            try {
                return BitmapFactory.decodeStream(in, null, options);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
    }

    // Centre crop to outputX:outputY, scaled to that size, written to the output Uri's file.
    private String crop(String path) throws IOException {
        Bitmap source = decode(path, null);
        if (source == null) {
            throw new IOException("Cannot read image " + path);
        }
        int width = source.getWidth();
        int height = source.getHeight();
        int outX = cropOptions.getOutputX() > 0 ? cropOptions.getOutputX() : width;
        int outY = cropOptions.getOutputY() > 0 ? cropOptions.getOutputY() : height;
        float scale = Math.max(outX / (float) width, outY / (float) height);
        int cropWidth = Math.min(width, Math.round(outX / scale));
        int cropHeight = Math.min(height, Math.round(outY / scale));
        Bitmap cropped = Bitmap.createBitmap(source, (width - cropWidth) / 2, (height - cropHeight) / 2, cropWidth, cropHeight);
        Bitmap scaled = Bitmap.createScaledBitmap(cropped, outX, outY, true);
        File out = fileOf(outPutUri);
        if (out == null) {
            out = cacheFile("crop.jpg");
        }
        if (out.getParentFile() != null) {
            out.getParentFile().mkdirs();
        }
        OutputStream stream = new FileOutputStream(out);
        try {
            scaled.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        } finally {
            stream.close();
        }
        return out.getPath();
    }

    // The compressed copy's path, or the original path when no compression is needed or possible.
    private String compress(String path) {
        if (compressConfig == null) {
            return path;
        }
        File file = new File(path);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        decode(path, bounds);
        int longest = Math.max(bounds.outWidth, bounds.outHeight);
        int maxPixel = compressConfig.getMaxPixel();
        boolean tooWide = compressConfig.isEnablePixelCompress() && maxPixel > 0 && longest > maxPixel;
        boolean tooBig = compressConfig.isEnableQualityCompress() && file.length() > compressConfig.getMaxSize();
        if (longest <= 0 || (!tooWide && !tooBig)) {
            return path;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            while (tooWide && longest / (options.inSampleSize * 2) >= maxPixel) {
                options.inSampleSize *= 2;
            }
            Bitmap bitmap = decode(path, options);
            if (bitmap == null) {
                return path;
            }
            int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
            if (tooWide && side > maxPixel) {
                float scale = maxPixel / (float) side;
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                        Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            }
            int quality = 90;
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
            while (compressConfig.isEnableQualityCompress() && bytes.size() > compressConfig.getMaxSize() && quality > 10) {
                quality -= 10;
                bytes.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
            }
            File out = cacheFile("compressed_" + file.getName());
            OutputStream stream = new FileOutputStream(out);
            try {
                bytes.writeTo(stream);
            } finally {
                stream.close();
            }
            return out.getPath();
        } catch (IOException e) {
            return path;
        }
    }
}
