package com.galravan.galravan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * This starts the app as Android does, from the launcher screen, and opens each screen that the
 * one before it starts. The host is given media info for the app's sounds, which it has no player
 * for.
 */
public abstract class GameTest {

    @Before
    public void giveTheHostMediaInfo() {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    protected EggActivity openEggScreen() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.galravan.galravan");
        Activity home = Robolectric.buildActivity(AccueilActivity.class, launch).setup().get();
        home.findViewById(R.id.play).performClick();
        return (EggActivity) openNext(home);
    }

    protected Activity openNext(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        try {
            Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(screen, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
