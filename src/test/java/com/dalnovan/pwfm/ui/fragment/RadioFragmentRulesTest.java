package com.dalnovan.pwfm.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalnovan.pwfm.AppTestCase;
import com.dalnovan.pwfm.global.Global;
import com.dalnovan.pwfm.models.SongModel;
import com.dalnovan.pwfm.ui.SinInActivity;
import com.google.firebase.auth.FirebaseAuth;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

/** The rules of the radio screen: which polled track is new, the history's size, favourites. */
public class RadioFragmentRulesTest extends AppTestCase {

    @Before
    public void tenTracks() {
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
        RadioFragment radio = new RadioFragment();
        Global.isCanFavorSong = false;
        radio.parseCurrentTrack(track("T0", "A0"));
        assertEquals("T0", Global.songModels.get(0).title);
        assertEquals(10, Global.songModels.size());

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
        assertEquals(new SimpleDateFormat("dd/MM").format(new Date()), result.get(0).get("songfavordate"));
        assertEquals("Old", result.get(1).get("title"));
    }
}
