/*
 * Copies the three TextViews of the about layout into the fragment's fields by id, and clears them
 * again on unbind. A missing or wrongly typed view makes the constructor throw.
 */
package com.dalnovan.pwfm.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnovan.pwfm.R;

public class AboutusFragment_ViewBinding implements Unbinder {
  private AboutusFragment target;

  @UiThread
  public AboutusFragment_ViewBinding(AboutusFragment target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title_about, "field 'tv_title'", TextView.class);
    target.tv_des = Utils.findRequiredViewAsType(source, R.id.tv_des_about, "field 'tv_des'", TextView.class);
    target.tv_url = Utils.findRequiredViewAsType(source, R.id.tv_url_about, "field 'tv_url'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutusFragment target = this.target;
    // A second unbind fails here because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.tv_des = null;
    target.tv_url = null;
  }
}
