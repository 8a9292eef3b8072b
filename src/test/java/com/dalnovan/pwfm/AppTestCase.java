package com.dalnovan.pwfm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dalnovan.pwfm.global.Constant;
import com.dalnovan.pwfm.global.Global;
import com.dalnovan.pwfm.ui.MainActivity;
import com.dalnovan.pwfm.ui.SignUpActivity;
import com.dalnovan.pwfm.ui.SinInActivity;
import com.dalnovan.pwfm.ui.fragment.RadioFragment;
import com.facebook.AccessToken;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.lang.reflect.Field;
import java.time.Clock;
import java.time.Duration;
import java.time.Instant;
import java.time.ZoneOffset;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import station.StationServer;

/**
 * Runs the app under Robolectric with the local station server up. Each test starts as a fresh
 * process would: nobody signed in, empty lists, a new media player and event bus.
 */
@RunWith(AppTestCase.Device.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public abstract class AppTestCase {

    /**
     * The device: android-all keeps a few org.apache.http classes of the old platform client, which
     * do not fit the httpclient the app is built with, so the app's org.apache.http comes whole
     * from httpclient.
     */
    public static class Device extends RobolectricTestRunner {
        public Device(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
            return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                    .doNotAcquirePackage("org.apache.http.").build();
        }
    }

    static int accounts;

    @BeforeClass
    public static void startServer() throws Exception {
        StationServer.start();
    }

    @Before
    public void freshProcess() throws Exception {
        // the last test's network calls end before this one starts
        networkIdle();
        // what plays stays put unless a test moves the clock
        StationServer.clock = Clock.fixed(Instant.now(), ZoneOffset.UTC);
        FirebaseAuth.getInstance().signOut();
        AccessToken.setCurrentAccessToken(null);
        Global.songModels.clear();
        Global.eventsModels.clear();
        Global.appStart = false;
        Global.isCanFavorSong = true;
        Global.mediaPlayer = new MediaPlayer();
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // Frames come as the clock moves, so the app's endless title animation cannot hold idle().
        ShadowChoreographer.setPostFrameCallbackDelay(16);
        // The device's part: Robolectric's player plays only the streams it is told of, and like a
        // real one refuses calls made in the wrong state.
        shadowOf(Global.mediaPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Constant.CURRENTTRACKAUDIOAPI), new ShadowMediaPlayer.MediaInfo(3600000, 0));
    }

    public static String newEmail() {
        return "listener" + (++accounts) + "@example.com";
    }

    /** Lets the main thread run one frame's time. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Runs the main looper while the app's background calls answer. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            idle();
            if (condition.call()) return;
            if (System.currentTimeMillis() > end) fail("timed out");
            Thread.sleep(20);
        }
    }

    /** Waits until the app's background calls have ended. */
    public static void networkIdle() throws InterruptedException {
        while (((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() > 0) Thread.sleep(10);
    }

    /**
     * Lets seven seconds pass, more than a step of the title's fade loop, and checks that the title
     * keeps its background.
     */
    public static void assertTitleStill(Activity activity) {
        View title = activity.findViewById(R.id.tv_apptitle);
        int shown = shadowOf(title.getBackground()).getCreatedFromResId();
        for (int second = 0; second < 7; second++) {
            later(1);
            assertEquals(shown, shadowOf(title.getBackground()).getCreatedFromResId());
        }
    }

    /** Lets the given seconds pass on the main thread, a second at a time. */
    public static void later(int seconds) {
        for (int i = 0; i < seconds; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Runs a second of frames, drawing each, which moves the drawer's slide as the screen would. */
    public static void frames(Activity activity) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            activity.getWindow().getDecorView().draw(canvas);
        }
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The message of the newest dialog shown after the last forgetDialogs(), once it is up. */
    public static String lastMessage() throws Exception {
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return ((ShadowAlertDialog) Shadow.extract(dialog)).getMessage().toString();
    }

    public static void forgetDialogs() {
        ShadowAlertDialog.reset();
    }

    /** Shows a screen through its drawer entry. */
    public static Fragment open(MainActivity main, int entry, String tag) {
        click(main, entry);
        return main.getFragmentManager().findFragmentByTag(tag);
    }

    /** What the database holds at path, read as the app reads it. */
    public static Object stored(String path) throws Exception {
        Object[] value = new Object[1];
        FirebaseDatabase.getInstance().getReference().child(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                value[0] = dataSnapshot.exists() ? dataSnapshot.getValue() : "nothing";
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        waitUntil(() -> value[0] != null);
        return value[0];
    }

    public static SinInActivity launch() {
        SinInActivity activity = Robolectric.buildActivity(SinInActivity.class).setup().get();
        idle();
        return activity;
    }

    /** Starts the activity that from asked for, as the system would. */
    public static <T extends Activity> T follow(Activity from, Class<T> type) throws Exception {
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, next[0]).setup().get();
        idle();
        if (activity instanceof MainActivity) {
            // its start ends on the radio screen
            waitUntil(() -> activity.getFragmentManager().findFragmentByTag(RadioFragment.TAG) != null
                    && activity.getFragmentManager().findFragmentByTag(RadioFragment.TAG).isResumed());
            idle();
        }
        return activity;
    }

    /** Signs an account in from the launcher and waits for the radio screen. */
    public static MainActivity signedIn(String email) throws Exception {
        SinInActivity signIn = launch();
        type(signIn, R.id.edit_email_signin, email);
        type(signIn, R.id.edit_password_signin, "secret1");
        click(signIn, R.id.tv_signin);
        return follow(signIn, MainActivity.class);
    }

    /** Opens the sign-up form from the launcher. */
    public static SignUpActivity signUpForm() throws Exception {
        SinInActivity signIn = launch();
        click(signIn, R.id.tv_gotoSignup);
        return follow(signIn, SignUpActivity.class);
    }

    /** Signs a new account up from the launcher and waits for the radio screen. */
    public static MainActivity signedUp(String email) throws Exception {
        SignUpActivity signUp = signUpForm();
        type(signUp, R.id.edit_email, email);
        type(signUp, R.id.edit_password, "secret1");
        click(signUp, R.id.tv_Signup);
        return follow(signUp, MainActivity.class);
    }
}
