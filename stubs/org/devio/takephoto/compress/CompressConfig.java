// Stand-in for TakePhoto (org.devio.takephoto 4.1.0, not served): the members the app calls.
package org.devio.takephoto.compress;

import java.io.Serializable;

/** How picked images are compressed: largest file size (bytes) and largest side (pixels). */
public class CompressConfig implements Serializable {

    private int maxSize = 100 * 1024;
    private int maxPixel = 1200;
    private boolean reserveRaw = true;
    private boolean pixelCompress = true;
    private boolean qualityCompress = true;

    private CompressConfig() {
    }

    public int getMaxSize() {
        return maxSize;
    }

    public int getMaxPixel() {
        return maxPixel;
    }

    public boolean isReserveRaw() {
        return reserveRaw;
    }

    public boolean isEnablePixelCompress() {
        return pixelCompress;
    }

    public boolean isEnableQualityCompress() {
        return qualityCompress;
    }

    public static class Builder {

        private final CompressConfig config = new CompressConfig();

        public Builder() {
        }

        public Builder setMaxSize(int maxSize) {
            config.maxSize = maxSize;
            return this;
        }

        public Builder setMaxPixel(int maxPixel) {
            config.maxPixel = maxPixel;
            return this;
        }

        public Builder enableReserveRaw(boolean reserveRaw) {
            config.reserveRaw = reserveRaw;
            return this;
        }

        public Builder enablePixelCompress(boolean enable) {
            config.pixelCompress = enable;
            return this;
        }

        public Builder enableQualityCompress(boolean enable) {
            config.qualityCompress = enable;
            return this;
        }

        public CompressConfig create() {
            return config;
        }
    }
}
