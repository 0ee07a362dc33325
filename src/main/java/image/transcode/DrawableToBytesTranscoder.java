package image.transcode;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import com.bumptech.glide.load.resource.gif.GifDrawable;

/**
 * A resource transcoder that can handle either {@link android.graphics.drawable.BitmapDrawable} or
 * {@link GifDrawable} resources and convert them to a byte array by passing the wrapped bitmaps
 * or gif drawables to the given child transcoders.
 */
public final class DrawableToBytesTranscoder implements ResourceTranscoder<Drawable, byte[]> {
  private final BitmapPool bitmapPool;
  private final ResourceTranscoder<Bitmap, byte[]> bitmapTranscoder;
  private final ResourceTranscoder<GifDrawable, byte[]> gifTranscoder;

  public DrawableToBytesTranscoder(BitmapPool bitmapPool,
      ResourceTranscoder<Bitmap, byte[]> bitmapTranscoder,
      ResourceTranscoder<GifDrawable, byte[]> gifTranscoder) {
    this.bitmapPool = bitmapPool;
    this.bitmapTranscoder = bitmapTranscoder;
    this.gifTranscoder = gifTranscoder;
  }

  /**
   * Dispatch goes by the runtime class of the drawable, so a subclass of either type takes that
   * branch.
   */
  @Override
  public Resource<byte[]> transcode(Resource<Drawable> toTranscode, Options options) {
    Drawable toBeTranscoded = toTranscode.get();
    if (toBeTranscoded instanceof BitmapDrawable) {
      BitmapDrawable bitmapDrawable = (BitmapDrawable) toBeTranscoded;
      // The drawable's bitmap is rewrapped as a Bitmap resource tied to bitmapPool, because the
      // child transcoder only accepts a Resource of Bitmap.
      Resource<Bitmap> bitmapResource = BitmapResource.obtain(bitmapDrawable.getBitmap(), bitmapPool);
      return bitmapTranscoder.transcode(bitmapResource, options);
    } else if (toBeTranscoded instanceof GifDrawable) {
      // The same resource object is handed on, recast, since its value was just checked to be a
      // GifDrawable.
      return gifTranscoder.transcode(asGifResource(toTranscode), options);
    } else {
      // We can only handle BitmapDrawables and GifDrawables here.
      return null;
    }
  }

  @SuppressWarnings("unchecked")
  private static Resource<GifDrawable> asGifResource(Resource<Drawable> toTranscode) {
    // This is safe because we check to make sure we actually have a GifDrawable in
    // transcode before calling this method.
    return (Resource<GifDrawable>) (Resource<?>) toTranscode;
  }
}
