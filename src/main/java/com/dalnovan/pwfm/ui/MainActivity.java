/*
 * Runs the main screen: a drawer whose rows swap fragments into one frame, an animated title, a
 * banner ad, and a start-up load that fills Global.songModels and Global.eventsModels. onCreate
 * builds the views and fragments first. If the device is online, it then runs a chained fetch: the
 * user record, the track history, the user's won events into winnersAr, the event list, and
 * finally the radio fragment. Volume keys and logout reach other screens as EventBus messages, and
 * this activity handles "showmessage" and "pauseradio" only between onStart and onStop. The title
 * animation runs on a Handler from setUis until logout or onDestroy.
 */
package com.dalnovan.pwfm.ui;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.squareup.picasso.Picasso;
import com.evlaren.widget.CircularImageView;
import com.dalnovan.pwfm.R;
import com.dalnovan.pwfm.fuser.FUser;
import com.dalnovan.pwfm.global.Constant;
import com.dalnovan.pwfm.global.Global;
import com.dalnovan.pwfm.models.EventModel;
import com.dalnovan.pwfm.models.SongModel;
import com.dalnovan.pwfm.service.MessageEvent;
import com.dalnovan.pwfm.service.Network;
import com.dalnovan.pwfm.service.NetworkHelper;
import com.dalnovan.pwfm.ui.fragment.AboutusFragment;
import com.dalnovan.pwfm.ui.fragment.ContactFragment;
import com.dalnovan.pwfm.ui.fragment.EventsFragment;
import com.dalnovan.pwfm.ui.fragment.MyfovarFragment;
import com.dalnovan.pwfm.ui.fragment.PodcastFragment;
import com.dalnovan.pwfm.ui.fragment.RadioFragment;
import com.dalnovan.pwfm.utility.MyUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for every drawer row itself, and onClick tells the rows apart by
 * reference.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener{
    static final String TAG = "MainActivity ===>";
    /**
     * These fields are filled by ButterKnife.bind in onCreate through MainActivity_ViewBinding, so
     * they are null until then, and setUis needs leftMenuView already bound.
     */
    @BindView(R.id.leftDrawerLayout)    View                leftMenuView;
    @BindView(R.id.drawer_layout)       DrawerLayout        mDrawerLayout;
    @BindView(R.id.tv_apptitle)         TextView            tv_apptitle;

    /**
     * These views are looked up inside the drawer view by setUis rather than bound, so they exist
     * only after setUis has run.
     */
    LinearLayout    ll_radio, ll_myfavor, ll_events, ll_podcast, ll_aboutus, ll_contact, ll_logout;
    ImageView       iv_mark;
    CircularImageView ci_userimage;
    TextView        tv_username;


    /**
     * These fields are static, so every MainActivity instance shares them. setUis replaces all six
     * fragments each time an activity is created, and switchFragment refreshes fragmentManager
     * before each use.
     */
    public static FragmentManager fragmentManager;
    public static Fragment mRadioFragment, mEventFragment, mPodcastFragment, mAboutusFragment, mMyfavorFragment, mContactFragment;

    /**
     * This value is both the duration of each title fade and the delay between runnable steps, in
     * milliseconds, so each fade ends as the next step starts.
     */
    private final int interval = 3000;
    /**
     * This Handler is replaced in setUis just before the loop starts, and stopRepeatingTask must
     * remove callbacks from the same Handler that posted them.
     */
    private Handler handler = new Handler();
    public Animation in,out;
    /**
     * isFadeIn picks the next animation, and isTitle picks the background and flips after each
     * fade-out. So each background covers one fade-in and one fade-out, which is 6000 ms at an
     * interval of 3000.
     */
    public boolean isFadeIn = true, isTitle = true;
    //IDs of events the user has won
    JSONArray winnersAr = new JSONArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // This must run before setUis, which reads the bound leftMenuView.
        ButterKnife.bind(this);

        // This runs before the network check, so the drawer and the title animation work even
        // offline.
        setUis();

        // When offline, start-up stops here with no data load and no ad. The frame stays empty
        // until a drawer row is picked.
        if (!NetworkHelper.isOnline(this)){
            MyUtils.showMessage(this, "Network Offline");
            return;
        }


        getUserInfo_TrackInfo();
        setAdmob();
    }

    /**
     * Volume keys post a message only on ACTION_DOWN, so one press and release sends one message.
     * They then return false without calling super, so they are reported as not handled here. All
     * other keys take the normal path.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        int action = keyEvent.getAction();
        int keyCode = keyEvent.getKeyCode();
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (action == KeyEvent.ACTION_DOWN) {
                    Log.d("CRS1=>", "KEYCODE_VOLUME_UP");
                    EventBus.getDefault().post(new MessageEvent("volumeup", 0));
                }
                return false;

            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (action == KeyEvent.ACTION_DOWN) {
                    Log.d("CRS1=>", "KEYCODE_VOLUME_DOWN");
                    EventBus.getDefault().post(new MessageEvent("volumedown", 0));
                }
                return false;
            default:
                return super.dispatchKeyEvent(keyEvent);
        }
    }

    /**
     * Creates the six fragments, wires the drawer rows, and fills the drawer header. Any exception
     * thrown while reading the user's "picture" or "fullname" falls through to the catch, which
     * shows iv_mark alone.
     */
    void setUis(){
        mRadioFragment      = RadioFragment.newInstance("OK");
        mAboutusFragment    = AboutusFragment.newInstance("OK");
        mMyfavorFragment    = MyfovarFragment.newInstance("OK");
        mEventFragment      = EventsFragment.newInstance("OK");
        mPodcastFragment    = PodcastFragment.newInstance("OK");
        mContactFragment    = ContactFragment.newInstance("OK");

        ll_radio    = (LinearLayout) leftMenuView.findViewById(R.id.ll_radio);
        ll_myfavor  = (LinearLayout) leftMenuView.findViewById(R.id.ll_myfavor);
        ll_events   = (LinearLayout) leftMenuView.findViewById(R.id.ll_events);
        ll_podcast  = (LinearLayout) leftMenuView.findViewById(R.id.ll_podcast);
        ll_aboutus  = (LinearLayout) leftMenuView.findViewById(R.id.ll_aboutus);
        ll_contact  = (LinearLayout) leftMenuView.findViewById(R.id.ll_contact);
        ll_logout   = (LinearLayout) leftMenuView.findViewById(R.id.ll_logout);
        ll_radio.setOnClickListener(this);
        ll_myfavor.setOnClickListener(this);
        ll_events.setOnClickListener(this);
        ll_podcast.setOnClickListener(this);
        ll_aboutus.setOnClickListener(this);
        ll_contact.setOnClickListener(this);
        ll_logout.setOnClickListener(this);


        iv_mark        = (ImageView) leftMenuView.findViewById(R.id.iv_mark);
        ci_userimage   = (CircularImageView) leftMenuView.findViewById(R.id.ci_userimage);
        tv_username    = (TextView) leftMenuView.findViewById(R.id.tv_username);

        try {
            // Visibility is set for the success case first, and the catch block reverses it.
            iv_mark.setVisibility(View.GONE);
            tv_username.setVisibility(View.VISIBLE);
            ci_userimage.setVisibility(View.VISIBLE);
            String fPhotourl        = FUser.currentUser().dictionary.get("picture").toString();
            String fUsername        = FUser.currentUser().dictionary.get("fullname").toString();
            Picasso.with(this).load(fPhotourl).into(ci_userimage);
            tv_username.setText(fUsername);
        }catch (Exception e){
            tv_username.setVisibility(View.GONE);
            ci_userimage.setVisibility(View.GONE);
            iv_mark.setVisibility(View.VISIBLE);
        }

        in = new AlphaAnimation(0.0f, 1.0f);
        in.setDuration(interval);
        out = new AlphaAnimation(1.0f, 0.0f);
        out.setDuration(interval);

        AnimationSet set = new AnimationSet(true);
        set.addAnimation(out);
        set.addAnimation(in);

        handler = new Handler();
        // The first step runs at once rather than after a delay, and each step then schedules the
        // next one.
        startRepeatingTask();
    }
    // Fades the app title in and out, switching its background after each fade-out, and reschedules itself
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (isFadeIn){
                    if (isTitle){
                        tv_apptitle.setBackgroundResource(R.drawable.nav_piwi);
                    }else{
                        tv_apptitle.setBackgroundResource(R.drawable.nav_des);
                    }
                    tv_apptitle.startAnimation(in);
                    isFadeIn = false;
                }else{
                    tv_apptitle.startAnimation(out);
                    isFadeIn = true;
                    isTitle = !isTitle;
                }
            } finally {
                // Because this is in finally, a step that throws still schedules the next one. The
                // loop only ends when removeCallbacks takes out the pending post.
                handler.postDelayed(runnable, interval);
            }
        }
    };
    void startRepeatingTask() {
        // Calling this while the loop is already running would start a second chain, because every
        // run posts itself again.
        runnable.run();
    }
    /**
     * Removing the pending post ends the loop, since only run reschedules it.
     */
    void stopRepeatingTask() {handler.removeCallbacks(runnable);}
    /**
     * Loads a default banner request, and it is reached only on the online path of onCreate.
     */
    void setAdmob(){
        AdView adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    public void openLeftMenu(){
        mDrawerLayout.openDrawer(leftMenuView);
    }

    public void closeLeftMenu(){
        // The check makes this a no-op on a closed drawer, which lets switchFragment call it
        // unconditionally.
        if (mDrawerLayout.isDrawerOpen(leftMenuView)){
            mDrawerLayout.closeDrawer(leftMenuView);
        }
    }

    @OnClick(R.id.tv_menu)
    void OnClickMenuBtn(TextView tv){
        // The same menu button toggles the drawer open or closed depending on its current state.
        if (mDrawerLayout.isDrawerOpen(leftMenuView)){
            closeLeftMenu();
        }else{
            openLeftMenu();
        }
    }

    @Override
    public void onClick(View view) {
        if (view == ll_radio){
            switchFragment(mRadioFragment, RadioFragment.TAG);
        }else if (view == ll_myfavor){
            switchFragment(mMyfavorFragment, MyfovarFragment.TAG);
        }else if (view == ll_events){
            switchFragment(mEventFragment, EventsFragment.TAG);
        }else if (view == ll_podcast){
            switchFragment(mPodcastFragment, PodcastFragment.TAG);
        }else if (view == ll_aboutus){
            switchFragment(mAboutusFragment, AboutusFragment.TAG);
        }else if (view == ll_contact){
            switchFragment(mContactFragment, ContactFragment.TAG);
        }else if (view == ll_logout){
            // Logout pauses both players, stops the title loop, signs out and opens the sign-in
            // screen. finish then removes this activity so Back does not return to it.
            closeLeftMenu();
            EventBus.getDefault().post(new MessageEvent("pausepodcast", 0));
            // This activity is registered at this point, so its own onEvent also receives
            // "pauseradio" and pauses Global.mediaPlayer.
            EventBus.getDefault().post(new MessageEvent("pauseradio", 0));
            stopRepeatingTask();

            FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
            firebaseAuth.signOut();
            startActivity(new Intent(MainActivity.this, SinInActivity.class));
            finish();
        }
    }
    /**
     * replace removes whatever fragment is in frame_layout and reuses the same static instance on
     * each switch. The transaction is not added to the back stack, so Back does not step through
     * earlier fragments.
     */
    void switchFragment(Fragment fragment, String tag){
        closeLeftMenu();
        fragmentManager = getFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.frame_layout, fragment, tag).commit();
    }


    /**
     * The steps are nested so that each one starts only after the one before it succeeds.
     * fetchEventParse must fill winnersAr before eventsParse reads it. A failure at any network
     * step ends the chain, so the radio fragment is not shown by it; the loading dialog is then
     * hidden and the message shown.
     */
    void getUserInfo_TrackInfo(){
        MyUtils.showLoadingDialog(MainActivity.this);
        FUser.currentUser().fetchInBackground(new FUser.CallbadkFirebase() {
            @Override
            public void onSuccess(final DataSnapshot snapshot) {
                // The response is read by trackHistoryParse into Global.songModels, and only after
                // that does the chain move on.
                Network.getServerInfo("https://www.radioking.com/widgets/api/v1/radio/3616/track/ckoi?limit=10", new Network.ServiceResponse() {
                    @Override
                    public void onSuccess(JSONObject result) throws JSONException {
                        trackHistoryParse(result);
                        for (int i = 0; i < Global.songModels.size(); i++){
                            Log.i(TAG, Global.songModels.get(i).title);
                        }
                        getParticipeIfo_EventInfo();
                    }
                    @Override
                    public void onFailed() {
                        MyUtils.hideLoadingDialog();
                        EventBus.getDefault().post(new MessageEvent("showmessage", "Votre téléphone n’est pas connecté à Internet."));
                    }
                });
            }

            @Override
            public void onFailed(DatabaseError databaseError) {
                // A failed user fetch shows the error directly rather than through a "showmessage"
                // post.
                MyUtils.showError(MainActivity.this, "Votre téléphone n’est pas connecté à Internet.");
            }
        });

    }
    void getParticipeIfo_EventInfo(){
        String mail;
        try {
            mail = URLEncoder.encode(String.valueOf(FUser.currentUser().dictionary.get("email")), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // The Java platform always supports UTF-8, so this fallback, which sends the raw
            // email, is not reached in practice.
            mail = String.valueOf(FUser.currentUser().dictionary.get("email"));
        }
        Network.getServerInfo(Constant.FETCHPARTICIPERAPI + mail, new Network.ServiceResponse() {
            @Override
            public void onSuccess(JSONObject result) throws JSONException {
                fetchEventParse(result);
                getEventModel();
            }

            @Override
            public void onFailed() {
                MyUtils.hideLoadingDialog();
                EventBus.getDefault().post(new MessageEvent("showmessage", "Votre téléphone n’est pas connecté à Internet."));
            }
        });
    }
    void getEventModel(){
        Network.getServerInfo(Constant.EVENTSAPI, new Network.ServiceResponse() {
            @Override
            public void onSuccess(JSONObject result) throws JSONException {
                eventsParse(result);
                Log.i(TAG, Global.eventsModels.toString());
                // The radio fragment is placed here only when every step of the chain has
                // succeeded.
                switchFragment(mRadioFragment, RadioFragment.TAG);
            }
            @Override
            public void onFailed() {
                MyUtils.hideLoadingDialog();
                EventBus.getDefault().post(new MessageEvent("showmessage", "Votre téléphone n’est pas connecté à Internet."));
            }
        });
    }


    /**
     * This reads exactly the first 10 entries. The list is cleared first, so a new main screen
     * does not add them twice. With fewer, getJSONObject throws a JSONException, and the songs
     * already added stay in Global.songModels.
     */
    void trackHistoryParse(JSONObject object) throws JSONException {
        JSONArray ar = object.getJSONArray("data");
        Global.songModels.clear();
        for (int i = 0; i < Constant.LIMITSONGS; i++){
            JSONObject jsonObject = ar.getJSONObject(i);
            String cover = jsonObject.getString("cover");
            // Characters 11 to 15 of a "yyyy-MM-ddTHH:mm:ss" timestamp are "HH:mm". A shorter
            // value throws StringIndexOutOfBoundsException rather than JSONException.
            String startTime = jsonObject.getString("started_at").substring(11, 16);

            SongModel songModel = new SongModel();
            songModel.title = jsonObject.getString("title");
            songModel.artist = jsonObject.getString("artist");
            songModel.cover = cover;
            songModel.start = startTime;
            songModel.end = "";

            Global.songModels.add(songModel);
        }
    }
    /**
     * Walks the events in date order, skips past ones, turns price markers into symbols, builds a
     * French date line, flags won events, and moves events whose isvalid contains "5" to the
     * front.
     */
    void eventsParse(JSONObject object) throws JSONException {
        JSONArray jsonArray = object.getJSONArray("result");
        JSONArray sortedAr = sortEventModels(jsonArray);
        // A new main screen loads the list anew instead of adding the events twice.
        Global.eventsModels.clear();

        for (int i = 0; i < sortedAr.length(); i++){
            JSONObject innerObj = sortedAr.getJSONObject(i);

            EventModel eventModel = new EventModel();
            String price        = innerObj.getString("prix");
            String date         = innerObj.getString("date");
            // Reorders "yyyy-MM-dd" into "dd/MM/yyyy", both for display and for getFrenchDayweek.
            String fomatedDate  = date.substring(8, 10) + "/" + date.substring(5, 7) + "/" + date.substring(0, 4);

            // Removing the dashes gives a yyyyMMdd number, so comparing it as a long with today's
            // yyyyMMdd orders dates correctly. An event dated today is kept, because only a
            // smaller value is skipped.
            long llDate         = Long.valueOf(date.replaceAll("-", ""));
            String strNow       = new SimpleDateFormat("yyyyMMdd").format(new Date());
            long llNow          = Long.valueOf(strNow);
            //filter past events
            if (llDate < llNow){
                continue;
            }

            if (price.contains("_EUROR_")){
                // replaceAll takes a regex, but these markers contain no special characters, so
                // they match literally.
                price = price.replaceAll("_EUROR_", "€");
            }
            if (price.contains("_POINT_")){
                price = price.replaceAll("_POINT_", "•");
            }

            // The line takes the form "<Jour> dd/MM/yyyy de <heuredebut> à <heurefin>".
            eventModel.date         = getFrenchDayweek(fomatedDate) + " " +  fomatedDate + " de " + innerObj.getString("heuredebut") + " à " + innerObj.getString("heurefin");
            eventModel.prix         = price;

            eventModel.ID           = innerObj.getString("id");
            eventModel.startTime    = innerObj.getString("heuredebut");
            eventModel.endTime      = innerObj.getString("heurefin");
            eventModel.imageUrl     = innerObj.getString("lienra");
            eventModel.place        = innerObj.getString("lieu");
            eventModel.lineup       = innerObj.getString("lineup");

            //mark events the user has won
            if (winnersAr != null && winnersAr.length() != 0){
                for (int j = 0; j < winnersAr.length(); j++){
                    // Each won id must be stored as a JSON string, because a number entry would
                    // fail this cast with ClassCastException.
                    String evID = (String) winnersAr.get(j);
                    if (innerObj.getString("id").equals(evID)){
                        eventModel.isWinner = true;
                        break;
                    }else{
                        eventModel.isWinner = false;
                    }
                }
            }else{
                eventModel.isWinner = false;
            }

            // Events whose isvalid contains "5" are inserted at index 0, so they come before the
            // rest in reverse sorted order. For example, sorted A(5), B, C(5) gives [A], then [A,
            // B], then [C, A, B].
            if (innerObj.getString("isvalid").contains("5")){
                if (Global.eventsModels.size() > 0){
                    Global.eventsModels.add(0, eventModel);
                }else{
                    Global.eventsModels.add(eventModel);
                }
            }else{
                Global.eventsModels.add(eventModel);
            }
        }
    }

    /**
     * Maps a "dd/MM/yyyy" date to its French weekday. The English name is produced with
     * Locale.ENGLISH so the switch matches on any device locale. If parsing fails, d keeps the
     * current time, so today's weekday is returned.
     */
    String getFrenchDayweek(String strDate){
        SimpleDateFormat inSDF = new SimpleDateFormat("dd/MM/yyyy");
        Date d = new Date();
        try {
            d = inSDF.parse(strDate);

        } catch (Exception e) {
            e.printStackTrace();
        }

        SimpleDateFormat out = new SimpleDateFormat("EEEE", Locale.ENGLISH);
        String day = out.format(d);
        switch (day){
            case "Sunday":
                return "Dimanche";
            case "Monday":
                return "Lundi";
            case "Tuesday":
                return "Mardi";
            case "Wednesday":
                return "Mercredi";
            case "Thursday":
                return "Jeudi";
            case "Friday":
                return "Vendredi";
            case "Saturday":
                return "Samedi";
        }
        // The compiler needs a return after the switch even though the seven English names cover
        // every day.
        return "Samedi";
    }
    //stores the won event IDs unless the server answers "NO"
    void fetchEventParse(JSONObject object) throws JSONException {
        // "result" is either the text "NO" or an array. On "NO", winnersAr keeps the empty array
        // it was created with, and a missing "result" throws JSONException.
        if (object.get("result").equals("NO")){
            return;
        }
        winnersAr = object.getJSONArray("result");
    }

    JSONArray sortEventModels(JSONArray jsonArray) throws JSONException {
        //sorts events by date and start time (yyyyMMddHHmm)
        List<JSONObject> sortedAr = new ArrayList<JSONObject>();
        Map<String, String> dayAndId = new HashMap<>();

        for (int i = 0; i < jsonArray.length(); i++){
            JSONObject obj      = jsonArray.getJSONObject(i);
            String id           = obj.getString("id");
            String strDate      = obj.getString("date");
            String heuredebut  = obj.getString("heuredebut");
            // Separators are stripped, so "17:30" and "17h30" both become "1730".
            heuredebut = heuredebut.replaceAll(":", "");
            heuredebut = heuredebut.replaceAll("H", "");
            heuredebut = heuredebut.replaceAll("h", "");
            //for general case like some events have 17H and --> 1700
            if (heuredebut.length() == 2){
                heuredebut += "00";
            }

            String _date = strDate.replaceAll("-", "");
            // The key is the date digits followed by the time digits, yyyyMMdd then HHmm. Keys of
            // equal length sort as text in time order.
            String strData = _date + heuredebut;
            // Keying the map by id means that events sharing an id keep only the last key.
            dayAndId.put(id, strData);
        }

        Log.i("Sorted before", dayAndId.toString());
        List<String> lstId      = new ArrayList<>(dayAndId.keySet());
        Log.i("Sorted before", lstId.toString());
        List<String> lstDate    = new ArrayList<>(dayAndId.values());

        // Only the keys are sorted here, and the ids are recovered from them in the loop below.
        Collections.sort(lstDate);

        List<String> sortedIds = new ArrayList<>();

        // Each sorted key is mapped back to the first id in lstId whose key equals it and that is
        // not taken yet, so events that share a key are all kept.
        for (int i = 0; i < lstDate.size(); i++){
            for (int j = 0; j < lstDate.size(); j++){
                String obj = dayAndId.get(lstId.get(j));
                if (obj.equals(lstDate.get(i)) && !sortedIds.contains(lstId.get(j))){
                    sortedIds.add(lstId.get(j));
                    break;
                }
            }
        }
        // Rebuilds the array in sortedIds order by taking, for each id, the first input object
        // whose "id" equals it. The inner bound is sortedIds.size(), which equals the input length
        // when all ids differ.
        for (int i = 0; i< sortedIds.size(); i++){
            for (int j = 0; j<sortedIds.size(); j++){
                JSONObject obj = jsonArray.getJSONObject(j);
                Object id      = obj.get("id");
                String value   = sortedIds.get(i);
                if (id.equals(value)){
                    sortedAr.add((JSONObject) jsonArray.get(j));
                    break;
                }
            }
        }
        // The result is a new JSONArray, and the input array keeps its order.
        return new JSONArray(sortedAr);
    }


    @Subscribe
    public void onEvent(final MessageEvent event){
        if (event.key.equals("showmessage")){
            Log.d(TAG, "onEvent");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MyUtils.showMessage(MainActivity.this, event.message);
                }
            });
        }if (event.key.equals("pauseradio")){
            // The player is paused only if it is playing.
            if (Global.mediaPlayer.isPlaying()){
                Global.mediaPlayer.pause();
            }
        }


    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop means that messages posted while the
        // screen is stopped, including network failures, are not shown here.
        EventBus.getDefault().register(this);
    }
    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
    @Override
    protected void onDestroy() {
        // The title loop ends with the screen.
        stopRepeatingTask();
        super.onDestroy();
    }
}
