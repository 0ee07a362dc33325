package image.transcode;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.resource.bytes.BytesResource;

import java.io.ByteArrayOutputStream;

/**
 * An {@link ResourceTranscoder} that converts {@link Bitmap}s into byte arrays using
 * {@link Bitmap#compress(Bitmap.CompressFormat, int, java.io.OutputStream)}.
 *
 * <p> The quality parameter will only be applied to formats that use lossy compression like
 * {@link Bitmap.CompressFormat#JPEG JPEG}.</p>
 */
public class BitmapToBytesTranscoder implements ResourceTranscoder<Bitmap, byte[]> {

  private final Bitmap.CompressFormat format;
  private final int quality;

  /**
   * Defaults to JPEG at quality 100; quality only matters for lossy formats, so lossless ones such
   * as PNG ignore it.
   */
  public BitmapToBytesTranscoder() {
    this(Bitmap.CompressFormat.JPEG, 100);
  }

  public BitmapToBytesTranscoder(Bitmap.CompressFormat compressFormat, int quality) {
    this.format = compressFormat;
    this.quality = quality;
  }

  @Override
  public Resource<byte[]> transcode(Resource<Bitmap> resource, Options options) {
    ByteArrayOutputStream os = new ByteArrayOutputStream();

    Bitmap bitmap = resource.get();
    bitmap.compress(format, quality, os);

    // The input is recycled once its bytes are written, so callers must not use it after
    // transcoding.
    resource.recycle();

    return new BytesResource(os.toByteArray());
  }
}
