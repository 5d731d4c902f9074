/*
 * Drives the egg screen through the shared launch path and checks the shown and saved click count,
 * the egg image, which sounds play, the screen started next and the logged analytics events. Each
 * check follows a tap, a dialog answer or a lifecycle step. Most tests seed the count with
 * openEggScreenAt, often one click above a count of interest. Private players and the ad are read
 * by field name through reflection.
 */
package com.galravan.galravan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.reward.RewardedVideoAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class EggActivityTest extends GameTest {

    private static final String MARKET = "market://details?id=com.galravan.galravan";

    private String shown(EggActivity egg) {
        return ((TextView) egg.findViewById(R.id.points)).getText().toString();
    }

    private MediaPlayer player(EggActivity egg, String name) {
        return ReflectionHelpers.getField(egg, name);
    }

    /**
     * Both the tap and the answer idle the main looper, so the dialog exists before it is answered
     * and its effects have run before the next check.
     */
    private void answerVideo(EggActivity egg, int button) {
        tap(egg, R.id.video);
        answer(button);
    }

    @Test
    public void tapOnlineCountsSavesAndCracksTheEgg() {
        EggActivity egg = openEggScreenAt(900001);
        View eggView = egg.findViewById(R.id.egg);
        // This is clicked without the tap helper, so the animation is read straight after the
        // click, before the main looper runs.
        eggView.performClick();
        assertTrue(eggView.getAnimation() instanceof ScaleAnimation);

        assertEquals("900000", shown(egg));
        assertEquals(900000, Storage.getInt(app, "clickCount", 0));
        // A second screen opened without seeding reads the saved value, which shows that the count
        // persisted.
        assertEquals("900000", shown(openEggScreen().get()));
        assertEquals(R.drawable.egg2, imageOf(egg, R.id.egg));
        assertTrue(player(egg, "eggcrack").isPlaying());
        // Exactly one level_up event is expected, with level 2, when the count reaches 900000.
        assertEquals(Collections.singletonList(2), levels());
        assertTrue(player(egg, "EggSound1").isPlaying() || player(egg, "EggSound2").isPlaying());
    }

    @Test
    public void eachThresholdShowsItsEggAndOnlyTheExactCountCracks() {
        // Each count is reached by opening one click above it and tapping once, and images holds
        // the egg expected at the same index. For example, 400001 taps to 400000 and shows egg5.
        int[] thresholds = {999900, 900000, 800000, 600000, 400000, 100000};
        int[] images = {R.drawable.egg1, R.drawable.egg2, R.drawable.egg3, R.drawable.egg4, R.drawable.egg5, R.drawable.egg6};
        for (int i = 0; i < thresholds.length; i++) {
            EggActivity egg = openEggScreenAt(thresholds[i] + 1);
            tap(egg, R.id.egg);
            assertEquals(images[i], imageOf(egg, R.id.egg));
            assertTrue(player(egg, "eggcrack").isPlaying());
        }
        // 899999 taps to 899998, just past 900000: the egg2 image stays, but eggcrack must not
        // play, since the crack sounds only on the exact threshold count.
        EggActivity past = openEggScreenAt(899999);
        tap(past, R.id.egg);
        assertEquals(R.drawable.egg2, imageOf(past, R.id.egg));
        assertFalse(player(past, "eggcrack").isPlaying());
    }

    @Test
    public void levelBandsStartAt999500AndEndAboveZero() {
        // Taps land on 999600, 999500, 900000 and 1. The first logs no level, and the other three
        // log levels 1, 2 and 10 across the four screens.
        for (int count : new int[] {999601, 999501, 900001, 2}) {
            tap(openEggScreenAt(count), R.id.egg);
        }
        assertEquals(Arrays.asList(1, 2, 10), levels());
    }

    @Test
    public void tapOfflineLeavesTheCount() {
        goOffline();
        EggActivity egg = openEggScreenAt(500000);
        tap(egg, R.id.egg);

        assertEquals("Check your internet connection", ShadowToast.getTextOfLatestToast());
        assertEquals("500000", shown(egg));
        assertEquals(500000, Storage.getInt(app, "clickCount", 0));
    }

    @Test
    public void ratingPromptYesOpensTheStore() {
        EggActivity egg = openEggScreenAt(999501);
        tap(egg, R.id.egg);
        assertTrue(player(egg, "eggcrack").isPlaying());
        answer(DialogInterface.BUTTON_POSITIVE);

        // The Yes answer must be the latest event, logged as a share whose item_name carries the
        // prompt's count.
        String share = events().get(events().size() - 1);
        assertTrue(share.startsWith("share ") && share.contains("item_name=Yes Rate Egg 999500"));
        Intent store = shadowOf(egg).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(MARKET, store.getDataString());
    }

    @Test
    public void ratingPromptsComeAtEachOfTheirCounts() {
        // A No answer logs the count and starts nothing. No crack plays, since none of these
        // counts is an egg threshold.
        for (int count : new int[] {899500, 599500, 399500}) {
            EggActivity egg = openEggScreenAt(count + 1);
            tap(egg, R.id.egg);
            answer(DialogInterface.BUTTON_NEGATIVE);
            assertTrue(events().get(events().size() - 1).contains("item_name=No Rate Egg " + count));
            assertNull(shadowOf(egg).getNextStartedActivity());
            assertFalse(player(egg, "eggcrack").isPlaying());
        }
    }

    @Test
    public void withNoStoreAppYesOpensTheWebPage() {
        String web = "https://play.google.com/store/apps/details?id=com.galravan.galravan";
        // With activity checking on, startActivity fails for intents that nothing resolves. Only
        // the web intent is registered, so the store URI cannot open and the web page is expected
        // instead.
        shadowOf(app).checkActivities(true);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(web)), new ResolveInfo());
        EggActivity egg = openEggScreenAt(EggActivity.MAX_VALUE);
        tap(egg, R.id.rate);
        answer(DialogInterface.BUTTON_POSITIVE);

        assertEquals(web, shadowOf(egg).getNextStartedActivity().getDataString());
    }

    @Test
    public void lastTapFinishesTheEgg() {
        // Tapping at 1 reaches 0: the screen starts FinishActivity, finishes itself, saves
        // MAX_VALUE as the count and logs level 11 as its only level event.
        EggActivity egg = openEggScreenAt(1);
        tap(egg, R.id.egg);

        assertEquals(FinishActivity.class.getName(),
                shadowOf(egg).getNextStartedActivity().getComponent().getClassName());
        assertTrue(egg.isFinishing());
        assertEquals(EggActivity.MAX_VALUE, Storage.getInt(app, "clickCount", 0));
        assertEquals(Collections.singletonList(11), levels());
    }

    @Test
    public void musicIconPausesAndPlays() {
        EggActivity egg = openEggScreenAt(EggActivity.MAX_VALUE);
        tap(egg, R.id.musique);
        assertFalse(player(egg, "mediaplayer").isPlaying());
        assertEquals(R.drawable.sonmute, imageOf(egg, R.id.musique));

        tap(egg, R.id.musique);
        assertTrue(player(egg, "mediaplayer").isPlaying());
        assertEquals(R.drawable.sonup, imageOf(egg, R.id.musique));
    }

    @Test
    public void rateIconLogsTheAnswerAndLeavesTheCount() {
        EggActivity egg = openEggScreenAt(700000);
        tap(egg, R.id.rate);
        answer(DialogInterface.BUTTON_POSITIVE);
        // Opening at 700000 logs no events, so the Yes and No answers are the first and second
        // events.
        assertTrue(events().get(0).contains("item_name=Yes Rate Star"));
        assertEquals(MARKET, shadowOf(egg).getNextStartedActivity().getDataString());

        tap(egg, R.id.rate);
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(events().get(1).contains("item_name=No Rate Star"));
        assertEquals("700000", shown(egg));
    }

    @Test
    public void menuIconAndBackGoHome() {
        EggActivity egg = openEggScreenAt(EggActivity.MAX_VALUE);
        // The menu icon and Back each finish the egg screen and start the home screen, which
        // openNext builds to check its class.
        tap(egg, R.id.menu);
        assertTrue(egg.isFinishing());
        assertTrue(openNext(egg).get() instanceof AccueilActivity);

        EggActivity again = openEggScreen().get();
        again.onBackPressed();
        assertTrue(again.isFinishing());
        assertTrue(openNext(again).get() instanceof AccueilActivity);
    }

    @Test
    public void watchedVideoTakes2000Clicks() {
        // 900500 minus the 2000-click reward gives 898500, below 900000, yet the egg2 image, crack
        // sound and level 2 event are still expected.
        EggActivity egg = openEggScreenAt(900500);
        answerVideo(egg, DialogInterface.BUTTON_POSITIVE);

        assertEquals("898500", shown(egg));
        assertEquals(898500, Storage.getInt(app, "clickCount", 0));
        assertEquals("You lose 2000 clicks", ShadowToast.getTextOfLatestToast());
        assertTrue(player(egg, "eggcrack").isPlaying());
        assertEquals(Collections.singletonList(2), levels());
        assertEquals(R.drawable.egg2, imageOf(egg, R.id.egg));
        // RewardedVideoAd.show clears its loaded flag, so isLoaded being true means a new ad was
        // loaded after the reward.
        assertTrue(ReflectionHelpers.<RewardedVideoAd>getField(egg, "mRewardedVideoAd").isLoaded());
        assertTrue(player(egg, "mediaplayer").isPlaying());
        assertEquals(R.drawable.sonup, imageOf(egg, R.id.musique));
    }

    @Test
    public void videoNoOrWithNoAdLoadedLeavesTheCount() {
        EggActivity egg = openEggScreenAt(500000);
        answerVideo(egg, DialogInterface.BUTTON_NEGATIVE);
        assertEquals("500000", shown(egg));

        // Offline, the ad fails to load and opening shows the connection toast. A Yes to the video
        // then changes nothing and adds no toast.
        goOffline();
        EggActivity offline = openEggScreenAt(500000);
        assertEquals("Check your internet connection", ShadowToast.getTextOfLatestToast());
        answerVideo(offline, DialogInterface.BUTTON_POSITIVE);
        assertEquals("500000", shown(offline));
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void rewardBelowZeroFinishesOnTheNextTap() {
        // 1500 minus 2000 shows -500 without finishing. Finishing and resetting the saved count to
        // MAX_VALUE come only on the next egg tap.
        EggActivity egg = openEggScreenAt(1500);
        answerVideo(egg, DialogInterface.BUTTON_POSITIVE);
        assertEquals("-500", shown(egg));
        assertFalse(egg.isFinishing());

        tap(egg, R.id.egg);
        assertTrue(egg.isFinishing());
        assertEquals(EggActivity.MAX_VALUE, Storage.getInt(app, "clickCount", 0));
    }

    @Test
    public void leavingPausesComingBackRefreshesAndClosingLogsTheLevel() {
        Storage.putInt(app, "clickCount", 950000);
        ActivityController<EggActivity> screen = openEggScreen();
        EggActivity egg = screen.get();
        screen.pause();
        assertFalse(player(egg, "mediaplayer").isPlaying());
        // The plain egg image lets the resume check prove that the image is set again from the
        // saved count: 950000 gives egg1.
        egg.<ImageView>findViewById(R.id.egg).setImageResource(R.drawable.egg);

        screen.resume();
        assertTrue(player(egg, "mediaplayer").isPlaying());
        assertEquals(R.drawable.egg1, imageOf(egg, R.id.egg));

        // Destroying the screen must stop the music, log level 1 for 950000 and leave the latest
        // wake lock released.
        screen.pause().stop().destroy();
        assertFalse(player(egg, "mediaplayer").isPlaying());
        assertEquals(Collections.singletonList(1), levels());
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }
}
