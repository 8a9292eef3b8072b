/*
 * Ties ContactFragment to its layout. The constructor looks up the name, email and message fields
 * and the send view by id, and wires the send view's click to the fragment's OnClickSend. unbind
 * reverses both and may run only once.
 */
package com.dalnovan.pwfm.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnovan.pwfm.R;

/**
 * Binds the three EditText fields and sends clicks on tv_send_contact to OnClickSend.
 */
public class ContactFragment_ViewBinding implements Unbinder {
  private ContactFragment target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  private View tvSendContact;

  @UiThread
  public ContactFragment_ViewBinding(final ContactFragment target, View source) {
    this.target = target;

    View view;
    target.et_name_contact = Utils.findRequiredViewAsType(source, R.id.et_name_contact, "field 'et_name_contact'", EditText.class);
    target.et_email_contact = Utils.findRequiredViewAsType(source, R.id.et_email_contact, "field 'et_email_contact'", EditText.class);
    target.et_message_contact = Utils.findRequiredViewAsType(source, R.id.et_message_contact, "field 'et_message_contact'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_send_contact, "method 'OnClickSend'");
    tvSendContact = view;
    // DebouncingOnClickListener ignores a repeat click until the main thread has handled the
    // previous one, so a quick double tap triggers one send.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The clicked view is cast to TextView to match the method's parameter; castParam throws
        // if the view with that id is of another type.
        target.OnClickSend(Utils.castParam(clicked, "doClick", 0, "OnClickSend", 0, TextView.class));
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_name_contact = null;
    target.et_email_contact = null;
    target.et_message_contact = null;

    // Removing the listener stops later clicks from reaching a fragment whose fields are now null.
    tvSendContact.setOnClickListener(null);
    tvSendContact = null;
  }
}
