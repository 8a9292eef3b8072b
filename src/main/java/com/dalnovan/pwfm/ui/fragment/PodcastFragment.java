/*
 * Shows a podcast web page in a WebView with a custom volume slider for the music stream. Creating
 * the view asks the radio to pause through EventBus and shows a loading dialog that the
 * page-finished callback hides. It then builds the slider from the current stream volume. While
 * started, the fragment listens on EventBus: "volumeup" and "volumedown" move the slider, and
 * "pausepodcast" stops and destroys the WebView. Slider values are percentages of the stream's
 * maximum, and the stream itself changes only when the user releases the slider.
 */
package com.dalnovan.pwfm.ui.fragment;

import android.app.Fragment;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalnovan.pwfm.R;
import com.dalnovan.pwfm.global.Constant;
import com.dalnovan.pwfm.libs.seekbar.CrystalSeekbar;
import com.dalnovan.pwfm.libs.seekbar.OnSeekbarChangeListener;
import com.dalnovan.pwfm.libs.seekbar.OnSeekbarFinalValueListener;
import com.dalnovan.pwfm.service.MessageEvent;
import com.dalnovan.pwfm.utility.MyUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PodcastFragment extends Fragment{

    public static final String TAG = PodcastFragment.class.getSimpleName();

    @BindView(R.id.wv) WebView wv;
    @BindView(R.id.tv_volume) TextView tv_volume;
    @BindView(R.id.fragment) FrameLayout containerFram;
    private View view;
    /**
     * Set in volumeviewSet during onCreateView. onStart, which registers for the volume events
     * that read it, runs after that.
     */
    private AudioManager audioManager = null;
    private int maximVolume;
    private CrystalSeekbar seekbar;

    public static PodcastFragment newInstance(String str) {
        PodcastFragment fragment = new PodcastFragment();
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
        view = inflater.inflate(R.layout.fragment_podcast, container, false);
        ButterKnife.bind(this, view);
        // "pauseradio" with value 0 goes to every EventBus subscriber of MessageEvent; this
        // fragment's own handler ignores that key.
        EventBus.getDefault().post(new MessageEvent("pauseradio", 0));
        wv.getSettings().setBuiltInZoomControls(true);/* show zoom buttons*/
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        MyUtils.showLoadingDialog(getActivity());
        wv.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.i(TAG, "Processing webview url click..." + url);
                if (url.contains("intent://"))
                    return true;
                else
                    view.loadUrl(url);
                return true;
            }

            public void onPageFinished(WebView view, String url) {
                Log.i(TAG, "Finished loading URL: " +url);
                // Hides the loading dialog opened above once the page ends loading.
                MyUtils.hideLoadingDialog();
            }

            // This older callback signature reports a failure by its description, and the toast
            // and the dialog both show that text.
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Log.e(TAG, "Error: " + description);
                Toast.makeText(getActivity(),"Oh no! " + description,Toast.LENGTH_SHORT).show();
                alertDialog.setTitle("Error");
                alertDialog.setMessage(description);
                alertDialog.show();
            }
        });
        WebSettings webSettings = wv.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSaveFormData(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccess(true);
        wv.getSettings().setSupportZoom(true);
        wv.setClickable(true);
        wv.setWebChromeClient(new WebChromeClient());
        // Loading starts only after the client and settings above are in place, so the first page
        // uses them.
        wv.loadUrl(Constant.PODCASTAPI);
        volumeviewSet();

        return view;
    }


    /**
     * Builds the slider from the current level: with a stream maximum of 15 and a level of 7, the
     * start value is 7/15*100 ≈ 46.7.
     */
    void volumeviewSet(){
        audioManager = (AudioManager)getActivity().getSystemService(Context.AUDIO_SERVICE);
        maximVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        float volument =((float)currentVolume / maximVolume) * 100;
        Log.d(TAG + "Volume Level == ", String.valueOf(currentVolume)) ;
        // A full stream (15 of 15) gives 100, which is lowered to 99 before the slider is created.
        if (volument > 99)
            volument = 99;
        seekbar = new CrystalSeekbar(getActivity(), volument);
        seekbar.setOnSeekbarChangeListener(new OnSeekbarChangeListener() {
            @Override
            public void valueChanged(Number value) {
            }
        });
        seekbar.setOnSeekbarFinalValueListener(new OnSeekbarFinalValueListener() {
            @Override
            public void finalValue(Number value) {
                Log.d("value=>", String.valueOf(value));
                // The value must print as a whole number, since it is parsed with Integer.valueOf.
                // Releasing at 50 with maximum 15 gives 0.5*15 = 7.5, truncated to level 7 and the
                // average icon. Releasing at 100 gives 15 and the max icon.
                float progress = (Integer.valueOf(String.valueOf(value))/100f) * maximVolume;
                int per = (int)progress;
                if (per == 0){
                    muteVolume();
                }else if (per == maximVolume){
                    maxVoulume();
                }else{
                    volumeStart();
                }
                // The stream level is set after the icon is chosen; flag 0 shows no system volume
                // UI.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, per, 0);
            }
        });
        containerFram.addView(seekbar);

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

    @Subscribe
    public void onEvent(MessageEvent event){
        if (event.key.equals("volumeup")){
            // Reads the level before any change and adds one step: at 8 of 15 the slider moves to
            // 9/15*100 = 60. Only the slider moves here; the stream level is not set.
            int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) + 1;
            Log.d(TAG + "volumeEvent", String.valueOf(currentVolume));
            float progress = ((float)currentVolume / maximVolume ) * 100;
            seekbar.setNormalizedMinValue(progress);
            seekbar.invalidate();
        }

        if (event.key.equals("volumedown")){
            // Mirrors the branch above, placing the slider one step below the current level.
            int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) - 1;
            Log.d(TAG + "volumeEvent", String.valueOf(currentVolume));
            float progress = ((float)currentVolume / maximVolume ) * 100;
            seekbar.setNormalizedMinValue(progress);
            seekbar.invalidate();
        }

        // Destroys the WebView while the fragment itself stays.
        if (event.key.equals("pausepodcast")){
            wv.onPause();
            wv.pauseTimers();

            wv.destroy();

        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The widget stops with its view.
        wv.destroy();
        System.gc();
        view=null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so volume and pause events posted while the
        // fragment is stopped are not received.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
}
