/*
 * Wires RadioFragment's views and click handlers. The constructor finds each required view in the
 * inflated layout and casts it into the fragment's field. It attaches debounced listeners that
 * call OnClickFavoText and OnClickPlayPauseText with the clicked view cast to TextView. unbind
 * reverses this by nulling the fields and detaching the listeners, and works once only.
 */
package com.dalnovan.pwfm.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnovan.pwfm.R;
import com.dalnovan.pwfm.libs.CustomTextView;

public class RadioFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, and its null value is the guard that makes a second unbind throw.
   */
  private RadioFragment target;

  /**
   * Kept so unbind can detach the click listener after the fragment's field has been nulled.
   */
  private View tvFavorView;

  private View tvPlayView;

  @UiThread
  public RadioFragment_ViewBinding(final RadioFragment target, View source) {
    this.target = target;

    View view;
    // Required lookups: a missing id or a view of the wrong type makes Butter Knife throw while
    // binding instead of leaving a null field.
    target.tv_artist_radio = Utils.findRequiredViewAsType(source, R.id.tv_artist_radio, "field 'tv_artist_radio'", CustomTextView.class);
    target.tv_title_radio = Utils.findRequiredViewAsType(source, R.id.tv_title_radio, "field 'tv_title_radio'", CustomTextView.class);
    target.iv_currentTrackImg = Utils.findRequiredViewAsType(source, R.id.iv_currentTrackImg, "field 'iv_currentTrackImg'", ImageView.class);
    target.tv_volume = Utils.findRequiredViewAsType(source, R.id.tv_volume, "field 'tv_volume'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_favor, "field 'tv_favor' and method 'OnClickFavoText'");
    target.tv_favor = Utils.castView(view, R.id.tv_favor, "field 'tv_favor'", TextView.class);
    tvFavorView = view;
    // The debouncing listener ignores rapid repeat clicks, so a double tap does not start two
    // favourite saves or toggle playback twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClickFavoText(Utils.castParam(clicked, "doClick", 0, "OnClickFavoText", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_play, "field 'tv_play' and method 'OnClickPlayPauseText'");
    target.tv_play = Utils.castView(view, R.id.tv_play, "field 'tv_play'", TextView.class);
    tvPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClickPlayPauseText(Utils.castParam(clicked, "doClick", 0, "OnClickPlayPauseText", 0, TextView.class));
      }
    });
    target.lv_history = Utils.findRequiredViewAsType(source, R.id.lv_history, "field 'lv_history'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RadioFragment target = this.target;
    // A second call finds target already null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_artist_radio = null;
    target.tv_title_radio = null;
    target.iv_currentTrackImg = null;
    target.tv_volume = null;
    target.tv_favor = null;
    target.tv_play = null;
    target.lv_history = null;

    // Detaches the listeners, whose closures reference the fragment, so the views no longer reach
    // it.
    tvFavorView.setOnClickListener(null);
    tvFavorView = null;
    tvPlayView.setOnClickListener(null);
    tvPlayView = null;
  }
}
