/*
 * Tests RadioFragment's rules over the shared Global.songModels history and the favourites list,
 * and how the poll and the media stream follow the screen. parseCurrentTrack compares a polled
 * track with the top of the history and adds only a change while keeping ten. addNewSong and
 * fromSongModelToDic build favourites on top of the local copy that SinInActivity saved. The last
 * two tests run a signed-up MainActivity and switch fragments, steering the station through
 * StationServer's clock and the stream through ShadowMediaPlayer.
 */
package com.dalnovan.pwfm.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.dalnovan.pwfm.AppTestCase;
import com.dalnovan.pwfm.R;
import com.dalnovan.pwfm.global.Constant;
import com.dalnovan.pwfm.global.Global;
import com.dalnovan.pwfm.models.SongModel;
import com.dalnovan.pwfm.ui.MainActivity;
import com.dalnovan.pwfm.ui.SinInActivity;
import com.google.firebase.auth.FirebaseAuth;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.time.Clock;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowProgressDialog;
import org.robolectric.shadows.util.DataSource;

import station.StationServer;

/**
 * The rules of the radio screen: which polled track is new, the history's size, favourites, the
 * poll's and the stream's life with the screen.
 */
public class RadioFragmentRulesTest extends AppTestCase {

    /**
     * Fills the history with T0/A0 through T9/A9 in that order, with no start time or cover.
     */
    static void tenTracks() {
        for (int i = 0; i < 10; i++) {
            SongModel song = new SongModel();
            song.title = "T" + i;
            song.artist = "A" + i;
            Global.songModels.add(song);
        }
    }

    static JSONObject track(String title, String artist) throws Exception {
        return new JSONObject().put("title", title).put("artist", artist).put("cover", "c").put("started_at", "2026-12-17T20:01:00Z");
    }

    @Test
    public void onlyAChangedTrackGoesOnTopAndTenAreKept() throws Exception {
        tenTracks();
        RadioFragment radio = new RadioFragment();
        // The flag starts false, so the change below can be seen to set it.
        Global.isCanFavorSong = false;
        // A title and artist equal to the top entry are not a new track, so the list stays as it
        // was.
        radio.parseCurrentTrack(track("T0", "A0"));
        assertEquals("T0", Global.songModels.get(0).title);
        assertEquals(10, Global.songModels.size());

        // The same title with another artist counts as a change. It goes on top with its start
        // "20:01" taken from 20:01:00Z, and T9 drops off the end, leaving T8 last and ten entries.
        radio.parseCurrentTrack(track("T0", "Other"));
        assertEquals("Other", Global.songModels.get(0).artist);
        assertEquals("20:01", Global.songModels.get(0).start);
        assertEquals("T0", Global.songModels.get(1).title);
        assertEquals("T8", Global.songModels.get(9).title);
        assertEquals(10, Global.songModels.size());
        assertTrue(Global.isCanFavorSong);
    }

    @Test
    public void newFavouriteComesFirstWithTodaysDate() throws Exception {
        // The sign-in screen is launched and a user created before the local copy is saved with
        // one old favourite.
        SinInActivity signIn = launch();
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(newEmail(), "secret1");
        Map<String, Object> old = new HashMap<>();
        old.put("title", "Old");
        List<Map> favourites = new ArrayList<>();
        favourites.add(old);
        Map<String, Object> user = new HashMap<>();
        user.put("myfavoriteAr", favourites);
        SinInActivity.saveDataLocal(user);

        RadioFragment radio = new RadioFragment();
        radio.addNewSong(track("New", "Artist"));
        List<Map> result = radio.fromSongModelToDic();
        assertEquals(2, result.size());
        assertEquals("New", result.get(0).get("title"));
        assertEquals("Artist", result.get(0).get("artist"));
        // The new favourite is dated today as day/month.
        assertEquals(new SimpleDateFormat("dd/MM").format(new Date()), result.get(0).get("songfavordate"));
        assertEquals("Old", result.get(1).get("title"));
    }

    @Test
    public void leavingTheScreenEndsThePoll() throws Exception {
        MainActivity main = signedUp(newEmail());
        open(main, R.id.ll_events, EventsFragment.TAG);
        String playing = Global.songModels.get(0).title;
        // The station's time moves ten seconds ahead. If the poll still ran after the radio screen
        // was left, its answer could put another track on top.
        StationServer.clock = Clock.offset(StationServer.clock, Duration.ofSeconds(10));
        later(4);
        networkIdle();
        assertEquals(playing, Global.songModels.get(0).title);
    }

    @Test
    public void aStreamThatFailsOrEndsIsSetUpAgainOnTheNextView() throws Exception {
        DataSource stream = DataSource.toDataSource(Constant.CURRENTTRACKAUDIOAPI);
        // The stream source throws on load, so the first start ends with the spinner closed and
        // nothing playing.
        ShadowMediaPlayer.addException(stream, new IOException("no network"));
        MainActivity main = signedUp(newEmail());
        waitUntil(() -> !ShadowProgressDialog.getLatestDialog().isShowing());
        assertFalse(Global.mediaPlayer.isPlaying());

        // the network is back
        ShadowMediaPlayer.resetStaticState();
        // Resetting clears the registered exception. The stream is then given one hour, 3600000
        // ms, and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(stream, new ShadowMediaPlayer.MediaInfo(3600000, 0));
        open(main, R.id.ll_events, EventsFragment.TAG);
        open(main, R.id.ll_radio, RadioFragment.TAG);
        waitUntil(() -> Global.mediaPlayer.isPlaying());

        // the stream ends
        shadowOf(Global.mediaPlayer).invokeCompletionListener();
        open(main, R.id.ll_events, EventsFragment.TAG);
        open(main, R.id.ll_radio, RadioFragment.TAG);
        waitUntil(() -> Global.mediaPlayer.isPlaying());
    }
}
