/*
 * Copies the WebView, the volume TextView and the FrameLayout that holds the slider from the
 * podcast layout into the fragment's fields by id, and nulls them on unbind. A missing or wrongly
 * typed view makes the constructor throw, and a second unbind throws because target is already
 * null.
 */
package com.dalnovan.pwfm.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnovan.pwfm.R;

public class PodcastFragment_ViewBinding implements Unbinder {
  private PodcastFragment target;

  @UiThread
  public PodcastFragment_ViewBinding(PodcastFragment target, View source) {
    this.target = target;

    target.wv = Utils.findRequiredViewAsType(source, R.id.wv, "field 'wv'", WebView.class);
    target.tv_volume = Utils.findRequiredViewAsType(source, R.id.tv_volume, "field 'tv_volume'", TextView.class);
    target.containerFram = Utils.findRequiredViewAsType(source, R.id.fragment, "field 'containerFram'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PodcastFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wv = null;
    target.tv_volume = null;
    target.containerFram = null;
  }
}
