/*
 * Runs a countdown tapping game: a counter starts at MAX_VALUE, loses one per tap on the egg while
 * a network connection is active, and is saved through Storage after every change so it survives
 * restarts. Each tap plays one of two sounds, picks the egg image from the lowest threshold
 * reached, may ask for a store rating at fixed counts, and logs a level event to Firebase
 * Analytics. A rewarded video, offered from the video icon, takes 2000 off the counter in
 * onRewarded, and the close callback redraws the egg. Reaching zero resets the counter and moves
 * to FinishActivity, while the background music, a wake lock and the rotation animation follow the
 * activity's lifecycle.
 */
package com.galravan.galravan;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.Vibrator;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Random;

/**
 * Acts as its own rewarded video listener, so the ad callbacks at the end of the class run on this
 * activity and share the clicks counter, the views and the media players set up in onCreate.
 */
public class EggActivity extends AppCompatActivity implements RewardedVideoAdListener {

    /**
     * Start and reset value of the counter. The image, sound, dialog and level thresholds below
     * are fixed numbers written for a start of 1000000, so changing this value does not move them.
     */
    public static int MAX_VALUE = 1000000;
    private ImageView egg;
    private TextView points;
    private ImageView menu;
    private ImageView rate;
    private ImageView musique;
    private ImageView video;
    /**
     * Background music, paused in onPause, toggled in onResume and by the music icon, and stopped
     * and released only in onDestroy.
     */
    private MediaPlayer mediaplayer;
    /**
     * Crack sound, played when the counter lands exactly on an image threshold, at the 999500
     * rating prompt, and when a reward deduction crosses a threshold.
     */
    private MediaPlayer eggcrack;
    /**
     * Tap sounds. A tap starts one only while the other is silent, so the two never overlap.
     */
    private MediaPlayer EggSound1;
    private MediaPlayer EggSound2;
    /**
     * Partial wake lock held from onCreate until onDestroy, keeping the CPU running while the
     * activity exists; the screen itself is kept on by a window flag instead.
     */
    private PowerManager.WakeLock wl;
    /**
     * Remaining taps before the egg is finished. It is read from Storage under the key clickCount
     * and written back after each tap and each reward, so every change is persisted at once.
     */
    private int clicks;
    Vibrator vibrator;
    /**
     * One generator per activity, used only to choose the tap sound.
     */
    Random random = new Random();
    /**
     * Holds this activity so the anonymous click listeners can pass it to AlertDialog.Builder,
     * where a bare this would refer to the listener.
     */
    private EggActivity activity;
    private AdView mAdView;
    private FirebaseAnalytics mFirebaseAnalytics;
    private final String TAG = EggActivity.class.getSimpleName();
    /**
     * Rewarded video instance. It is loaded in onCreate and loaded again after each close and
     * completion, because the video dialog only shows an ad that isLoaded reports ready.
     */
    private RewardedVideoAd mRewardedVideoAd;

    /**
     * String.valueOf gives the plain decimal form with no grouping, for example 999500.
     */
    private String clicksToString(int clicks) { // conversion du clickcount en texte
        return String.valueOf(clicks);
    }

    /**
     * Builds the whole screen in order: window setup, ads, views, sounds, the saved counter, the
     * wake lock and every click listener, then sets the egg image for the saved count. The
     * listeners read and write the clicks field directly, so they always see the latest value.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) { // methode qui s'éxecute a l'ouverture de l'activité
        super.onCreate(savedInstanceState);
        // Supprimer la barre de titre
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Mettre en FullScreen l'application
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The title feature and the full screen flag are set before this call because window
        // features must be requested before content is added.
        setContentView(R.layout.activity_egg);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        //video
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        // Because the listener is registered before loadAd, the load outcome reaches
        // onRewardedVideoAdLoaded or onRewardedVideoAdFailedToLoad below.
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        mRewardedVideoAd.loadAd("ca-app-pub-0000000000000000/0000000000", new AdRequest.Builder().build());

        //publicité
        //Banière en bas de page
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        // Banner at the bottom of the layout; it gets a fresh request each time the activity is
        // created.
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Set an AdListener.
        mAdView.setAdListener(new AdListener() {
            // All six banner callbacks are empty, so banner loading, failures and clicks have no
            // effect on the game state.
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdClicked() {
            }

        });


        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE); //vibration
        activity = this;
        points = findViewById(R.id.points);
        musique = findViewById(R.id.musique);
        egg = findViewById(R.id.egg);
        menu = findViewById(R.id.menu);
        video = findViewById(R.id.video);

        // Musique de fond
        mediaplayer = MediaPlayer.create(getApplicationContext(), R.raw.my_sound);

        // initialise le son ecoulant d'une egg casser
        eggcrack = MediaPlayer.create(getApplicationContext(), R.raw.egg_crack);


        rate = findViewById(R.id.rate);



        // MAX_VALUE is passed as the third argument, the same value the counter is reset to at
        // zero. The text shows the loaded count before any tap.
        clicks = Storage.getInt(this, "clickCount", MAX_VALUE);// lecture du clickcount
        points.setText(clicksToString(clicks));

        // Keeps the screen on while this window is visible. The partial wake lock below is
        // separate and only keeps the CPU awake until onDestroy releases it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MyWakelockTag");
        // Acquired once per onCreate and released once in onDestroy; the two calls must stay
        // paired.
        wl.acquire();

        // Declared final so the egg click listener can start it on every tap. Starting it replaces
        // the rotation running on the egg view.
        final Animation animZoom = AnimationUtils.loadAnimation
                (this, R.anim.zoom);

        final Animation rotateAnim = AnimationUtils.loadAnimation(this, R.anim.rotate);
        // The rotation starts here, again in onResume, and again after a rewarded video closes.
        egg.startAnimation(rotateAnim);




        // The icon always shows the state the player is left in: sonmute after pausing, sonup
        // after starting.
        musique.setOnClickListener(new View.OnClickListener() { // arret de la musique en cliquant sur l'icone
            @Override
            public void onClick(View v) {
                if (mediaplayer.isPlaying()) { // son joue
                    mediaplayer.pause(); // on met le son sur pause
                    musique.setImageDrawable(getDrawable(R.drawable.sonmute)); // on change l'icone
                } else { //son sur pause
                    mediaplayer.start(); //On lance le son
                    musique.setImageDrawable(getDrawable(R.drawable.sonup)); // on change l'icone
                }
            }
        });

        // Asks whether to rate the app. Both answers log a share event whose item_name records the
        // choice, and only YES leaves for the store listing.
        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder builder = new AlertDialog.Builder(activity);

                builder.setTitle("Do you want to rate the app on the Play Store ?");

                builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The analytics event is logged inside the try, before the market link is
                        // opened, so the event is recorded even when the web fallback is used.
                        try {
                            Bundle params = new Bundle();
                            params.putString("content_type", "Image");
                            params.putString("item_name", "Yes Rate Star");
                            params.putString("item_id", "Rate");
                            mFirebaseAnalytics.logEvent("share", params);
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=com.galravan.galravan")));
                        } catch (ActivityNotFoundException anfe) {
                            // Reached when no app handles the market: scheme; the same listing is
                            // opened as a web page instead.
                            startActivity(new Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/apps/details?id=com.galravan.galravan")));
                        }
                    }
                });

                builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Bundle params = new Bundle();
                        params.putString("content_type", "Image");
                        params.putString("item_name", "No Rate Star");
                        params.putString("item_id", "Rate");
                        mFirebaseAnalytics.logEvent("share", params);
                    }
                });

                builder.show();
            }
        });



        // Opens the home activity and finishes this one, so this screen is not kept underneath it.
        // onDestroy then releases the players and the wake lock.
        menu.setOnClickListener(new View.OnClickListener() { //retour au menu en cliquant sur l'icone
            @Override
            public void onClick(View v) {
                //Direction vers page accueil
                startActivity(new Intent(EggActivity.this, AccueilActivity.class));
                finish();//Fermer la 1ere Activity

            }
        });

        // Asks before showing a rewarded video. The counter change happens later, in onRewarded,
        // not here.
        video.setOnClickListener(new View.OnClickListener() { // propose une vidéo récompensée en cliquant sur l'icone
            @Override
            public void onClick(View v) {

                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("Do you want to watch a video ads ?");
                builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // If no ad has loaded yet, YES closes the dialog without showing anything;
                        // the failure toast comes only from onRewardedVideoAdFailedToLoad.
                        if (mRewardedVideoAd.isLoaded()) {
                            mRewardedVideoAd.show();
                        }
                    }
                });

                builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

                builder.show();


            }
        });

        // Initialise les sons de d'tapper l'Egg

        EggSound1 = MediaPlayer.create(this, R.raw.egg_sound1);
        // Both tap players are created with the activity context, unlike the music and crack
        // players, which use the application context.
        EggSound2 = MediaPlayer.create(this, R.raw.egg_sound2);

        // Runs the whole game step for one tap, in this order: count down if online, play a sound,
        // zoom, handle zero, rating prompts, egg image, crack sound, then the level event. Every
        // step after the countdown runs even when the device is offline and the count did not
        // change.
        egg.setOnClickListener(new View.OnClickListener() { // decrementation du click count + changement d'image
            @Override
            public void onClick(View v) {

                // The connectivity check is repeated on each tap, so the counter only moves while
                // a network is active.
                ConnectivityManager cm =
                        (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                // getActiveNetworkInfo returns null when there is no default network, hence the
                // null test before isConnected.
                boolean isConnected = activeNetwork != null &&
                        activeNetwork.isConnected();
                if(isConnected){
                    // Each tap is saved immediately, so closing the app at any point keeps the
                    // count.
                    clicks -= 1;
                    points.setText(clicksToString(clicks));
                    Storage.putInt(EggActivity.this, "clickCount", clicks);
                } else {
                    // Offline taps still run the sound, animation and threshold steps below with
                    // the unchanged count. For example, an offline tap while the count sits at
                    // 999500 shows that rating dialog again.
                    Toast.makeText(EggActivity.this, "Check your internet connection", Toast.LENGTH_SHORT).show();
                }




                // Choisit un son au hasard parmi 3 tirages

                int rand = random.nextInt(3);

                // Values 0 and 1 both play the first sound and 2 plays the second, so the first
                // sound is chosen on about two thirds of taps. A sound is skipped while the other
                // is still playing, so a quick tap can be silent.
                if (rand == 0) {
                    // Joue le son 1
                    if (!(EggSound2.isPlaying()))
                        EggSound1.start();
                }
                if (rand == 1) {
                    // Joue le son 1
                    if (!(EggSound2.isPlaying()))
                        EggSound1.start();
                }
                if (rand == 2) {
                    // Joue le son 2
                    if (!(EggSound1.isPlaying()))
                        EggSound2.start();
                }

                // Restarts the zoom on every tap, replacing the rotation started in onCreate until
                // onResume or an ad close starts it again.
                egg.startAnimation(animZoom);

            // Checked before the threshold steps. Example: a tap from 1 to 0 resets clicks to
            // 1000000, saves it and opens FinishActivity. The later checks then see 1000000, which
            // matches no image, sound, dialog or level band, so nothing else fires for that tap.
            if(clicks <= 0) {
                clicks = MAX_VALUE;
                Storage.putInt(EggActivity.this, "clickCount", MAX_VALUE);
                startActivity(new Intent(EggActivity.this, FinishActivity.class));
                finish();

                // Logged after finish() is called. finish only schedules the close, so this
                // listener still runs to the end and the level 11 event is sent.
                Bundle params = new Bundle();
                params.putString("character", "Finish Egg");
                params.putLong("level", 11);
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LEVEL_UP, params);
            }

                // Rating prompts fire only when the count equals these exact values, so taps reach
                // each one once per countdown, while a reward that jumps over one skips it. Only
                // the 999500 prompt also plays the crack sound.
                if (clicks == 999500) {
                    eggcrack.start();
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);

                    builder.setTitle("Do you want to rate the app on the Play Store ?");

                    builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                Bundle params = new Bundle();
                                params.putString("content_type", "Image");
                                params.putString("item_name", "Yes Rate Egg 999500");
                                params.putString("item_id", "Rate");
                                mFirebaseAnalytics.logEvent("share", params);
                                startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("market://details?id=com.galravan.galravan")));
                            } catch (ActivityNotFoundException anfe) {
                                startActivity(new Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse("https://play.google.com/store/apps/details?id=com.galravan.galravan")));
                            }
                        }
                    });

                    builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Bundle params = new Bundle();
                            params.putString("content_type", "Image");
                            params.putString("item_name", "No Rate Egg 999500");
                            params.putString("item_id", "Rate");
                            mFirebaseAnalytics.logEvent("share", params);
                        }
                    });

                    builder.show();
                }

                // Same prompt as above, with item_name carrying 899500 so this answer can be told
                // apart in analytics.
                if (clicks == 899500) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);

                    builder.setTitle("Do you want to rate the app on the Play Store ?");

                    builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                Bundle params = new Bundle();
                                params.putString("content_type", "Image");
                                params.putString("item_name", "Yes Rate Egg 899500");
                                params.putString("item_id", "Rate");
                                mFirebaseAnalytics.logEvent("share", params);
                                startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("market://details?id=com.galravan.galravan")));
                            } catch (ActivityNotFoundException anfe) {
                                startActivity(new Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse("https://play.google.com/store/apps/details?id=com.galravan.galravan")));
                            }
                        }
                    });

                    builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Bundle params = new Bundle();
                            params.putString("content_type", "Image");
                            params.putString("item_name", "No Rate Egg 899500");
                            params.putString("item_id", "Rate");
                            mFirebaseAnalytics.logEvent("share", params);
                        }
                    });

                    builder.show();
                }

                if (clicks == 599500) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);

                    builder.setTitle("Do you want to rate the app on the Play Store ?");

                    builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                Bundle params = new Bundle();
                                params.putString("content_type", "Image");
                                params.putString("item_name", "Yes Rate Egg 599500");
                                params.putString("item_id", "Rate");
                                mFirebaseAnalytics.logEvent("share", params);
                                startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("market://details?id=com.galravan.galravan")));
                            } catch (ActivityNotFoundException anfe) {
                                startActivity(new Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse("https://play.google.com/store/apps/details?id=com.galravan.galravan")));
                            }
                        }
                    });

                    builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Bundle params = new Bundle();
                            params.putString("content_type", "Image");
                            params.putString("item_name", "No Rate Egg 599500");
                            params.putString("item_id", "Rate");
                            mFirebaseAnalytics.logEvent("share", params);
                        }
                    });

                    builder.show();
                }

                if (clicks == 399500) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);

                    builder.setTitle("Do you want to rate the app on the Play Store ?");

                    builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                Bundle params = new Bundle();
                                params.putString("content_type", "Image");
                                params.putString("item_name", "Yes Rate Egg 399500");
                                params.putString("item_id", "Rate");
                                mFirebaseAnalytics.logEvent("share", params);
                                startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("market://details?id=com.galravan.galravan")));
                            } catch (ActivityNotFoundException anfe) {
                                startActivity(new Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse("https://play.google.com/store/apps/details?id=com.galravan.galravan")));
                            }
                        }
                    });

                    builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Bundle params = new Bundle();
                            params.putString("content_type", "Image");
                            params.putString("item_name", "No Rate Egg 399500");
                            params.putString("item_id", "Rate");
                            mFirebaseAnalytics.logEvent("share", params);
                        }
                    });

                    builder.show();
                }

                // The image checks run from highest to lowest threshold and each match overwrites
                // the last, so the lowest threshold reached wins. Example: at 650000 the first
                // three match and egg3 is shown; above 999900 none match and the layout's image
                // stays.
                if (clicks <= 999900) {
                    egg.setImageDrawable(getDrawable(R.drawable.egg1)); // changement d'image en fonction du nombre de click
                }

                if (clicks <= 900000) {
                    egg.setImageDrawable(getDrawable(R.drawable.egg2)); // changement d'image en fonction du nombre de click
                }

                if (clicks <= 800000) {
                    egg.setImageDrawable(getDrawable(R.drawable.egg3)); // changement d'image en fonction du nombre de click
                }

                if (clicks <= 600000) {
                    egg.setImageDrawable(getDrawable(R.drawable.egg4)); // changement d'image en fonction du nombre de click
                }

                if (clicks <= 400000) {
                    egg.setImageDrawable(getDrawable(R.drawable.egg5)); // changement d'image en fonction du nombre de click
                }

                if (clicks <= 100000) {
                    egg.setImageDrawable(getDrawable(R.drawable.egg6)); // changement d'image en fonction du nombre de click
                }
                // The crack sound marks the exact count at which each image changes, so it plays
                // once per threshold when tapping down one at a time.
                if (clicks == 999900) {
                    eggcrack.start();
                }

                if (clicks == 900000) {
                    eggcrack.start();
                }
                if (clicks == 800000) {
                    eggcrack.start();
                }
                if (clicks == 600000) {
                    eggcrack.start();
                }
                if (clicks == 400000) {
                    eggcrack.start();
                }
                if (clicks == 100000) {
                    eggcrack.start();
                }

                // Level bands are 100000 wide except the first, which spans 900001 to 999500. They
                // do not overlap, so at most one event is logged per tap, and one is logged on
                // every tap inside a band, not only on entry. Example: 750000 falls in 700001 to
                // 800000 and logs level 3 with character 800000.
                if (clicks <= 999500 && clicks > 900000){
                    Bundle params = new Bundle();
                    params.putString("character", "999500");
                    params.putLong("level", 1);
                    mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LEVEL_UP, params);
                }

                if (clicks <= 900000 && clicks > 800000){
                    Bundle params = new Bundle();
                    params.putString("character", "900000");
                    params.putLong("level", 2);
                    mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LEVEL_UP, params);
                }

                if (clicks <= 800000 && clicks > 700000){
                    Bundle params = new Bundle();
                    params.putString("character", "800000");
                    params.putLong("level", 3);
                    mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LEVEL_UP, params);
                }

                if (clicks <= 700000 && clicks > 600000){
                    Bundle params = new Bundle();
                    params.putString("character", "700000");
                    params.putLong("level", 4);
                    mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LEVEL_UP, params);
                }

                if (clicks <= 600000 && clicks > 500000){
                    Bundle params = new Bundle();
                    params.putString("character", "600000");
                    params.putLong("level", 5);
                    mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LEVEL_UP, params);
                }

                if (clicks <= 500000 && clicks > 400000){
                    Bundle params = new Bundle();
                    params.putString("character", "500000");
                    params.putLong("level", 6);
                    mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LEVEL_UP, params);
                }

                if (clicks <= 400000 && clicks > 300000){
                    Bundle params = new Bundle();
                    params.putString("character", "400000");
                    params.putLong("level", 7);
                    mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LEVEL_UP, params);
                }

                if (clicks <= 300000 && clicks > 200000){
                    Bundle params = new Bundle();
                    params.putString("character", "300000");
                    params.putLong("level", 8);
                    mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LEVEL_UP, params);
                }

                if (clicks <= 200000 && clicks > 100000){
                    Bundle params = new Bundle();
                    params.putString("character", "200000");
                    params.putLong("level", 9);
                    mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LEVEL_UP, params);
                }

                // The last band stops above zero. The zero case was handled earlier and has
                // already reset clicks, so no band matches then.
                if (clicks <= 100000 && clicks > 0){
                    Bundle params = new Bundle();
                    params.putString("character", "100000");
                    params.putLong("level", 10);
                    mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LEVEL_UP, params);
                }
            }
        });

        // Sets the egg image for the loaded count at start, using the same cascade as the tap
        // handler, so the image is right before any tap.
        if (clicks <= 999900) {
            egg.setImageDrawable(getDrawable(R.drawable.egg1)); // changement d'image en fonction du nombre de click
        }

        if (clicks <= 900000) {
            egg.setImageDrawable(getDrawable(R.drawable.egg2)); // changement d'image en fonction du nombre de click
        }

        if (clicks <= 800000) {
            egg.setImageDrawable(getDrawable(R.drawable.egg3)); // changement d'image en fonction du nombre de click
        }

        if (clicks <= 600000) {
            egg.setImageDrawable(getDrawable(R.drawable.egg4)); // changement d'image en fonction du nombre de click
        }

        if (clicks <= 400000) {
            egg.setImageDrawable(getDrawable(R.drawable.egg5)); // changement d'image en fonction du nombre de click
        }

        if (clicks <= 100000) {
            egg.setImageDrawable(getDrawable(R.drawable.egg6)); // changement d'image en fonction du nombre de click
        }

    }





    /**
     * Only pauses the music. The player is kept, so onResume can start it again from the same
     * position.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Met la musique en pause si elle existe
        if (mediaplayer != null) {
            // Si est en cours de lecture
            if (mediaplayer.isPlaying())
                // On met le son en pause
                mediaplayer.pause();
        }
    }

    /**
     * Releases every player and the wake lock, then logs the level band of the current count,
     * using the same bands as the tap handler.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The music is stopped here, while onPause only pauses it, and the players and the wake
        // lock are released.
        mediaplayer.stop();
        // After release the players cannot be used again, so nothing in this activity may touch
        // them once onDestroy has run.
        mediaplayer.release();
        eggcrack.release();
        EggSound1.release();
        EggSound2.release();
        // Balances the acquire in onCreate.
        wl.release();

        if (clicks <= 999500 && clicks > 900000){
            Bundle params = new Bundle();
            params.putString("character", "999500");
            params.putLong("level", 1);
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LEVEL_UP, params);
        }

        if (clicks <= 900000 && clicks > 800000){
            Bundle params = new Bundle();
            params.putString("character", "900000");
            params.putLong("level", 2);
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LEVEL_UP, params);
        }

        if (clicks <= 800000 && clicks > 700000){
            Bundle params = new Bundle();
            params.putString("character", "800000");
            params.putLong("level", 3);
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LEVEL_UP, params);
        }

        if (clicks <= 700000 && clicks > 600000){
            Bundle params = new Bundle();
            params.putString("character", "700000");
            params.putLong("level", 4);
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LEVEL_UP, params);
        }

        if (clicks <= 600000 && clicks > 500000){
            Bundle params = new Bundle();
            params.putString("character", "600000");
            params.putLong("level", 5);
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LEVEL_UP, params);
        }

        if (clicks <= 500000 && clicks > 400000){
            Bundle params = new Bundle();
            params.putString("character", "500000");
            params.putLong("level", 6);
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LEVEL_UP, params);
        }

        if (clicks <= 400000 && clicks > 300000){
            Bundle params = new Bundle();
            params.putString("character", "400000");
            params.putLong("level", 7);
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LEVEL_UP, params);
        }

        if (clicks <= 300000 && clicks > 200000){
            Bundle params = new Bundle();
            params.putString("character", "300000");
            params.putLong("level", 8);
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LEVEL_UP, params);
        }

        if (clicks <= 200000 && clicks > 100000){
            Bundle params = new Bundle();
            params.putString("character", "200000");
            params.putLong("level", 9);
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LEVEL_UP, params);
        }

        if (clicks <= 100000 && clicks > 0){
            Bundle params = new Bundle();
            params.putString("character", "100000");
            params.putLong("level", 10);
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LEVEL_UP, params);
        }
    }



    /**
     * Toggles the music rather than always starting it. On first launch or after onPause the
     * player is paused, so it starts and shows sonup; if it is already playing, it is paused and
     * shows sonmute.
     */
    @Override // si la page redevient active
    protected void onResume() {
        super.onResume();
        if (mediaplayer.isPlaying()) {
            // On met la musique en pause si elle joue
            mediaplayer.pause();
            musique.setImageDrawable(getDrawable(R.drawable.sonmute)); // on change l'icone
        } else {
            // Sinon on la lance
            mediaplayer.start();
            musique.setImageDrawable(getDrawable(R.drawable.sonup)); // on change l'icone
        }

        // Redraws the egg for the current count, since the count can change outside the tap
        // handler, in onRewarded.
        if (clicks <= 999900) {
            egg.setImageDrawable(getDrawable(R.drawable.egg1)); // changement d'image en fonction du nombre de click
        }

        if (clicks <= 900000) {
            egg.setImageDrawable(getDrawable(R.drawable.egg2)); // changement d'image en fonction du nombre de click
        }

        if (clicks <= 800000) {
            egg.setImageDrawable(getDrawable(R.drawable.egg3)); // changement d'image en fonction du nombre de click
        }

        if (clicks <= 600000) {
            egg.setImageDrawable(getDrawable(R.drawable.egg4)); // changement d'image en fonction du nombre de click
        }

        if (clicks <= 400000) {
            egg.setImageDrawable(getDrawable(R.drawable.egg5)); // changement d'image en fonction du nombre de click
        }

        if (clicks <= 100000) {
            egg.setImageDrawable(getDrawable(R.drawable.egg6)); // changement d'image en fonction du nombre de click
        }
        // A fresh rotation replaces any zoom left from the last tap.
        final Animation rotateAnim = AnimationUtils.loadAnimation(this, R.anim.rotate);
        egg.startAnimation(rotateAnim);
    }

    /**
     * Back goes to the home activity instead of leaving the app, the same as the menu icon.
     */
    @Override
    public void onBackPressed() {

        //Direction vers page accueil
        startActivity(new Intent(EggActivity.this, AccueilActivity.class));
        finish();//Fermer la 1ere Activité
    }

    /**
     * No action is needed when an ad loads, because the video dialog checks isLoaded itself when
     * YES is pressed.
     */
    @Override
    public void onRewardedVideoAdLoaded() {

    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    /**
     * Runs when the video screen closes. It loads an ad for the next request, restarts the
     * rotation and the music, and redraws the egg, because onRewarded changes the count without
     * updating the image.
     */
    @Override
    public void onRewardedVideoAdClosed() {
        // Same ad unit string as in onCreate. A rewarded ad can be shown only once, so a new one
        // is loaded for the next press.
        mRewardedVideoAd.loadAd("ca-app-pub-0000000000000000/0000000000", new AdRequest.Builder().build());

        final Animation rotateAnim = AnimationUtils.loadAnimation(this, R.anim.rotate);
        egg.startAnimation(rotateAnim);


        // The music is started again when the ad closes, unless onResume has already started it.
        if (!(mediaplayer.isPlaying())) {
            // On la lance si elle ne joue pas
            mediaplayer.start();
            musique.setImageDrawable(getDrawable(R.drawable.sonup)); // on change l'icone
        }

        if (clicks <= 999900) {
            egg.setImageDrawable(getDrawable(R.drawable.egg1)); // changement d'image en fonction du nombre de click
        }

        if (clicks <= 900000) {
            egg.setImageDrawable(getDrawable(R.drawable.egg2)); // changement d'image en fonction du nombre de click
        }

        if (clicks <= 800000) {
            egg.setImageDrawable(getDrawable(R.drawable.egg3)); // changement d'image en fonction du nombre de click
        }

        if (clicks <= 600000) {
            egg.setImageDrawable(getDrawable(R.drawable.egg4)); // changement d'image en fonction du nombre de click
        }

        if (clicks <= 400000) {
            egg.setImageDrawable(getDrawable(R.drawable.egg5)); // changement d'image en fonction du nombre de click
        }

        if (clicks <= 100000) {
            egg.setImageDrawable(getDrawable(R.drawable.egg6)); // changement d'image en fonction du nombre de click
        }
    }

    /**
     * Deducts 2000 from the counter per reward, saves it and shows a toast. It does not update the
     * egg image or test for zero: the image is redrawn in onRewardedVideoAdClosed, and a count at
     * or below zero is reset by the next tap on the egg.
     */
    @Override
    public void onRewarded(RewardItem rewardItem) {
        clicks -= 2000;
        points.setText(clicksToString(clicks));
        Storage.putInt(EggActivity.this, "clickCount", clicks);
        Toast.makeText(this, "You lose 2000 clicks", Toast.LENGTH_SHORT).show();

        // Each window covers the 1999 values just below an image threshold, so the sound plays
        // when the jump crossed that threshold. Example: 900500 minus 2000 is 898500, inside
        // 898000 to 900000, so it plays; landing exactly on 900000 from 902000 falls outside the
        // strict bounds and plays nothing.
        if (clicks < 999900 && clicks > 997900) {
            eggcrack.start();
        }
        if (clicks < 900000 && clicks > 898000) {
            eggcrack.start();
        }
        if (clicks < 800000 && clicks > 798000) {
            eggcrack.start();
        }
        if (clicks < 600000 && clicks > 598000) {
            eggcrack.start();
        }
        if (clicks < 400000 && clicks > 398000) {
            eggcrack.start();
        }
        if (clicks < 100000 && clicks > 98000) {
            eggcrack.start();
        }


        // Same level bands as the tap handler, logged once for the count after the deduction.
        if (clicks <= 999500 && clicks > 900000){
            Bundle params = new Bundle();
            params.putString("character", "999500");
            params.putLong("level", 1);
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LEVEL_UP, params);
        }

        if (clicks <= 900000 && clicks > 800000){
            Bundle params = new Bundle();
            params.putString("character", "900000");
            params.putLong("level", 2);
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LEVEL_UP, params);
        }

        if (clicks <= 800000 && clicks > 700000){
            Bundle params = new Bundle();
            params.putString("character", "800000");
            params.putLong("level", 3);
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LEVEL_UP, params);
        }

        if (clicks <= 700000 && clicks > 600000){
            Bundle params = new Bundle();
            params.putString("character", "700000");
            params.putLong("level", 4);
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LEVEL_UP, params);
        }

        if (clicks <= 600000 && clicks > 500000){
            Bundle params = new Bundle();
            params.putString("character", "600000");
            params.putLong("level", 5);
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LEVEL_UP, params);
        }

        if (clicks <= 500000 && clicks > 400000){
            Bundle params = new Bundle();
            params.putString("character", "500000");
            params.putLong("level", 6);
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LEVEL_UP, params);
        }

        if (clicks <= 400000 && clicks > 300000){
            Bundle params = new Bundle();
            params.putString("character", "400000");
            params.putLong("level", 7);
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LEVEL_UP, params);
        }

        if (clicks <= 300000 && clicks > 200000){
            Bundle params = new Bundle();
            params.putString("character", "300000");
            params.putLong("level", 8);
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LEVEL_UP, params);
        }

        if (clicks <= 200000 && clicks > 100000){
            Bundle params = new Bundle();
            params.putString("character", "200000");
            params.putLong("level", 9);
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LEVEL_UP, params);
        }

        if (clicks <= 100000 && clicks > 0){
            Bundle params = new Bundle();
            params.putString("character", "100000");
            params.putLong("level", 10);
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LEVEL_UP, params);
        }
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    /**
     * Any load failure shows the connection toast, whatever errorCode holds. No load is started
     * here; loadAd is called only in onCreate, onRewardedVideoAdClosed and
     * onRewardedVideoCompleted.
     */
    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        Toast.makeText(this, "Check your internet connection", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRewardedVideoCompleted() {
        // Loads the next ad as soon as the video completes, and onRewardedVideoAdClosed loads
        // again when the screen closes.
        mRewardedVideoAd.loadAd("ca-app-pub-0000000000000000/0000000000", new AdRequest.Builder().build());
    }


}
