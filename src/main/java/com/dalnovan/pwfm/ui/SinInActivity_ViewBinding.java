/*
 * Connects SinInActivity's annotated fields and click handlers to views in its window. The
 * constructor looks up the Facebook login button and the two text fields by id. It then installs
 * click listeners on fbCustomBtn1, tv_gotoSignup and tv_signin that cast the clicked view and call
 * the matching activity method. unbind undoes this a single time: it clears the fields and
 * listeners, and a second call throws IllegalStateException.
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

public class SinInActivity_ViewBinding implements Unbinder {
  private SinInActivity target;

  private View fbCustomBtn1View;

  private View tvGotoSignupView;

  private View tvSigninView;

  @UiThread
  public SinInActivity_ViewBinding(SinInActivity target) {
    // Searches from the window's decor view, so each id is looked up across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SinInActivity_ViewBinding(final SinInActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong type raises an error whose message includes the quoted
    // description.
    target.tv_fbBtn = Utils.findRequiredViewAsType(source, R.id.login_button1, "field 'tv_fbBtn'", LoginButton.class);
    target.edit_email = Utils.findRequiredViewAsType(source, R.id.edit_email_signin, "field 'edit_email'", EditText.class);
    target.edit_password = Utils.findRequiredViewAsType(source, R.id.edit_password_signin, "field 'edit_password'", EditText.class);
    view = Utils.findRequiredView(source, R.id.fbCustomBtn1, "method 'OnClickCustomFbBtn'");
    fbCustomBtn1View = view;
    // The debouncing listener filters rapid repeat clicks, and doClick casts the view to the
    // parameter type of the activity handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClickCustomFbBtn(Utils.castParam(clicked, "doClick", 0, "OnClickCustomFbBtn", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_gotoSignup, "method 'OnClickGotoSignup'");
    tvGotoSignupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClickGotoSignup(Utils.castParam(clicked, "doClick", 0, "OnClickGotoSignup", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_signin, "method 'OnClickSignIn'");
    tvSigninView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClickSignIn(Utils.castParam(clicked, "doClick", 0, "OnClickSignIn", 0, TextView.class));
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SinInActivity target = this.target;
    // target acts as the bound marker: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_fbBtn = null;
    target.edit_email = null;
    target.edit_password = null;

    // Each listener is removed before its view reference is dropped, so the views stop calling
    // into the activity.
    fbCustomBtn1View.setOnClickListener(null);
    fbCustomBtn1View = null;
    tvGotoSignupView.setOnClickListener(null);
    tvGotoSignupView = null;
    tvSigninView.setOnClickListener(null);
    tvSigninView = null;
  }
}
