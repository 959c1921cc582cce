package com.fenmelor.person.ui.main.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenmelor.person.R;

/**
 * Binds the three text views of the notice detail layout to the fragment's fields.
 */
public class NoticeDetailFragment_ViewBinding<T extends NoticeDetailFragment> implements Unbinder {
  protected T target;

  @UiThread
  public NoticeDetailFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each view is required; a missing id or wrong type fails here, not later on use.
    target.messageTitle = Utils.findRequiredViewAsType(source, R.id.message_title, "field 'messageTitle'", TextView.class);
    target.messageTime = Utils.findRequiredViewAsType(source, R.id.message_time, "field 'messageTime'", TextView.class);
    target.messageDetail = Utils.findRequiredViewAsType(source, R.id.message_detail, "field 'messageDetail'", TextView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // A second unbind throws, since the target is cleared after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.messageTitle = null;
    target.messageTime = null;
    target.messageDetail = null;

    this.target = null;
  }
}
