/*
 * Checks that the launcher opens the home screen and that its button leads to an egg screen that,
 * with nothing saved, shows 1000000 clicks with the background music playing.
 */
package com.galravan.galravan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AccueilActivityTest extends GameTest {

    @Test
    public void launcherOpensTheEggScreenThroughItsButton() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage("com.galravan.galravan");
        assertEquals(AccueilActivity.class.getName(), launch.getComponent().getClassName());

        EggActivity egg = openEggScreen().get();

        TextView points = egg.findViewById(R.id.points);
        // The player is read from EggActivity's private field named mediaplayer, so renaming that
        // field breaks this test.
        MediaPlayer music = ReflectionHelpers.getField(egg, "mediaplayer");
        System.out.println("Egg screen shows " + points.getText() + ", music playing: " + music.isPlaying());
        assertEquals("1000000", points.getText().toString());
        assertTrue(music.isPlaying());
    }
}
