// Stand-in for the TakePhoto library's CompressConfig: the compression settings (not applied by this stand-in).
package com.jph.takephoto.compress;

/**
 * Compression settings: the longest side in pixels.
 */
public class CompressConfig {
    private final int mMaxPixel;

    private CompressConfig(int maxPixel) {
        mMaxPixel = maxPixel;
    }

    public static class Builder {
        private int mMaxPixel = 1200;

        public Builder setMaxPixel(int maxPixel) {
            mMaxPixel = maxPixel;
            return this;
        }

        public CompressConfig create() {
            return new CompressConfig(mMaxPixel);
        }
    }
}
