/*
 * Tests MainActivity's start-up parsing on an activity that is built but not started. eventsParse,
 * fetchEventParse and trackHistoryParse each fill a list in Global. Won ids from fetchEventParse
 * mark events only when it runs before eventsParse, and the lists are shared, so a test clears
 * them before it parses again. One test starts a real screen to check that the title loop stops
 * when the screen is destroyed.
 */
package com.dalnovan.pwfm.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalnovan.pwfm.AppTestCase;
import com.dalnovan.pwfm.global.Global;
import com.dalnovan.pwfm.models.EventModel;
import com.dalnovan.pwfm.ui.fragment.RadioFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The rules of MainActivity's start: events, won events and the track history. */
public class MainActivityRulesTest extends AppTestCase {

    static JSONObject event(String id, String date, String start, String isvalid) throws JSONException {
        // Every event ends at "23H". The price string holds the markers that parsing turns into
        // "12€ • gratuit".
        return new JSONObject().put("id", id).put("date", date).put("heuredebut", start).put("heurefin", "23H")
                .put("prix", "12_EUROR_ _POINT_ gratuit").put("lienra", "").put("lieu", "").put("lineup", "").put("isvalid", isvalid);
    }

    static JSONObject events() throws JSONException {
        // Today is formatted in the same pattern as the fixed dates, so event 7 counts as today
        // even though its 10H start may already be past.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        return new JSONObject().put("result", new JSONArray()
                .put(event("1", "2000-01-01", "20H", "1"))
                .put(event("2", "2099-05-02", "20H", "1"))
                .put(event("3", "2099-05-02", "17H", "1"))
                .put(event("4", "2099-03-01", "21:30", "1"))
                .put(event("5", "2099-12-01", "20H", "5"))
                .put(event("6", "2099-11-01", "19H", "5"))
                .put(event("7", today, "10H", "1")));
    }

    static List<String> ids() {
        List<String> ids = new ArrayList<>();
        for (EventModel model : Global.eventsModels) ids.add(model.ID);
        return ids;
    }

    @Test
    public void eventsArePastFreeSortedAndIsvalid5First() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).get();
        // Event 1 of 2000 is dropped as past. Then 7 (today) comes before 4 (March), and 3 (May,
        // 17H) comes before 2 (same day, 20H), so an event's hour breaks ties within a day.
        main.eventsParse(events());
        // isvalid 5 at the front (the later inserted first), then today and the coming ones by date and hour
        assertEquals(List.of("5", "6", "7", "4", "3", "2"), ids());
        EventModel sunday = Global.eventsModels.get(3);
        // Event 4 sits at index 3. 2099-03-01 is a Sunday, and the hour "21:30" is kept as written
        // alongside the "23H" form.
        assertEquals("Dimanche 01/03/2099 de 21:30 à 23H", sunday.date);
        assertEquals("12€ • gratuit", sunday.prix);
        assertEquals("Samedi 02/05/2099 de 17H à 23H", Global.eventsModels.get(4).date);

        // two events at the same hour are both kept
        Global.eventsModels.clear();
        main.eventsParse(new JSONObject().put("result", new JSONArray()
                .put(event("8", "2099-01-01", "20H", "1")).put(event("9", "2099-01-01", "20H", "1"))));
        // A set is compared because the order of two events with the same date and hour is not
        // fixed.
        assertEquals(Set.of("8", "9"), new HashSet<>(ids()));
    }

    @Test
    public void wonEventsAreMarkedUnlessTheServerSaysNo() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).get();
        // A result of "NO" instead of an id array means no event is marked won.
        main.fetchEventParse(new JSONObject().put("result", "NO"));
        main.eventsParse(events());
        for (EventModel model : Global.eventsModels) assertFalse(model.isWinner);

        Global.eventsModels.clear();
        main.fetchEventParse(new JSONObject().put("result", new JSONArray().put("3")));
        main.eventsParse(events());
        for (EventModel model : Global.eventsModels) assertEquals(model.ID.equals("3"), model.isWinner);

        // an id that only holds the won one is not won
        Global.eventsModels.clear();
        // The won id "3" is still held from the call before. The match is on the whole id, so "13"
        // is not won.
        main.eventsParse(new JSONObject().put("result", new JSONArray().put(event("13", "2099-01-01", "20H", "1"))));
        assertFalse(Global.eventsModels.get(0).isWinner);
    }

    @Test
    public void theTitleLoopEndsWithItsScreen() throws Exception {
        signedUp(newEmail());
        // A second screen is built, and the test waits until its radio fragment is attached, so
        // the title loop is known to have begun before the full teardown.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        waitUntil(() -> screen.get().getFragmentManager().findFragmentByTag(RadioFragment.TAG) != null);
        screen.pause().stop().destroy();
        assertTitleStill(screen.get());
    }

    @Test
    public void trackHistoryTakesTenTracksWithTheirStartHour() throws Exception {
        JSONArray tracks = new JSONArray();
        for (int i = 0; i < 10; i++) {
            tracks.put(new JSONObject().put("title", "T" + i).put("artist", "A" + i).put("cover", "c" + i)
                    .put("started_at", "2026-12-17T18:0" + i + ":09+01:00"));
        }
        Robolectric.buildActivity(MainActivity.class).get().trackHistoryParse(new JSONObject().put("data", tracks));
        assertEquals(10, Global.songModels.size());
        assertEquals("T0", Global.songModels.get(0).title);
        // The order is kept as received, and the start is the hour and minute in the given offset:
        // 18:09, not 17:09 in UTC.
        assertEquals("18:09", Global.songModels.get(9).start);

        Global.songModels.clear();
        tracks.remove(9);
        try {
            // With nine entries parsing throws on the missing tenth. The nine read before the
            // throw stay in the list, so exactly ten are expected.
            Robolectric.buildActivity(MainActivity.class).get().trackHistoryParse(new JSONObject().put("data", tracks));
            assertTrue("nine tracks are refused", false);
        } catch (JSONException expected) {
            assertEquals(9, Global.songModels.size());
        }
    }
}
