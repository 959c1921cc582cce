// Stand-in for the TakePhoto library's TakePhoto: take a photo with the camera or pick one from the gallery.
package com.jph.takephoto.app;

import android.content.Intent;
import android.net.Uri;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;

/**
 * Starts the camera or the gallery; the host hands its activity results to onActivityResult and
 * the picked file's path arrives at the TakeResultListener.
 */
public interface TakePhoto {

    void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options);

    void onPickFromCapture(Uri outPutUri);

    void onPickMultipleWithCrop(int limit, CropOptions options);

    void onPickMultiple(int limit);

    void onEnableCompress(CompressConfig config, boolean showCompressDialog);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * Result of a take or a pick.
     */
    interface TakeResultListener {
        void takeSuccess(String path);

        void takeCancel();
    }
}
