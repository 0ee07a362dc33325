package image.transcode;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.Options;

/**
 * An interface for converting one type of resource to another. The type of resources are usually
 * bitmap-like classes such as {@link android.graphics.Bitmap},
 * {@link android.graphics.drawable.BitmapDrawable} and
 * {@link gif.GifDrawable}.
 *
 * @param <Z> The type of resource that will be transcoded from.
 * @param <R> The type of resource that will be transcoded to.
 */
public interface ResourceTranscoder<Z, R> {
  /**
   * Converts the resource to the new type and returns it, or returns null if the resource could
   * not be transcoded.
   *
   * @param toTranscode The resource to convert.
   */
  Resource<R> transcode(Resource<Z> toTranscode, Options options);
}
