/*
 * Shows the live radio screen: the current track's cover, title and artist, a history list of
 * recent tracks, a volume seekbar, and play/pause and favourite buttons. Each time the view is
 * created it fills the UI from Global.songModels and builds the volume bar. It then either
 * prepares the shared Global.mediaPlayer through the Player task or resumes it, and starts polling
 * the current-track endpoint every 2000 ms. When the polled title or artist differs from the head
 * of Global.songModels, a new SongModel is pushed to the front and an EventBus event redraws the
 * track UI through onEvent. The favourite button prepends the current track to the user's stored
 * list, and Global.appStart, Global.isCanFavorSong and Global.mediaPlayer carry state across
 * views.
 */
package com.dalnovan.pwfm.ui.fragment;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.squareup.picasso.Picasso;
import com.dalnovan.pwfm.R;
import com.dalnovan.pwfm.adapter.HistoryListAdapter;
import com.dalnovan.pwfm.fuser.FUser;
import com.dalnovan.pwfm.global.Constant;
import com.dalnovan.pwfm.global.Global;
import com.dalnovan.pwfm.libs.CustomTextView;
import com.dalnovan.pwfm.libs.seekbar.CrystalSeekbar;
import com.dalnovan.pwfm.libs.seekbar.OnSeekbarChangeListener;
import com.dalnovan.pwfm.libs.seekbar.OnSeekbarFinalValueListener;
import com.dalnovan.pwfm.models.SongModel;
import com.dalnovan.pwfm.service.MessageEvent;
import com.dalnovan.pwfm.service.Network;
import com.dalnovan.pwfm.utility.MyUtils;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Retained across configuration changes by setRetainInstance in onCreate, so fields such as
 * player, intialStage and playPause survive activity recreation while the views are rebuilt in
 * onCreateView.
 */
public class RadioFragment extends Fragment implements  View.OnTouchListener {

    public  final static String TAG = "RadioFragment" ;
    //container for the volume views
    private FrameLayout containerFram ;

    @BindView(R.id.iv_currentTrackImg) ImageView iv_currentTrackImg ;
    @BindView(R.id.tv_artist_radio)  CustomTextView tv_artist_radio ;
    @BindView(R.id.tv_title_radio) CustomTextView tv_title_radio ;
    @BindView(R.id.lv_history) ListView lv_history ;
    @BindView(R.id.tv_volume) TextView tv_volume ;
    @BindView(R.id.tv_favor) TextView tv_favor;
    @BindView(R.id.tv_play) TextView tv_play ;

    //AudioManager for audio manager
    private AudioManager audioManager = null ;
    /**
     * Upper bound of the STREAM_MUSIC volume, used to convert between the seekbar's 0–100 percent
     * and whole volume steps.
     */
    private int maximVolume ;

    // crystalSeeker for volume View
    private CrystalSeekbar seekbar ;

    private View view;
    /**
     * Toggle read by playSong: set true after a play request, and false after a pause, the end of
     * the stream or a failed prepare.
     */
    boolean playPause = false ;
    /**
     * Stays true until the Player task prepares the stream successfully; while it is true,
     * playSong starts a new Player instead of calling start() on the player.
     */
    private boolean intialStage = true;
    /**
     * Most recent Player task, kept so onDestroyView can dismiss its buffering dialog.
     */
    private Player player;

    public static RadioFragment newInstance(String param1) {
        RadioFragment fragment = new RadioFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_radio, parent, false);
        // Looked up before binding because the seekbar is built in code and added to this
        // container in volumeviewSet, not bound by id.
        containerFram = (FrameLayout)view.findViewById(R.id.fragment) ;
        ButterKnife.bind(this, view) ;

        MyUtils.hideLoadingDialog();
        initialize() ;
        historyListReload();
        // Posts a pausepodcast event with value 0 to other EventBus subscribers before radio
        // playback is set up.
        EventBus.getDefault().post(new MessageEvent("pausepodcast", 0)) ;

        return view;
    }

    void historyListReload(){
        // Wraps the shared Global.songModels list itself, so each reload shows entries that
        // addNewSong inserted at index 0.
        lv_history.setAdapter(new HistoryListAdapter(getActivity(), Global.songModels));
    }
    /**
     * Requires Global.songModels to be non-empty, because both setCurrentTractUI and the snapshot
     * below read index 0.
     */
    void initialize(){
        setCurrentTractUI() ;
        volumeviewSet() ;
        Global.mediaPlayer.getAudioSessionId() ;
        // Global.appStart is false before the first initialize() in the process, and again once the
        // stream has ended or failed to prepare. Only then is the stream set up; later views just
        // resume the existing player.
        if (Global.appStart == false){
            Global.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC) ;
            String radioStreamUrl = Constant.CURRENTTRACKAUDIOAPI;
            playSong(radioStreamUrl);
        }else{
            if(Global.mediaPlayer.isPlaying() == false) {
                Global.mediaPlayer.start();
                tv_play.setBackgroundResource(R.drawable.pause);
            }
        }
        // Start polling the current track
        startRepeatingTask();

        // Copies index 0 into a separate object, so the favourite button saves this snapshot
        // rather than the entry held in the history list.
        currentSongModel = new SongModel() ;
        SongModel model = Global.songModels.get(0) ;
        currentSongModel.title = model.title ;
        currentSongModel.artist = model.artist ;
        currentSongModel.start = model.start ;
        currentSongModel.end = model.end ;
        currentSongModel.cover = model.cover ;

        // Set after the branch, so any later view of this screen takes the resume path until the
        // completion listener or a failed prepare clears it.
        Global.appStart = true;
    }
    void setCurrentTractUI(){
        // Run through runOnUiThread because this method is also reached from onEvent on the
        // poster's thread; when already on the main thread the runnable runs at once.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                historyListReload() ;
                SongModel model = Global.songModels.get(0);
                tv_title_radio.setText(model.title);
                tv_artist_radio.setText(model.artist);
                Picasso.with(getActivity()).load(model.cover).into(iv_currentTrackImg);
            }
        });
        setFavorBtnImage();
    }
    void volumeviewSet(){
        audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        maximVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) ;
        int currentvolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) ;
        // Example: volume 7 of a maximum 15 gives 7 / 15 × 100 = 46.67; the cap below turns a full
        // volume of 100 into 99 before it reaches the seekbar.
        float percent = ((float) currentvolume / (float) maximVolume) * 100 ;
        Log.d(TAG + "Volume Level == ", String.valueOf(currentvolume)) ;
        if (percent > 99)  percent = 99 ;
        seekbar = new CrystalSeekbar(getActivity(), percent) ;
                seekbar.setOnSeekbarChangeListener(new OnSeekbarChangeListener() {
                    @Override
                    public void valueChanged(Number value) {
                    }
                });

                seekbar.setOnSeekbarFinalValueListener(new OnSeekbarFinalValueListener() {
                    @Override
                    public void finalValue(Number value) {
                        Log.d("value=>", String.valueOf(value));
                        // Parses the final value as an integer string and scales it back to steps
                        // with truncation: 50 with a maximum of 15 gives 0.5 × 15 = 7.5, cast to
                        // 7.
                        float curvolume = (Integer.valueOf(String.valueOf(value)) / (float) 100) ;
                        int tovolume = (int) ((float) maximVolume * curvolume);
                        // Picks the volume icon from the target step: 0 gives the mute icon, the
                        // maximum gives the max icon, and anything between gives the average icon.
                        if (tovolume == 0)
                            muteVolume();
                        else if (tovolume == maximVolume)
                            maxVoulume();
                        else
                            volumeStart();
                        // Flag 0 sets the stream volume without showing the system volume UI.
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, tovolume, 0);
                    }
                });

                containerFram.addView(seekbar);
    }
    void setFavorBtnImage(){
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (Global.isCanFavorSong){
                    tv_favor.setBackgroundResource(R.drawable.favor);
                } else{
                    tv_favor.setBackgroundResource(R.drawable.nonfavor);
                }
            }
        });
    }
    void muteVolume(){
        tv_volume.setBackgroundResource(R.drawable.minvolume);
    }
    void maxVoulume(){
        tv_volume.setBackgroundResource(R.drawable.maxvolume);
    }
    void volumeStart(){
        tv_volume.setBackgroundResource(R.drawable.volumeaverage);
    }
    /**
     * Created with the fragment, so posts run on the looper of the thread that constructed it.
     */
    private Handler handler = new Handler();
    /**
     * Self-rescheduling poll: the finally block re-posts it 2000 ms later even when
     * getCurrentTrack throws, until stopRepeatingTask removes the pending post.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                getCurrentTrack() ;
            } finally {
                int interval = 2000 ;
                handler.postDelayed(runnable, interval);
            }
        }
    };
    void startRepeatingTask() {
        // The first poll runs synchronously on the calling thread; only later polls come through
        // the handler.
        runnable.run();
    }
    void stopRepeatingTask() {
        // Removes only pending posts of this runnable, which ends the poll loop because each run
        // schedules the next.
        handler.removeCallbacks(runnable);
    }

    //service
    void getCurrentTrack(){
        String currentTrackUrl = Constant.CURRENTTRACKAPI ;
        Network.getServerInfo(currentTrackUrl, new Network.ServiceResponse() {
            @Override
            public void onSuccess(JSONObject jsonObject) throws JSONException {
                parseCurrentTrack(jsonObject) ;
            }

            @Override
            public void onFailed() {
                // A failed request only posts a showmessage event with user-facing text; the poll
                // loop keeps running and retries 2000 ms later.
                EventBus.getDefault().post(new MessageEvent("showmessage", "Votre téléphone n’est pas connecté à Internet.")) ;
            }
        });
    }
    /**
     * optString returns an empty string for a missing key, and only a title or artist that differs
     * from the head entry leads to addNewSong. For example, the same title with a new artist still
     * counts as a new track.
     */
    void parseCurrentTrack(JSONObject jsonObject)throws  JSONException{
        String artist = jsonObject.optString("artist") ;
        String title = jsonObject.optString("title") ;
        SongModel model = Global.songModels.get(0) ;
        if ((model.title.equals(title) == false) || (model.artist.equals(artist) == false)){
            addNewSong(jsonObject);
        }else{
            return;
        }
    }
    /**
     * Uses getString, which throws JSONException for a missing key; the exception leaves this
     * method before the insert and the UI event.
     */
    void addNewSong(JSONObject jsonObject)throws  JSONException{
        // Once the history holds Constant.LIMITSONGS or more entries, the element at index 9 is
        // removed before the new track goes to index 0.
        if (Global.songModels.size() >= Constant.LIMITSONGS ) Global.songModels.remove(9) ;
        SongModel model = new SongModel() ;
        model.title = jsonObject.getString("title") ;
        model.artist = jsonObject.getString("artist");
        model.cover = jsonObject.getString("cover");
        // Keeps characters 11 to 15, which in an ISO-8601 timestamp are the hours and minutes, for
        // example 14:05; a shorter string throws StringIndexOutOfBoundsException.
        model.start = jsonObject.getString("started_at").substring(11,16) ;
        model.end = "" ;
        Global.songModels.add(0, model);

        currentSongModel = new SongModel() ;
        currentSongModel.title = model.title ;
        currentSongModel.artist = model.artist ;
        currentSongModel.start = model.start ;
        currentSongModel.end = model.end ;
        currentSongModel.cover = model.cover ;

        // Each newly detected track can be added to favourites again, and this re-enables the
        // button after a previous save.
        Global.isCanFavorSong = true;
        // The UI update goes through EventBus to onEvent, which calls setCurrentTractUI, so it
        // takes effect only while the fragment is registered between onStart and onStop.
        EventBus.getDefault().post(new MessageEvent("reset CurrentTractUI", 0)) ;
    }

    private SongModel  currentSongModel ;
    /**
     * If the flag is false, it only shows a message; otherwise it writes the updated favourites
     * list into the current user's dictionary and saves it in the background, showing a loading
     * dialog meanwhile.
     */
    @OnClick(R.id.tv_favor) void OnClickFavoText(TextView tView){
        if (Global.isCanFavorSong == false){
            MyUtils.showMessage(getActivity(), "Ce morceau a déjà été ajouté !");
            Global.isCanFavorSong = false;
        }else{
            MyUtils.showLoadingDialog(getActivity());
            FUser fuser = FUser.currentUser();
            // Returns the list already held under myfavoriteAr when one exists, with the new entry
            // at the front, and put stores it back under the same key.
            ArrayList<Object> dics = fromSongModelToDic() ;
            fuser.dictionary.put("myfavoriteAr", dics);
            fuser.saveInBackground(new FUser.CallbackError() {
                @Override
                public void onSuccess(DataSnapshot dataSnapshot) {
                    MyUtils.hideLoadingDialog();
                    MyUtils.showMessage(getActivity(), "Morceau ajouté à vos favoris !");
                    Global.isCanFavorSong = false;
                    setFavorBtnImage() ;
                }

                @Override
                public void onFailed(DatabaseError databaseError) {
                    // Only the dialog is hidden, and Global.isCanFavorSong stays true, so the
                    // button still allows another attempt.
                    MyUtils.hideLoadingDialog();
                }
            });
        }
    }
    /**
     * Builds a string map from the currentSongModel snapshot plus today's date formatted as dd/MM,
     * then inserts it at the front of the user's stored list, so the newest favourite comes first.
     */
    ArrayList fromSongModelToDic(){
        Map<String, String> value = new HashMap<String, String>();
        DateFormat df = new SimpleDateFormat("dd/MM");
        String reportDate = df.format(new Date());
        value.put("title", currentSongModel.title) ;
        value.put("artist", currentSongModel.artist);
        value.put("start", currentSongModel.start);
        value.put("end", currentSongModel.end);
        value.put("cover", currentSongModel.cover);
        value.put("songfavordate", reportDate);
        FUser fUser = FUser.currentUser();
        ArrayList<Object> results = (ArrayList<Object>)fUser.dictionary.get("myfavoriteAr");
        // A user with no stored list starts a new one; both branches below then leave the new
        // entry at index 0.
        if (results == null) results = new ArrayList<>();
        if (results.size() == 0){
            results.add(value ) ;
        }else{
            results.add(0, value );
        }
        return results ;
    }
    @OnClick(R.id.tv_play)void OnClickPlayPauseText(TextView tView){
        // Toggles playback on the shared player and swaps the button icon to show the action now
        // available.
        if (Global.mediaPlayer.isPlaying()){
            Global.mediaPlayer.pause();
            tv_play.setBackgroundResource(R.drawable.play);
        }else{
            Global.mediaPlayer.start();
            tv_play.setBackgroundResource(R.drawable.pause);
        }
    }

    //Handling the events
    @Subscribe
    public void onEvent(MessageEvent event){
        // Predicts the level one step above the current one without changing the volume: 7 of 15
        // becomes 8, which is 53.33 percent, and that percent is handed to the seekbar, which
        // invalidate redraws.
        if (event.key.equals("volumeup")) {
            int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) + 1;
            Log.d(TAG + "volumeEvent", String.valueOf(volume)) ;
            float percent = ((float) volume / (float) maximVolume) * 100 ;
            seekbar.setNormalizedMinValue(percent);
            seekbar.invalidate();
        }
        // Same as volumeup but one step down, so 7 of 15 becomes 6 and 40 percent.
        if (event.key.equals("volumedown")) {
            int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) - 1;
            Log.d(TAG + "volumeEvent", String.valueOf(volume));
            float percent = ((float) volume / (float) maximVolume) * 100;
            seekbar.setNormalizedMinValue(percent);
            seekbar.invalidate();
        }
        // Pauses only if the player is running, and shows the play icon.
        if (event.key.equals("pauseradio")){
            if (Global.mediaPlayer.isPlaying()){
                Global.mediaPlayer.pause();
                tv_play.setBackgroundResource(R.drawable.play);
            }
        }
        if (event.key.equals("reset CurrentTractUI")){
            setCurrentTractUI() ;
        }
    }
    //Playing music
    class Player extends AsyncTask<String, Void, Boolean> {
        private ProgressDialog progress;

        public Player(){
            // The dialog is built from getActivity(), so a Player must be constructed while the
            // fragment is attached.
            progress = new ProgressDialog(getActivity());
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            this.progress.setMessage("Buffering...");
            this.progress.show();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            Boolean prepared;
            try {
                // setDataSource is legal only in the Idle state; otherwise the
                // IllegalStateException is caught below and reported as not prepared.
                Global.mediaPlayer.setDataSource(params[0]);
                Global.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // reset() returns the player to Idle and intialStage is set back to true,
                        // so the next view's playSong prepares the stream again through Player.
                        intialStage = true;
                        playPause = false;
                        Global.appStart = false;
                        Global.mediaPlayer.stop();
                        Global.mediaPlayer.reset();
                    }
                });

                // prepare blocks until enough of the stream is buffered, which is why it runs in
                // doInBackground.
                Global.mediaPlayer.prepare();
                prepared = true;
            } catch (IllegalArgumentException e) {
                Log.d("IllegarArgument", e.getMessage());
                prepared = false;
                e.printStackTrace();
            } catch (SecurityException e) {
                prepared = false;
                e.printStackTrace();
            } catch (IllegalStateException e) {
                prepared = false;
                e.printStackTrace();
            } catch (IOException e) {
                prepared = false;
                e.printStackTrace();
            }
            return prepared;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {

            super.onPostExecute(aBoolean);
            if (this.progress.isShowing()) {
                this.progress.cancel();
            }

            Log.d("Prepared", "//" + aBoolean);
            // Playback starts only after a successful prepare; clearing intialStage makes later
            // playSong calls resume the player rather than start another task.
            if (aBoolean) {
                Global.mediaPlayer.start();
                intialStage = false;
            } else {
                // As at the stream's end, the player goes back to Idle and the next view sets the
                // stream up again.
                playPause = false;
                Global.mediaPlayer.reset();
                Global.appStart = false;
            }
        }
    }
    void playSong(String mediaPath) {
        // Three outcomes: when not playing and not yet prepared it starts a Player task, when not
        // playing but prepared it resumes, and when playing it pauses. Each call flips playPause.
        if (!playPause) {
            if (intialStage) {
                player = new Player();
                player.execute(mediaPath);
            } else {
                if (!Global.mediaPlayer.isPlaying())
                    Global.mediaPlayer.start();
            }
            playPause = true;
        } else {
            if (Global.mediaPlayer.isPlaying())
                Global.mediaPlayer.pause();
            playPause = false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops polling before the views go away, since each poll can post a UI update.
        stopRepeatingTask();
        // The buffering dialog goes with the view, so it does not outlive its activity's window.
        if (player != null && player.progress.isShowing()) player.progress.dismiss();
        System.gc();
        view = null;
    }
    @Override
    public void onStart() {
        super.onStart();
        // Registration lasts from onStart to onStop, so onEvent receives events only while the
        // fragment is started.
        EventBus.getDefault().register(this);
    }
    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

}
