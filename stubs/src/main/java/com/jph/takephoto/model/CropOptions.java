// Stand-in for the TakePhoto library's CropOptions: the crop settings (not applied by this stand-in).
package com.jph.takephoto.model;

/**
 * Crop settings: output size and whether the library's own crop screen is used.
 */
public class CropOptions {
    private final int mOutputX;
    private final int mOutputY;
    private final boolean mWithOwnCrop;

    private CropOptions(Builder builder) {
        mOutputX = builder.mOutputX;
        mOutputY = builder.mOutputY;
        mWithOwnCrop = builder.mWithOwnCrop;
    }

    public static class Builder {
        private int mOutputX;
        private int mOutputY;
        private boolean mWithOwnCrop;

        public Builder setOutputX(int outputX) {
            mOutputX = outputX;
            return this;
        }

        public Builder setOutputY(int outputY) {
            mOutputY = outputY;
            return this;
        }

        public Builder setWithOwnCrop(boolean withOwnCrop) {
            mWithOwnCrop = withOwnCrop;
            return this;
        }

        public CropOptions create() {
            return new CropOptions(this);
        }
    }
}
