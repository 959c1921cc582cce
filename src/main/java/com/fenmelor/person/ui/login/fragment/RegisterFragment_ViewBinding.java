package com.fenmelor.person.ui.login.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenmelor.person.R;
import com.fenmelor.person.ui.login.widget.Anticlockwise;
import com.fenmelor.person.ui.login.widget.ClearEditText;
import com.fenmelor.person.ui.login.widget.PaperButton;
import com.fenmelor.person.ui.login.widget.PassEditText;

/**
 * ButterKnife binding for RegisterFragment: it sets the view fields and routes clicks to
 * click(View).
 */
public class RegisterFragment_ViewBinding<T extends RegisterFragment> implements Unbinder {
  protected T target;

  /**
   * These fields keep the clickable views so unbind can detach their listeners.
   */
  private View view2131558571;

  private View view2131558590;

  private View view2131558591;

  @UiThread
  public RegisterFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.code = Utils.findRequiredViewAsType(source, R.id.code, "field 'code'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.antic_code, "field 'anticCode' and method 'click'");
    target.anticCode = Utils.castView(view, R.id.antic_code, "field 'anticCode'", Anticlockwise.class);
    view2131558571 = view;
    // The debouncing listener drops repeated taps that arrive too quickly, so one tap cannot send
    // two code requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", ClearEditText.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.password, "field 'password'", PassEditText.class);
    view = Utils.findRequiredView(source, R.id.register, "field 'register' and method 'click'");
    target.register = Utils.castView(view, R.id.register, "field 'register'", PaperButton.class);
    view2131558590 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.agreement, "field 'agreement' and method 'click'");
    target.agreement = Utils.castView(view, R.id.agreement, "field 'agreement'", TextView.class);
    view2131558591 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice is an error, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.code = null;
    target.anticCode = null;
    target.phone = null;
    target.password = null;
    target.register = null;
    target.agreement = null;

    // Listeners are detached before the references are dropped so the views stop holding the
    // fragment.
    view2131558571.setOnClickListener(null);
    view2131558571 = null;
    view2131558590.setOnClickListener(null);
    view2131558590 = null;
    view2131558591.setOnClickListener(null);
    view2131558591 = null;

    this.target = null;
  }
}
