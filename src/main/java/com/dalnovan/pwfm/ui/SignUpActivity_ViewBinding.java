package com.dalnovan.pwfm.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.login.widget.LoginButton;
import com.dalnovan.pwfm.R;

/**
 * Connects SignUpActivity's three fields and three click handlers to views in its layout. unbind()
 * undoes every one of them.
 */
public class SignUpActivity_ViewBinding implements Unbinder {
  private SignUpActivity target;

  private View view2131230813;

  private View view2131230928;

  private View view2131230935;

  @UiThread
  public SignUpActivity_ViewBinding(SignUpActivity target) {
    // With no root view given, the views are searched in the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignUpActivity_ViewBinding(final SignUpActivity target, View source) {
    this.target = target;

    View view;
    target.edit_email = Utils.findRequiredViewAsType(source, R.id.edit_email, "field 'edit_email'", EditText.class);
    target.edit_password = Utils.findRequiredViewAsType(source, R.id.edit_password, "field 'edit_password'", EditText.class);
    target.tv_fbBtn = Utils.findRequiredViewAsType(source, R.id.login_button2, "field 'tv_fbBtn'", LoginButton.class);
    // Each clicked view is kept in a field so that unbind() can remove its listener later.
    view = Utils.findRequiredView(source, R.id.fbCustomBtn2, "method 'OnClickCustomFbBtn'");
    view2131230813 = view;
    // The debouncing listener ignores a second tap that arrives before the first one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickCustomFbBtn(Utils.castParam(p0, "doClick", 0, "OnClickCustomFbBtn", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_Signup, "method 'OnClickGotoSignup'");
    view2131230928 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickGotoSignup(Utils.castParam(p0, "doClick", 0, "OnClickGotoSignup", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_gologin, "method 'OnClickGoSignUp'");
    view2131230935 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickGoSignUp(Utils.castParam(p0, "doClick", 0, "OnClickGoSignUp", 0, TextView.class));
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SignUpActivity target = this.target;
    // A second unbind() call fails loudly instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes the check above hold on any later call.
    this.target = null;

    target.edit_email = null;
    target.edit_password = null;
    target.tv_fbBtn = null;

    view2131230813.setOnClickListener(null);
    view2131230813 = null;
    view2131230928.setOnClickListener(null);
    view2131230928 = null;
    view2131230935.setOnClickListener(null);
    view2131230935 = null;
  }
}
