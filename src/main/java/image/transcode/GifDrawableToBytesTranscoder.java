/*
 * Turns an animated GIF drawable back into bytes by copying the drawable's backing ByteBuffer into
 * a new byte-array resource.
 */
package image.transcode;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.util.ByteBufferUtil;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.resource.bytes.BytesResource;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import java.nio.ByteBuffer;

/**
 * An {@link ResourceTranscoder} that can convert a {@link GifDrawable} to bytes.
 */
public class GifDrawableToBytesTranscoder implements ResourceTranscoder<GifDrawable, byte[]> {

  @Override
  public Resource<byte[]> transcode(Resource<GifDrawable> gifData, Options options) {
    GifDrawable drawable = gifData.get();
    // The bytes come from the drawable's source buffer, not from any rendered frame.
    ByteBuffer buffer = drawable.getBuffer();

    return new BytesResource(ByteBufferUtil.toBytes(buffer));
  }
}
