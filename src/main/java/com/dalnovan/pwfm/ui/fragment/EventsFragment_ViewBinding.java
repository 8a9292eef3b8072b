package com.dalnovan.pwfm.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnovan.pwfm.R;

/**
 * Binds lv_events. unbind clears it and may run only once.
 */
public class EventsFragment_ViewBinding implements Unbinder {
  private EventsFragment target;

  @UiThread
  public EventsFragment_ViewBinding(EventsFragment target, View source) {
    this.target = target;

    // Fails, naming the field, if R.id.lv_events is missing or not a ListView.
    target.lv_events = Utils.findRequiredViewAsType(source, R.id.lv_events, "field 'lv_events'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EventsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv_events = null;
  }
}
