/*
 * Helpers open screens by following the intent each screen starts, tap views or dialog buttons and
 * then run the main looper, and read back drawables and logged analytics events. A count seeded
 * through Storage must be written before the screen opens.
 */
package com.galravan.galravan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This starts the app as Android does, from the launcher screen, and opens each screen that the
 * one before it starts. The host is given media info for the app's sounds, which it has no player
 * for.
 */
public abstract class GameTest {

    protected final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void giveTheHostMediaInfo() {
        // Every data source gets a 60000 ms duration and no preparation delay, so each sound
        // prepares at once and still reports playing when checked.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    protected ActivityController<EggActivity> openEggScreen() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage("com.galravan.galravan");
        Activity home = Robolectric.buildActivity(AccueilActivity.class, launch).setup().get();
        home.findViewById(R.id.play).performClick();
        return openNext(home);
    }

    protected EggActivity openEggScreenAt(int clicks) {
        Storage.putInt(app, "clickCount", clicks);
        return openEggScreen().get();
    }

    @SuppressWarnings("unchecked")
    protected <T extends Activity> ActivityController<T> openNext(Activity from) {
        // This consumes the screen's next started intent; the activity is built from it and set
        // up, so it is created, started and resumed.
        Intent next = shadowOf(from).getNextStartedActivity();
        try {
            Class<T> screen = (Class<T>) Class.forName(next.getComponent().getClassName());
            return Robolectric.buildActivity(screen, next).setup();
        } catch (ClassNotFoundException e) {
            // A class that cannot be loaded fails the test instead of raising a checked exception.
            throw new AssertionError(e);
        }
    }

    protected void goOffline() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, RewardedVideoAd.loadAd reports a failed load.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    protected void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // Idling runs work that the click posted, such as dialogs and toasts, before the test
        // checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected int imageOf(Activity screen, int id) {
        // Gives the resource id the drawable was created from, for comparison with R.drawable
        // values.
        return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    protected List<String> events() {
        List<String> events = new ArrayList<>();
        // FirebaseAnalytics.logEvent writes each event under this tag as its name, a space and its
        // parameter bundle.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            events.add(item.msg);
        }
        return events;
    }

    protected List<Integer> levels() {
        List<Integer> levels = new ArrayList<>();
        for (String event : events()) {
            // Takes the level parameter from level_up events; for example, a message starting
            // "level_up " and containing level=2 gives 2, and other events are skipped.
            Matcher level = Pattern.compile("^level_up .*level=(\\d+)").matcher(event);
            if (level.find()) {
                levels.add(Integer.parseInt(level.group(1)));
            }
        }
        return levels;
    }
}
