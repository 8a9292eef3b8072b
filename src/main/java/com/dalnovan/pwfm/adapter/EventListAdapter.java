/*
 * Binds a list of EventModel items to event rows showing date, place, price, lineup and image,
 * each with an email field and a participate button. Pressing the button checks the email, then
 * looks the event up in Global.eventsModels and refuses it if its isWinner flag is already set.
 * Otherwise it sends the email and event ID through Network.getServerInfo and posts the result as
 * a "showmessage" event on the default EventBus. The email field is filled from the signed-in
 * FUser's locally stored dictionary on click or focus.
 */
package com.dalnovan.pwfm.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.dalnovan.pwfm.R;
import com.dalnovan.pwfm.fuser.FUser;
import com.dalnovan.pwfm.global.Constant;
import com.dalnovan.pwfm.global.Global;
import com.dalnovan.pwfm.libs.CustomTextView;
import com.dalnovan.pwfm.models.EventModel;
import com.dalnovan.pwfm.service.MessageEvent;
import com.dalnovan.pwfm.service.Network;
import com.dalnovan.pwfm.utility.MyUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class EventListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Kept by reference, not copied, so getCount and getView follow any later changes the caller
     * makes to this list.
     */
    private ArrayList<EventModel> eventsModels;
    /**
     * Caches a row's child views so a recycled row skips the findViewById lookups; it is stored as
     * the row view's tag.
     */
    static class ViewHolder {
        TextView tv_date_event;
        TextView tv_location_event;
        TextView tv_price_event;
        TextView tv_participe_event;
        ImageView iv_img_event;
        CustomTextView st_name_event;
        EditText et_email_event;
    }

    public EventListAdapter(Context c, ArrayList<EventModel> eventsModels) {
        this.eventsModels = eventsModels;
        this.context = c;
        layoutInflater = LayoutInflater.from(c);
    }

    @Override
    public int getCount() {
        return eventsModels.size();
    }

    @Override
    public Object getItem(int i) {
        return eventsModels.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the ID, so IDs change if the list is reordered.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        // Views are inflated and looked up only for a new row; a recycled row gets its holder back
        // from its tag.
        if (view == null) {
            view = layoutInflater.inflate(R.layout.row_events, null);
            holder = new ViewHolder();
            holder.tv_date_event = (TextView) view.findViewById(R.id.tv_date_event);
            holder.tv_location_event= (TextView) view.findViewById(R.id.tv_location_event);
            holder.tv_price_event = (TextView) view.findViewById(R.id.tv_price_event);
            holder.tv_participe_event = (TextView) view.findViewById(R.id.tv_participe_event);
            holder.iv_img_event = (ImageView) view.findViewById(R.id.iv_img_event);
            holder.st_name_event = (CustomTextView) view.findViewById(R.id.st_name_event);
            holder.et_email_event = (EditText) view.findViewById(R.id.et_email_event);
            view.setTag(holder);
        } else holder = (ViewHolder) view.getTag();

        final EventModel model = eventsModels.get(position);
        holder.tv_date_event.setText(model.date);
        holder.tv_location_event.setText(model.place);
        // The price gets a fixed label in front, e.g. a prix of "20" shows as PRIX:20.
        holder.tv_price_event.setText("PRIX:"+model.prix);
        holder.st_name_event.setText(model.lineup);
        // FUser.currentUser() returns null when no one is signed in, so binding a row requires a
        // signed-in user with a stored dictionary.
        holder.et_email_event.setHint( (String) FUser.currentUser().dictionary.get("email"));

        // Picasso loads the image asynchronously into the recycled ImageView, taking the place of
        // any earlier load aimed at that view.
        Picasso.with(context).load(model.imageUrl).into(holder.iv_img_event);
        // Listeners are set again on every bind so that they capture this row's current position
        // and holder.
        holder.tv_participe_event.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String email = holder.et_email_event.getText().toString();
                // An invalid email stops here with an error, and no request is sent.
                if(!Global.validEmail(email)){
                    MyUtils.showError(context, "S'il vous plaît, mettez une adresse email valide.");
                    return;
                }
                // Reads the event from Global.eventsModels at the same position, so that list must
                // hold the events in this adapter's order; the flag is read and set on that
                // object.
                final EventModel eventModel = Global.eventsModels.get(position);
                // isWinner serves as an already-registered flag: once a call succeeds, later taps
                // on this event show this message without calling the server.
                if(eventModel.isWinner){

                    MyUtils.showError(context, "Ton inscription a déjà été prise en compte!");
                    return;
                }
                String url = Constant.PARTICIPERAPI+Uri.encode(email)+ "&idevent="+Uri.encode(String.valueOf(eventModel.ID));
                // The dialog shown here is hidden on both outcomes below.
                MyUtils.showLoadingDialog(context);
                    Network.getServerInfo(url, new Network.ServiceResponse() {
                        @Override
                        public void onSuccess(JSONObject jsonObject) throws JSONException {
                            MyUtils.hideLoadingDialog();
                            // Marks the event so a repeat tap is refused locally.
                            eventModel.isWinner =true;
                            // The message is posted on the EventBus instead of being shown here; a
                            // subscriber for "showmessage" displays it.
                            EventBus.getDefault().post(new MessageEvent("showmessage", "Inscription enregistrée!"));
                        }

                        @Override
                        public void onFailed() {
                            MyUtils.hideLoadingDialog();
                            // Every failure is reported with this connection message, whatever
                            // caused it.
                            EventBus.getDefault().post(new MessageEvent("showmessage", "Votre téléphone n’est pas connecté à Internet."));
                        }
                    });
            }
        });

        holder.et_email_event.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the field replaces any typed text with the stored email.
                holder.et_email_event.setText( (String) FUser.currentUser().dictionary.get("email"));
            }
        });
        holder.et_email_event.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Gaining focus fills in the stored email; losing focus only sets the hint again
                // and leaves the typed text in place.
                if(b){
                    holder.et_email_event.setText( (String) FUser.currentUser().dictionary.get("email"));
                }else{
                    holder.et_email_event.setHint( (String) FUser.currentUser().dictionary.get("email"));
                }
            }
        });
        return view;
    }


}
