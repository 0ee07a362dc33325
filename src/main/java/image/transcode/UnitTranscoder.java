package image.transcode;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.Options;

/**
 * A simple transcoder that returns the given resource in {@link
 * #transcode(Resource, Options)}.
 *
 * @param <Z> The type of the resource we will return from {@link
 *            #transcode(Resource, Options)}.
 */
public class UnitTranscoder<Z> implements ResourceTranscoder<Z, Z> {
  /**
   * One instance serves every type, because transcode holds no state and never touches the value.
   */
  private static final UnitTranscoder<?> INSTANCE = new UnitTranscoder<Object>();

  @SuppressWarnings("unchecked")
  public static <Z> ResourceTranscoder<Z, Z> unitTranscoder() {
    // The cast holds because the type parameter is erased and transcode only returns its argument.
    return (ResourceTranscoder<Z, Z>) INSTANCE;
  }

  @Override
  public Resource<Z> transcode(Resource<Z> toTranscode, Options options) {
    return toTranscode;
  }
}
