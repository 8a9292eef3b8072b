/*
 * Collects a name, email and message and posts them to a mail endpoint. The email box is prefilled
 * from the current user's stored dictionary, first as a hint and then as text when it is tapped or
 * gains focus. On send, the name is required and a body is composed. A loading dialog is shown,
 * and Network.postMethod's callback hides it and shows a French message chosen by the server's
 * "result" field. Any result other than "OK", and a failed request, get the same no-connection
 * text.
 */
package com.dalnovan.pwfm.ui.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalnovan.pwfm.R;
import com.dalnovan.pwfm.fuser.FUser;
import com.dalnovan.pwfm.global.Constant;
import com.dalnovan.pwfm.service.Network;
import com.dalnovan.pwfm.utility.MyUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactFragment extends Fragment{

    public static final String TAG = ContactFragment.class.getSimpleName();
    @BindView(R.id.et_name_contact) EditText et_name_contact;
    @BindView(R.id.et_email_contact) EditText et_email_contact;
    @BindView(R.id.et_message_contact) EditText et_message_contact;
    private View view;

    public static ContactFragment newInstance(String str) {

        ContactFragment fragment = new ContactFragment();

        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_contact, container, false);
        ButterKnife.bind(this, view);
        // FUser.currentUser() must return a user whose dictionary holds "email"; a null value
        // throws here because toString is called on it.
        et_email_contact.setHint(FUser.currentUser().dictionary.get("email").toString());
        et_message_contact.setHint("«\u00a0Message\u00a0»");
        et_email_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Replaces whatever the user typed with the stored email. The focus listener below
                // does the same, so the field reverts to the stored address whenever it is tapped
                // or entered.
                et_email_contact.setText((String) FUser.currentUser().dictionary.get("email"));
            }
        });
        et_email_contact.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    et_email_contact.setText((String) FUser.currentUser().dictionary.get("email"));
                }
            }
        });
        return view;
    }

    @OnClick(R.id.tv_send_contact)
    void OnClickSend(TextView tv_send){
        String name = et_name_contact.getText().toString();
        // Only the name is checked; an empty email or message is still sent.
        if (name.length() < 1){
            MyUtils.showError(getActivity(), "Veuillez saisir votre nom.");
            return;
        }
        String email = et_email_contact.getText().toString();
        String message = "Hi, I'm " + name + "\n" + "\n" + et_message_contact.getText().toString();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("email", email));
        params.add(new BasicNameValuePair("message", message));
        // Every callback path below hides this dialog. The activity is kept here, since the fragment
        // may have been left before the reply.
        final Activity activity = getActivity();
        MyUtils.showLoadingDialog(activity);
        // Each branch posts its dialog work through runOnUiThread, so it runs on the main thread
        // whichever thread Network calls back on.
        Network.postMethod(Constant.MAILAPI, params, new Network.ServiceResponse() {
            @Override
            public void onSuccess(JSONObject response) throws JSONException {
                // Compared exactly and case-sensitively, so any other value, such as "ok", takes
                // the else branch.
                final String result = response.getString("result");
                if (result.equals("OK")){
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            MyUtils.hideLoadingDialog();
                            MyUtils.showMessage(activity, "Merci pour votre message, nous vous répondrons dans les plus brefs délais!");
                        }
                    });
                }else{
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            MyUtils.hideLoadingDialog();
                            MyUtils.showMessage(activity, "Votre téléphone n’est pas connecté à Internet.");
                        }
                    });
                }
            }

            @Override
            public void onFailed() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MyUtils.hideLoadingDialog();
                        MyUtils.showMessage(activity, "Votre téléphone n’est pas connecté à Internet.");
                    }
                });
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        System.gc();
        view=null;
    }

}
