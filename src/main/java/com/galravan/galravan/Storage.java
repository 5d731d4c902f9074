package com.galravan.galravan;

import android.content.Context;

/**
 * This keeps the game's saved values, such as the click count, in the app's preferences, so they
 * survive leaving the screen and the app.
 */
public class Storage {

    private static final String PREFERENCES = "galravan";

    public static int getInt(Context context, String key, int defaultValue) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getInt(key, defaultValue);
    }

    public static void putInt(Context context, String key, int value) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }
}
