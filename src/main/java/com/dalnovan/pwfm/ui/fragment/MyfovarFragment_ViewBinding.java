/*
 * Binds the favourites ListView into MyfovarFragment.lv_favor by id and clears it on unbind. A
 * second unbind throws because target is already null.
 */
package com.dalnovan.pwfm.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnovan.pwfm.R;

public class MyfovarFragment_ViewBinding implements Unbinder {
  private MyfovarFragment target;

  @UiThread
  public MyfovarFragment_ViewBinding(MyfovarFragment target, View source) {
    this.target = target;

    target.lv_favor = Utils.findRequiredViewAsType(source, R.id.lv_favor, "field 'lv_favor'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyfovarFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv_favor = null;
  }
}
