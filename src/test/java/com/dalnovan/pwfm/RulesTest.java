/*
 * Robolectric tests for the rules the app's jobs rest on: the email check, the order of the
 * sign-in and sign-up form checks, the local copy of the user's data, the network wrapper's
 * success and failure answers, the messages shown when a poll or a start request fails, event
 * registration and the podcast volume bar. Most tests read back a field error or the text of the
 * last dialog. Several tests swap StationServer's clock or sign out, so each test builds the state
 * it needs before asserting.
 */
package com.dalnovan.pwfm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnovan.pwfm.global.Constant;
import com.dalnovan.pwfm.global.Global;
import com.dalnovan.pwfm.libs.seekbar.CrystalSeekbar;
import com.dalnovan.pwfm.service.Network;
import com.dalnovan.pwfm.ui.MainActivity;
import com.dalnovan.pwfm.ui.SignUpActivity;
import com.dalnovan.pwfm.ui.SinInActivity;
import com.dalnovan.pwfm.ui.fragment.EventsFragment;
import com.dalnovan.pwfm.ui.fragment.PodcastFragment;
import com.google.firebase.auth.FirebaseAuth;

import java.time.Clock;
import java.time.Instant;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowProgressDialog;

import station.StationServer;

/** The rules that the jobs rest on: checks, the local copy, the network wrapper, the volume. */
public class RulesTest extends AppTestCase {

    @Test
    public void validEmailWantsOneAtAndADotInTheDomain() {
        assertTrue(Global.validEmail("a@b.c"));
        assertTrue(Global.validEmail("first.last@mail.example.com"));
        // Each refused string breaks one part of the rule: no at-sign, no dot in the domain, a
        // domain that starts with the dot, a second at-sign, an empty domain. The string is also
        // the assertion message, so a failure names the input.
        for (String refused : new String[]{"plain", "a@b", "a@.com", "a@b@c.d", "a@"}) {
            assertFalse(refused, Global.validEmail(refused));
        }
    }

    @Test
    public void signInChecksTheFormThenTheAccount() throws Exception {
        String email = newEmail();
        // The account is created and then signed out, so the screen starts with no current user
        // while one known email exists for the wrong-password case below.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secret1");
        FirebaseAuth.getInstance().signOut();
        SinInActivity signIn = launch();
        // With both fields empty only the email field is flagged. The password error appears only
        // once the email is filled, so the emptiness checks run field by field.
        click(signIn, R.id.tv_signin);
        assertEquals("Veuillez compléter.", ((EditText) signIn.findViewById(R.id.edit_email_signin)).getError());
        // "a@b" passes the emptiness check but fails Global.validEmail. The format message
        // therefore appears only after the password is also filled, so the format check comes
        // after both emptiness checks.
        type(signIn, R.id.edit_email_signin, "a@b");
        click(signIn, R.id.tv_signin);
        assertEquals("Veuillez compléter.", ((EditText) signIn.findViewById(R.id.edit_password_signin)).getError());
        type(signIn, R.id.edit_password_signin, "secret1");
        click(signIn, R.id.tv_signin);
        assertEquals("S'il vous plaît, mettez une adresse email valide.", lastMessage());

        // An unknown email and a known email with the wrong password both give the same message,
        // so the screen does not tell the two cases apart.
        for (String[] refused : new String[][]{{newEmail(), "secret1"}, {email, "wrong12"}}) {
            forgetDialogs();
            type(signIn, R.id.edit_email_signin, refused[0]);
            type(signIn, R.id.edit_password_signin, refused[1]);
            click(signIn, R.id.tv_signin);
            assertEquals("You have no account, please sign up!", lastMessage());
        }
        // No refused attempt may leave a user signed in.
        assertTrue(FirebaseAuth.getInstance().getCurrentUser() == null);
    }

    @Test
    public void signUpChecksTheFormFirst() throws Exception {
        // The same order as sign-in: empty email, then empty password, then the format check. Here
        // the failing address has no at-sign at all.
        SignUpActivity signUp = signUpForm();
        click(signUp, R.id.tv_Signup);
        assertEquals("Veuillez compléter.", ((EditText) signUp.findViewById(R.id.edit_email)).getError());
        type(signUp, R.id.edit_email, "nobody.example.com");
        click(signUp, R.id.tv_Signup);
        assertEquals("Veuillez compléter.", ((EditText) signUp.findViewById(R.id.edit_password)).getError());
        type(signUp, R.id.edit_password, "secret1");
        click(signUp, R.id.tv_Signup);
        assertEquals("S'il vous plaît, mettez une adresse email valide..", lastMessage());
        // The form checks stop the request before any account is created or signed in.
        assertTrue(FirebaseAuth.getInstance().getCurrentUser() == null);
    }

    @Test
    public void localCopyRoundTripsWithAndWithoutFavourites() {
        launch();
        // Before any save the local copy reads back as an empty map, not null.
        assertTrue(SinInActivity.readDataLocal().isEmpty());
        Map<String, Object> user = new HashMap<>();
        user.put("email", "a@b.c");
        user.put("age", 30);
        SinInActivity.saveDataLocal(user);
        Map plain = SinInActivity.readDataLocal();
        assertEquals("a@b.c", plain.get("email"));
        // The integer 30 reads back as the string "30", so callers of readDataLocal get strings
        // for plain values.
        assertEquals("30", plain.get("age"));

        Map<String, Object> favourite = new HashMap<>();
        favourite.put("title", "T");
        favourite.put("plays", 2);
        List<Map> favourites = new ArrayList<>();
        favourites.add(favourite);
        user.put("myfavoriteAr", favourites);
        SinInActivity.saveDataLocal(user);
        // Saving leaves the caller's favourites list in place in the map, as the same object.
        assertTrue(user.get("myfavoriteAr") == favourites);
        List<Map> read = (List<Map>) SinInActivity.readDataLocal().get("myfavoriteAr");
        assertEquals(1, read.size());
        assertEquals("T", read.get(0).get("title"));
        // Values inside each favourite also come back as strings: the integer 2 becomes "2".
        assertEquals("2", read.get(0).get("plays"));
    }

    /** Calls Network as the app does and tells what came back: the object, or "failed". */
    static Object get(String url) throws Exception {
        Object[] answer = new Object[1];
        Network.getServerInfo(url, new Network.ServiceResponse() {
            @Override
            public void onSuccess(JSONObject j) {
                answer[0] = j;
            }

            @Override
            public void onFailed() {
                answer[0] = "failed";
            }
        });
        waitUntil(() -> answer[0] != null);
        return answer[0];
    }

    @Test
    public void networkWrapsOnlyTheTrackListAndFailsOnAnythingElse() throws Exception {
        // The track-list answer carries a "data" array of ten entries. The current-track answer
        // only has to be a JSON object.
        assertEquals(10, ((JSONObject) get(Constant.LASTTRACKLISTAPI)).getJSONArray("data").length());
        assertTrue(get(Constant.CURRENTTRACKAPI) instanceof JSONObject);
        // The same host with another path or other parameters, and an unknown host, all reach
        // onFailed rather than onSuccess.
        assertEquals("failed", get("https://www.radioking.com/widgets/api/v1/radio/3616/track/ckoi?limit=5"));
        assertEquals("failed", get("https://www.radioking.com/widgets/currenttrack.php?radio=1&format=json"));
        assertEquals("failed", get("http://unknown.example/events.php"));
    }

    @Test
    public void aFailedPollShowsTheNotConnectedMessage() throws Exception {
        signedUp(newEmail());
        // with no history to compare with, the poll's answer cannot be read
        Global.songModels.clear();
        forgetDialogs();
        later(2);
        // A poll that cannot be read shows the same not-connected text as a failed start request.
        assertEquals("Votre téléphone n’est pas connecté à Internet.", lastMessage());
    }

    @Test
    public void aFailedStartRequestEndsTheSpinnerWithTheMessage() throws Exception {
        MainActivity first = signedUp(newEmail());
        open(first, R.id.ll_events, EventsFragment.TAG);
        // the track API goes down
        StationServer.clock = new Clock() {
            @Override
            public ZoneId getZone() {
                return ZoneOffset.UTC;
            }

            @Override
            public Clock withZone(ZoneId zone) {
                return this;
            }

            @Override
            public Instant instant() {
                throw new IllegalStateException("down");
            }
        };
        forgetDialogs();
        // A second MainActivity goes through its full start while the station is down.
        Robolectric.buildActivity(MainActivity.class).setup();
        // The spinner is taken right after setup, so the wait below is on this start's loading
        // dialog.
        Dialog loading = ShadowProgressDialog.getLatestDialog();
        waitUntil(() -> !loading.isShowing());
        assertEquals("Votre téléphone n’est pas connecté à Internet.", lastMessage());
    }

    @Test
    public void eventRegistrationWantsAnAddressAndComesBackAsWon() throws Exception {
        String email = newEmail();
        MainActivity main = signedUp(email);
        ListView list = open(main, R.id.ll_events, EventsFragment.TAG).getView().findViewById(R.id.lv_events);
        // A null convertView makes the adapter build a fresh row for the second event, index 1.
        View row = list.getAdapter().getView(1, null, list);
        ((TextView) row.findViewById(R.id.et_email_event)).setText("not-an-address");
        // A wrong address in the row is caught before any request is sent, with the same message
        // the sign-in form uses.
        row.findViewById(R.id.tv_participe_event).performClick();
        assertEquals("S'il vous plaît, mettez une adresse email valide.", lastMessage());

        ((TextView) row.findViewById(R.id.et_email_event)).setText(email);
        forgetDialogs();
        row.findViewById(R.id.tv_participe_event).performClick();
        assertEquals("Inscription enregistrée!", lastMessage());

        // a new start reads the registration back from the station
        FirebaseAuth.getInstance().signOut();
        // After signing out and starting again, won status must come from the station, not from
        // memory. Only the registered event, index 1, is marked won.
        freshProcess();
        signedIn(email);
        assertTrue(Global.eventsModels.get(1).isWinner);
        assertFalse(Global.eventsModels.get(0).isWinner);
    }

    @Test
    public void podcastVolumeTruncatesToTheStreamLevelAndKeysStayInRange() throws Exception {
        MainActivity main = signedUp(newEmail());
        View podcast = open(main, R.id.ll_podcast, PodcastFragment.TAG).getView();
        idle();
        CrystalSeekbar seekbar = (CrystalSeekbar) ((ViewGroup) podcast.findViewById(R.id.fragment)).getChildAt(0);
        AudioManager audio = (AudioManager) main.getSystemService(Context.AUDIO_SERVICE);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // The thumb is 10 dp converted to pixels. A point at fraction f of the usable track lies
        // one thumb in from the left edge, across a width that leaves out a thumb at each end.
        float thumb = 10 * main.getResources().getDisplayMetrics().density;

        JobsTest.drag(seekbar, thumb + (seekbar.getWidth() - 2 * thumb) * 0.99f);
        // The volume is max times the fraction, cut toward zero. If max were 15, 15 × 0.99 = 14.85
        // gives 14, one below max, which shows the average-volume icon.
        assertEquals((int) (max * 0.99f), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(R.drawable.volumeaverage, JobsTest.background(podcast.findViewById(R.id.tv_volume)));
        JobsTest.drag(seekbar, thumb + (seekbar.getWidth() - 2 * thumb) * 0.01f);
        // With the same example max of 15, 15 × 0.01 = 0.15 truncates to 0, which shows the
        // minimum-volume icon.
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(R.drawable.minvolume, JobsTest.background(podcast.findViewById(R.id.tv_volume)));

        // Volume-down at level 0 must not push the bar below its range.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        // The bar's position is private, so it is read by reflection. It must stay at exactly 0.
        java.lang.reflect.Field value = CrystalSeekbar.class.getDeclaredField("normalizedMinValue");
        value.setAccessible(true);
        assertEquals(0f, value.getFloat(seekbar), 0);
    }
}
