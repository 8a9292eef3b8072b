/*
 * Connects SignUpActivity's annotated fields and click handlers to views in its window. The
 * constructor looks up the two text fields and the Facebook login button by id. It then installs
 * click listeners on fbCustomBtn2, tv_Signup and tv_gologin that cast the clicked view and call
 * the matching activity method. unbind reverses this a single time: it nulls the activity's view
 * fields, removes the listeners and drops its own references, and a second call throws
 * IllegalStateException.
 */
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

public class SignUpActivity_ViewBinding implements Unbinder {
  private SignUpActivity target;

  private View fbCustomBtn2View;

  private View tvSignupView;

  private View tvGologinView;

  @UiThread
  public SignUpActivity_ViewBinding(SignUpActivity target) {
    // Uses the window's decor view as the root, so each id is searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignUpActivity_ViewBinding(final SignUpActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an error if the id is missing or the view has another
    // type; the quoted description is used only in that error message.
    target.edit_email = Utils.findRequiredViewAsType(source, R.id.edit_email, "field 'edit_email'", EditText.class);
    target.edit_password = Utils.findRequiredViewAsType(source, R.id.edit_password, "field 'edit_password'", EditText.class);
    target.tv_fbBtn = Utils.findRequiredViewAsType(source, R.id.login_button2, "field 'tv_fbBtn'", LoginButton.class);
    view = Utils.findRequiredView(source, R.id.fbCustomBtn2, "method 'OnClickCustomFbBtn'");
    fbCustomBtn2View = view;
    // The debouncing listener filters rapid repeat clicks before calling doClick, which casts the
    // view to the handler's parameter type.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClickCustomFbBtn(Utils.castParam(clicked, "doClick", 0, "OnClickCustomFbBtn", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_Signup, "method 'OnClickSignUp'");
    tvSignupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClickSignUp(Utils.castParam(clicked, "doClick", 0, "OnClickSignUp", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_gologin, "method 'OnClickGotoLogin'");
    tvGologinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClickGotoLogin(Utils.castParam(clicked, "doClick", 0, "OnClickGotoLogin", 0, TextView.class));
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SignUpActivity target = this.target;
    // target doubles as the bound marker: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edit_email = null;
    target.edit_password = null;
    target.tv_fbBtn = null;

    // Listeners are removed before the view references are dropped, so the views no longer call
    // back into the activity.
    fbCustomBtn2View.setOnClickListener(null);
    fbCustomBtn2View = null;
    tvSignupView.setOnClickListener(null);
    tvSignupView = null;
    tvGologinView.setOnClickListener(null);
    tvGologinView = null;
  }
}
