package com.fenmelor.person.ui.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenmelor.person.R;
import com.fenmelor.person.common.view.SmoothImageView;

/**
 * ButterKnife binding that fills the annotated view field and clears it on unbind.
 */
public class ImagesDetailActivity_ViewBinding<T extends ImagesDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ImagesDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mSmoothImageView = Utils.findRequiredViewAsType(source, R.id.images_detail_smooth_image, "field 'mSmoothImageView'", SmoothImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind is an error rather than a silent no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSmoothImageView = null;

    this.target = null;
  }
}
