/*
 * Offers a dialog to take a photo with the camera or pick one from the gallery, and hands the
 * choice to TakePhoto with compression on and optional cropping. Web file chooser callbacks can be
 * passed in. If the dialog is dismissed without a choice, they receive null and are cleared.
 * Results of a choice arrive through TakePhoto, not through this class.
 */
package com.fenmelor.person.util;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AlertDialog;

import com.fenmelor.person.R;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.tencent.smtt.sdk.ValueCallback;

import java.io.File;

/**
 * 调用系统相机以及相册
 */

public class PhotoChoice {
    private Context mContext;
    /**
     * Set when a dialog item is tapped, and read on dismiss to tell a choice from a cancel.
     */
    private boolean hasSelect = false;
    /**
     * The single-URI callback, held from showDialog until the dialog is dismissed without a
     * choice.
     */
    ValueCallback<Uri> downValueCallback;
    /**
     * The URI-array callback, handled the same way as the single-URI callback.
     */
    ValueCallback<Uri[]> heightValueCallback;

    public PhotoChoice(Context context) {
        mContext = context;
    }


    public void showDialog(final TakePhoto takePhoto, final boolean hasCompress) {
        // Same dialog without web callbacks, so dismissing it sends nothing.
        showDialog(takePhoto, hasCompress, null, null);
    }

    public void showDialog(final TakePhoto takePhoto, final boolean hasCompress, ValueCallback<Uri> valueCallback, ValueCallback<Uri[]> valueCallbackHeight) {
        this.downValueCallback = valueCallback;
        this.heightValueCallback = valueCallbackHeight;
        hasSelect = false;
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("选择图片")
                .setItems(R.array.camera_gallery, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Compression is set up before either source is chosen, so both camera and
                        // gallery results are compressed.
                        configCompress(takePhoto);
                        hasSelect = true;
                        switch (which) {
                            case 0:
                                // 0为拍照，否则为从相册中选择
                                File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
                                // The temp folder is created on first use, before the URI is
                                // handed to the camera.
                                if (!file.getParentFile().exists())
                                    file.getParentFile().mkdirs();
                                Uri imageUri = Uri.fromFile(file);

                                // hasCompress chooses the cropping variant; compression itself was
                                // already enabled above.
                                if (hasCompress) {
                                    takePhoto.onPickFromCaptureWithCrop(imageUri, getCropOptions());
                                } else {
                                    takePhoto.onPickFromCapture(imageUri);
                                }
                                break;
                            default:
                                if (hasCompress) {
                                    // A count of 1 limits the gallery pick to a single image.
                                    takePhoto.onPickMultipleWithCrop(1, getCropOptions());
                                } else {
                                    takePhoto.onPickMultiple(1);
                                }
                                break;

                        }
                    }
                });
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // hasSelect is reset for each dialog, so only a dismissal without a choice sends
                // the null result.
                if (!hasSelect) {
                    if (downValueCallback != null) {
                        // 因为此类情况是h5调用系统相册调用，但是没有选择图片时返回给
                        // h5回调后要置null，不然再次点击无效
                        downValueCallback.onReceiveValue(null);
                        downValueCallback = null;
                    }
                    if (heightValueCallback != null) {
                        heightValueCallback.onReceiveValue(null);
                        heightValueCallback = null;
                    }
                }
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * 配置压缩大小
     */
    private void configCompress(TakePhoto takePhoto) {
        // Only the last setMaxPixel call shapes the config, so the maximum pixel value used is the
        // larger of width and height.
        int maxSize = 100 * 1024;
        int width = 800;
        int height = 800;
        // The larger of width and height wins, which is 800 here.
        CompressConfig config = new CompressConfig.Builder().setMaxPixel(maxSize).setMaxPixel(width >= height ? width : height).create();
        takePhoto.onEnableCompress(config, true);
    }

    /**
     * The crop output is 800x600, using TakePhoto's own crop screen.
     */
    private CropOptions getCropOptions() {
        int height = 600;
        int width = 800;

        CropOptions.Builder builder = new CropOptions.Builder();

        builder.setOutputX(width).setOutputY(height);
        builder.setWithOwnCrop(true);
        return builder.create();
    }
}
