/*
 * Each test signs up or in through the launcher with the AppTestCase helpers, drives one feature
 * of the app, and checks what it leaves behind. The checks cover views and their background
 * drawables, the Global lists and media player, the Firebase record, the local copy, the audio
 * volume and what the local StationServer recorded. Every test relies on freshProcess having reset
 * shared state and on newEmail giving an address no earlier test used.
 */
package com.dalnovan.pwfm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnovan.pwfm.fuser.FUser;
import com.dalnovan.pwfm.global.Constant;
import com.dalnovan.pwfm.global.Global;
import com.dalnovan.pwfm.libs.seekbar.CrystalSeekbar;
import com.dalnovan.pwfm.ui.MainActivity;
import com.dalnovan.pwfm.ui.SignUpActivity;
import com.dalnovan.pwfm.ui.SinInActivity;
import com.dalnovan.pwfm.ui.fragment.AboutusFragment;
import com.dalnovan.pwfm.ui.fragment.ContactFragment;
import com.dalnovan.pwfm.ui.fragment.EventsFragment;
import com.dalnovan.pwfm.ui.fragment.MyfovarFragment;
import com.dalnovan.pwfm.ui.fragment.PodcastFragment;
import com.dalnovan.pwfm.ui.fragment.RadioFragment;
import com.facebook.GraphRequest;
import com.google.firebase.auth.FirebaseAuth;

import java.time.Clock;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowProgressDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import station.StationServer;

/** One test for each job of the app, run from the launcher or the activity the job lives in. */
public class JobsTest extends AppTestCase {

    static int background(View view) {
        // Compares drawables by the resource id they were created from, since the drawable objects
        // themselves differ.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    static String uid() {
        // Only valid after a sign-in or sign-up has finished; with nobody signed in,
        // getCurrentUser returns null.
        return FirebaseAuth.getInstance().getCurrentUser().getUid();
    }

    @Test
    public void startShowsSignInThenSkipsItOnceSignedIn() throws Exception {
        SinInActivity first = launch();
        assertEquals(View.VISIBLE, first.findViewById(R.id.edit_email_signin).getVisibility());
        // With nobody signed in, the first launch keeps the form and starts no other activity.
        assertNull(shadowOf(first).getNextStartedActivity());
        signedUp(newEmail());

        SinInActivity again = launch();
        // Once an account exists, a new launch forwards straight to MainActivity and finishes the
        // sign-in screen.
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void emailSignInOpensMain() throws Exception {
        String email = newEmail();
        signedUp(email);
        // Signing out makes the next launch show the form, so signedIn really types the
        // credentials.
        FirebaseAuth.getInstance().signOut();
        signedIn(email);
        assertEquals(email, FirebaseAuth.getInstance().getCurrentUser().getEmail());
    }

    @Test
    public void linksMoveBetweenTheForms() throws Exception {
        SignUpActivity signUp = signUpForm();
        click(signUp, R.id.tv_gologin);
        // follow asserts the class of the started activity, so this call is the check.
        follow(signUp, SinInActivity.class);
    }

    @Test
    public void signUpWritesTheRecordAndRefusesAnAddressUsedTwice() throws Exception {
        String email = newEmail();
        signedUp(email);
        // The database record sits under User/ followed by the account's uid.
        Map record = (Map) stored("User/" + uid());
        assertEquals(uid(), record.get("objectId"));
        assertEquals(email, record.get("email"));
        assertTrue(record.get("createdAt") instanceof Long);
        assertTrue(record.get("updatedAt") instanceof Long);
        assertEquals(email, SinInActivity.readDataLocal().get("email"));

        // A second sign-up with the same address must fail whatever the password.
        FirebaseAuth.getInstance().signOut();
        SignUpActivity signUp = signUpForm();
        type(signUp, R.id.edit_email, email);
        type(signUp, R.id.edit_password, "other12");
        click(signUp, R.id.tv_Signup);
        assertEquals("You have aleady account!", lastMessage());
    }

    @Test
    public void facebookSignInFillsTheRecordFromGraph() throws Exception {
        SinInActivity signIn = launch();
        click(signIn, R.id.fbCustomBtn1);
        MainActivity main = follow(signIn, MainActivity.class);
        Map record = (Map) stored("User/" + uid());
        // Expected values are built from GraphRequest's constants: the full name joins first and
        // last name with a space, and the picture is the large Graph picture URL for the id.
        assertEquals(GraphRequest.FIRST_NAME + " " + GraphRequest.LAST_NAME, record.get("fullname"));
        assertEquals("https://graph.facebook.com/" + GraphRequest.ID + "/picture?type=large", record.get("picture"));
        assertEquals(GraphRequest.EMAIL, record.get("email"));
        // the drawer header shows the user
        assertEquals(GraphRequest.FIRST_NAME + " " + GraphRequest.LAST_NAME, text(main.getWindow().getDecorView(), R.id.tv_username));
        assertEquals(View.VISIBLE, main.findViewById(R.id.ci_userimage).getVisibility());
    }

    @Test
    public void mainLoadsTracksAndEventsThenShowsTheRadio() throws Exception {
        String email = newEmail();
        MainActivity main = signedUp(email);
        // By the time follow returns, both Global lists are filled: 10 tracks and 4 events from
        // the local server.
        assertEquals(10, Global.songModels.size());
        assertEquals(4, Global.eventsModels.size());
        // an e-mail account has no name or picture: the drawer shows the mark
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_mark).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.tv_username).getVisibility());

        // a new main screen in the same process loads them anew
        click(main, R.id.ll_logout);
        signedIn(email);
        // Still 10 and 4 rather than 20 and 8, so the second load does not add to what the first
        // one left.
        assertEquals(10, Global.songModels.size());
        assertEquals(4, Global.eventsModels.size());
    }

    @Test
    public void offlineMainShowsTheMessageAndLoadsNothing() throws Exception {
        SinInActivity signIn = launch();
        ConnectivityManager connectivity = (ConnectivityManager) signIn.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, NetworkHelper.isOnline returns false.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        forgetDialogs();
        // Built directly rather than through sign-in, so its start runs while offline.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Network Offline", lastMessage());
        assertTrue(Global.songModels.isEmpty());
        // The radio screen is never added when offline.
        assertNull(main.getFragmentManager().findFragmentByTag(RadioFragment.TAG));
    }

    @Test
    public void drawerOpensEachScreenAndTheTitleSwaps() throws Exception {
        MainActivity main = signedUp(newEmail());
        View drawer = main.findViewById(R.id.leftDrawerLayout);
        android.support.v4.widget.DrawerLayout layout = main.findViewById(R.id.drawer_layout);
        click(main, R.id.tv_menu);
        // Drawing a second of frames lets the drawer's slide finish before its state is read.
        frames(main);
        assertTrue(layout.isDrawerOpen(drawer));
        click(main, R.id.tv_menu);
        frames(main);
        assertFalse(layout.isDrawerOpen(drawer));

        // Each drawer entry must leave its own fragment visible, found by tag.
        assertTrue(open(main, R.id.ll_events, EventsFragment.TAG).isVisible());
        assertTrue(open(main, R.id.ll_aboutus, AboutusFragment.TAG).isVisible());
        assertTrue(open(main, R.id.ll_contact, ContactFragment.TAG).isVisible());
        assertTrue(open(main, R.id.ll_podcast, PodcastFragment.TAG).isVisible());
        assertTrue(open(main, R.id.ll_radio, RadioFragment.TAG).isVisible());

        View title = main.findViewById(R.id.tv_apptitle);
        int shown = background(title);
        later(7);
        // Seven seconds is more than one step of the title's fade loop, so the background must
        // differ and be one of the two title drawables.
        assertNotEquals(shown, background(title));
        assertTrue(background(title) == R.drawable.nav_piwi || background(title) == R.drawable.nav_des);
    }

    @Test
    public void radioPlaysPausesAndPutsTheNewTrackOnTop() throws Exception {
        MainActivity main = signedUp(newEmail());
        View radio = main.getFragmentManager().findFragmentByTag(RadioFragment.TAG).getView();
        assertTrue(Global.mediaPlayer.isPlaying());
        // Playback starts on its own from the current-track stream, the one source the shadow
        // player was told of.
        assertEquals(DataSource.toDataSource(Constant.CURRENTTRACKAUDIOAPI), shadowOf(Global.mediaPlayer).getDataSource());
        assertEquals(Global.songModels.get(0).title, text(radio, R.id.tv_title_radio));
        // The history list shows all 10 loaded tracks.
        assertEquals(10, ((ListView) radio.findViewById(R.id.lv_history)).getAdapter().getCount());

        click(main, R.id.tv_play);
        assertFalse(Global.mediaPlayer.isPlaying());
        // The button's background shows the action it will take next: play while paused, pause
        // while playing.
        assertEquals(R.drawable.play, background(radio.findViewById(R.id.tv_play)));
        click(main, R.id.tv_play);
        assertTrue(Global.mediaPlayer.isPlaying());
        assertEquals(R.drawable.pause, background(radio.findViewById(R.id.tv_play)));

        // the next track starts playing; the 2 s poll brings it on top
        String before = Global.songModels.get(0).title;
        // The server's clock was fixed by freshProcess; moving it 10 s ahead changes the track it
        // reports.
        StationServer.clock = Clock.offset(StationServer.clock, Duration.ofSeconds(10));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitUntil(() -> !Global.songModels.get(0).title.equals(before)
                && text(radio, R.id.tv_title_radio).equals(Global.songModels.get(0).title));
        assertNotEquals(before, Global.songModels.get(0).title);
        // The earlier track moves to index 1 while the size stays 10, so the list keeps its length
        // as tracks arrive.
        assertEquals(before, Global.songModels.get(1).title);
        assertEquals(10, Global.songModels.size());
    }

    @Test
    public void favouriteIsSavedFirstOnceOnly() throws Exception {
        MainActivity main = signedUp(newEmail());
        click(main, R.id.tv_favor);
        // The database write is asynchronous, so the test waits for the field instead of reading
        // once.
        waitUntil(() -> ((Map) stored("User/" + uid())).get("myfavoriteAr") != null);
        List<Map> favourites = (List<Map>) ((Map) stored("User/" + uid())).get("myfavoriteAr");
        assertEquals(Global.songModels.get(0).title, favourites.get(0).get("title"));
        assertEquals(Global.songModels.get(0).artist, favourites.get(0).get("artist"));
        // The saved date is today as day/month, e.g. 05/09.
        assertEquals(new java.text.SimpleDateFormat("dd/MM").format(new java.util.Date()), favourites.get(0).get("songfavordate"));
        // The local copy gets the same favourite.
        assertEquals(favourites.get(0).get("title"), ((List<Map>) SinInActivity.readDataLocal().get("myfavoriteAr")).get(0).get("title"));

        forgetDialogs();
        click(main, R.id.tv_favor);
        // A second tap on the same track shows this message instead of saving again.
        assertEquals("Ce morceau a déjà été ajouté !", lastMessage());
    }

    @Test
    public void seekbarSetsTheVolumeAndTheKeysMoveIt() throws Exception {
        MainActivity main = signedUp(newEmail());
        View radio = main.getFragmentManager().findFragmentByTag(RadioFragment.TAG).getView();
        // The seekbar is the first child of the R.id.fragment container.
        CrystalSeekbar seekbar = (CrystalSeekbar) ((ViewGroup) radio.findViewById(R.id.fragment)).getChildAt(0);
        AudioManager audio = (AudioManager) main.getSystemService(Context.AUDIO_SERVICE);
        // The maximum depends on the device, so the expected volumes are derived from it.
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        drag(seekbar, seekbar.getWidth());
        // Dragging to the full width gives (width - r) / (width - 2r) * 100, which is above 100,
        // so the value clamps to 100 and the volume goes to max.
        assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(R.drawable.maxvolume, background(radio.findViewById(R.id.tv_volume)));
        drag(seekbar, seekbar.getWidth() / 2f);
        // At half width, (width / 2 - r) is exactly half of (width - 2r), giving 50; the expected
        // volume is max / 2 in integer arithmetic, e.g. 7 for max 15.
        assertEquals(max / 2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(R.drawable.volumeaverage, background(radio.findViewById(R.id.tv_volume)));
        drag(seekbar, 0);
        // x = 0 maps below 0 and clamps to 0, which mutes the stream.
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(R.drawable.minvolume, background(radio.findViewById(R.id.tv_volume)));

        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        java.lang.reflect.Field value = CrystalSeekbar.class.getDeclaredField("normalizedMinValue");
        value.setAccessible(true);
        // One volume-up step raises the volume from 0 to 1, and the seekbar follows to 100 / max
        // percent, e.g. about 6.67 for max 15; the private field is read by reflection.
        assertEquals(100f / max, value.getFloat(seekbar), 0.01);
    }

    static void drag(View seekbar, float x) {
        long now = SystemClock.uptimeMillis();
        // The down lands at a third of the width; the move and up then set the value at x, and the
        // up is what delivers a final value. All three events share one timestamp.
        seekbar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, seekbar.getWidth() / 3f, 5, 0));
        seekbar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, 5, 0));
        seekbar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 5, 0));
    }

    @Test
    public void myFavouritesListsTheSavedTracksAfterAFreshStart() throws Exception {
        String email = newEmail();
        MainActivity main = signedUp(email);
        forgetDialogs();
        open(main, R.id.ll_myfavor, MyfovarFragment.TAG);
        // A new account has no favourites, so opening the list shows this message.
        assertEquals("Sorry, you have no any favor track.", lastMessage());

        open(main, R.id.ll_radio, RadioFragment.TAG);
        click(main, R.id.tv_favor);
        waitUntil(() -> ((Map) stored("User/" + uid())).get("myfavoriteAr") != null);
        String favoured = Global.songModels.get(0).title;
        FirebaseAuth.getInstance().signOut();
        // Signing out and resetting Global state makes the favourites list come from the database
        // rather than memory.
        freshProcess();
        main = signedIn(email);
        View favourites = open(main, R.id.ll_myfavor, MyfovarFragment.TAG).getView();
        ListView list = favourites.findViewById(R.id.lv_favor);
        // Exactly the one track favoured before the reset.
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(favoured, text(row, R.id.tv_name));
    }

    @Test
    public void eventsListUpcomingAndTakeOneRegistration() throws Exception {
        MainActivity main = signedUp(newEmail());
        ListView list = open(main, R.id.ll_events, EventsFragment.TAG).getView().findViewById(R.id.lv_events);
        assertEquals(4, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        // The first row shows the event's date range and price as formatted text, and the fourth
        // row's name is checked too.
        assertEquals("Samedi 05/09/2099 de 21:30 à 01:00", text(row, R.id.tv_date_event));
        assertEquals("PRIX:15€", text(row, R.id.tv_price_event));
        assertEquals("Concert acoustique", text(list.getAdapter().getView(3, null, list), R.id.st_name_event));

        String email = newEmail();
        ((TextView) row.findViewById(R.id.et_email_event)).setText(email);
        forgetDialogs();
        row.findViewById(R.id.tv_participe_event).performClick();
        assertEquals("Inscription enregistrée!", lastMessage());
        // The local server records the typed address as a participant.
        assertTrue(StationServer.participants.get(email).contains("14"));

        forgetDialogs();
        // A second registration from the same row is refused.
        row.findViewById(R.id.tv_participe_event).performClick();
        assertEquals("Ton inscription a déjà été prise en compte!", lastMessage());
    }

    @Test
    public void podcastLoadsTheWidgetAndPausesTheRadio() throws Exception {
        MainActivity main = signedUp(newEmail());
        WebView web = open(main, R.id.ll_podcast, PodcastFragment.TAG).getView().findViewById(R.id.wv);
        // Opening the podcast screen pauses the radio.
        assertFalse(Global.mediaPlayer.isPlaying());
        assertEquals(Constant.PODCASTAPI, shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        // A loading dialog stays up while the page loads.
        assertTrue(ShadowProgressDialog.getLatestDialog().isShowing());

        // the device's part: the page finishes, then a load fails
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageFinished(web, Constant.PODCASTAPI);
        idle();
        // Finishing the page hides the loading dialog.
        assertFalse(ShadowProgressDialog.getLatestDialog().isShowing());
        client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", Constant.PODCASTAPI);
        assertEquals("Oh no! net::ERR_NAME_NOT_RESOLVED", ShadowToast.getTextOfLatestToast());
        // A load error shows the error text in a toast and brings the loading dialog back.
        assertTrue(ShadowProgressDialog.getLatestDialog().isShowing());

        // leaving the screen ends the widget
        open(main, R.id.ll_events, EventsFragment.TAG);
        assertTrue(shadowOf(web).wasDestroyCalled());
    }

    @Test
    public void aboutStylesTheNameAndOpensTheSite() throws Exception {
        MainActivity main = signedUp(newEmail());
        View about = open(main, R.id.ll_aboutus, AboutusFragment.TAG).getView();
        Spanned title = (Spanned) ((TextView) about.findViewById(R.id.tv_title_about)).getText();
        // Exactly one clickable span covers the station name in the title.
        int at = title.toString().indexOf("Sample Radio");
        assertEquals(1, title.getSpans(at, at + "Sample Radio".length(), ClickableSpan.class).length);
        Typeface font = ((TextView) about.findViewById(R.id.tv_des_about)).getTypeface();
        // A font other than the default is applied to the description.
        assertNotEquals(Typeface.DEFAULT, font);

        // Tapping the link's first clickable span must start a VIEW intent for the site.
        TextView url = about.findViewById(R.id.tv_url_about);
        ((Spanned) url.getText()).getSpans(0, url.length(), ClickableSpan.class)[0].onClick(url);
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://www.sample-radio.example", view.getDataString());
    }

    @Test
    public void contactRequiresANameAndPostsTheMessage() throws Exception {
        String email = newEmail();
        MainActivity main = signedUp(email);
        open(main, R.id.ll_contact, ContactFragment.TAG);
        forgetDialogs();
        click(main, R.id.tv_send_contact);
        // With the name empty, sending stops at this message.
        assertEquals("Veuillez saisir votre nom.", lastMessage());

        click(main, R.id.et_email_contact);
        // Tapping the e-mail field fills it with the signed-in address.
        assertEquals(email, text(main.getWindow().getDecorView(), R.id.et_email_contact));
        type(main, R.id.et_name_contact, "Lou");
        type(main, R.id.et_message_contact, "Bravo");
        forgetDialogs();
        click(main, R.id.tv_send_contact);
        assertEquals("Merci pour votre message, nous vous répondrons dans les plus brefs délais!", lastMessage());
        String[] mail = StationServer.mails.get(StationServer.mails.size() - 1);
        assertEquals(email, mail[0]);
        assertEquals("Hi, I'm Lou\n\nBravo", mail[1]);

        // the answer still comes when the screen was left before it
        CountDownLatch answer = new CountDownLatch(1);
        // AsyncTask.execute queues on the serial executor, so this task holds back work queued
        // after it there until the latch opens.
        AsyncTask.execute(() -> {
            try {
                answer.await();
            } catch (InterruptedException e) {
            }
        });
        click(main, R.id.tv_send_contact);
        open(main, R.id.ll_aboutus, AboutusFragment.TAG);
        forgetDialogs();
        // Opening the latch after the screen was left lets the held-back work run; its answer
        // dialog must still appear.
        answer.countDown();
        assertEquals("Merci pour votre message, nous vous répondrons dans les plus brefs délais!", lastMessage());
    }

    @Test
    public void logoutStopsPlaybackAndSignsOut() throws Exception {
        MainActivity main = signedUp(newEmail());
        WebView web = open(main, R.id.ll_podcast, PodcastFragment.TAG).getView().findViewById(R.id.wv);
        // Playback is started so that logout has something to stop.
        Global.mediaPlayer.start();
        click(main, R.id.ll_logout);
        // Logout finishes the main screen, destroys the podcast WebView, stops the player, signs
        // out and returns to the sign-in form.
        assertTrue(main.isFinishing());
        assertTrue(shadowOf(web).wasDestroyCalled());
        assertFalse(Global.mediaPlayer.isPlaying());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        follow(main, SinInActivity.class);
        // On the finished screen, the title's fade loop no longer changes its background.
        assertTitleStill(main);
    }

    @Test
    public void localCopyKeepsTheSignedInUser() throws Exception {
        String email = newEmail();
        signedUp(email);
        Map local = SinInActivity.readDataLocal();
        // The local copy is keyed by the same uid as the database record.
        assertEquals(uid(), local.get("objectId"));
        FUser user = FUser.currentUser();
        assertEquals(email, user.dictionary.get("email"));
        // another user's record leaves this one as it is
        new FUser().userWithId("someone-else");
        assertEquals(email, user.dictionary.get("email"));
    }
}
