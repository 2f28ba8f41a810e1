/*
 * Static helpers shared across the app for preferences, connectivity, randomness, logging, screen
 * metrics, toolbar icons and time text. Preference reads and writes all go through the default
 * SharedPreferences, and the alias methods forward to one implementation each, so a change there
 * covers every caller. One static Random feeds both randomInt and randomString. Relative-time text
 * is produced by a Post, so it reads the same as the times shown on posts.
 */
package com.elvalin.baonet;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;

import com.balysv.materialmenu.MaterialMenuDrawable;
import com.elvalin.baonet.post.Post;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Random;

public class AppUtils {
    private static final String TAG = "BAONET";
    /**
     * Holds 36 characters, and randomString picks each one with equal chance.
     */
    private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    /**
     * This single instance is shared by randomInt, pickIndex and randomString; java.util.Random is
     * safe to call from several threads.
     */
    private static final Random random = new Random();

    /**
     * The default preferences' string, or "" when the key is missing (never null).
     */
    public static String getPreference(Context context, String key){
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
    }

    public static String getSetting(Context context, String key){
        return getPreference(context, key);
    }

    public static String getPref(Context context, String key){
        return getPreference(context, key);
    }

    public static void savePreference(Context context, String key, String value){
        // apply() writes to disk in the background, but the new value can be read through
        // getPreference at once.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }

    public static void setPreference(Context context, String key, String value){
        savePreference(context, key, value);
    }

    public static boolean isNetworkAvailable(Context context){
        // getActiveNetworkInfo is null when there is no default network, and isConnected is false
        // while a network is still connecting.
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isOnline(Context context){
        return isNetworkAvailable(context);
    }

    /**
     * From min to max, both included: (4, 0) gives 0 to 4.
     */
    public static int randomInt(int max, int min){
        // The bound passed to nextInt is max - min + 1. If max is below min, the bound drops to
        // zero or less and nextInt throws IllegalArgumentException: (3, 5) gives 3 - 5 + 1 = -1.
        return random.nextInt(max - min + 1) + min;
    }

    public static int pickIndex(int max, int min){
        return randomInt(max, min);
    }

    public static String randomString(int length){
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            // A length of zero or less skips the loop and returns an empty builder.
            sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return sb.toString();
    }

    public static String log(String message){
        // String.valueOf logs a null message as the text "null". The argument comes back
        // unchanged, so the call can wrap a value inline.
        Log.d(TAG, String.valueOf(message));
        return message;
    }

    public static void logMessage(String message){
        log(message);
    }

    public static void logDebug(String message){
        log(message);
    }

    public static void logError(String message){
        Log.e(TAG, String.valueOf(message));
    }

    /**
     * No analytics service here: the screen name is logged.
     */
    public static void trackScreen(String name){
        log(name);
    }

    public static int getStatusBarHeight(Context context){
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the platform has no such dimen, and the height then falls
        // back to 0.
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    public static int getScreenWidth(Activity activity){
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    public static MaterialMenuDrawable getMenuDrawable(Toolbar toolbar){
        // A null navigation icon yields null. Any other drawable type throws ClassCastException.
        return (MaterialMenuDrawable) toolbar.getNavigationIcon();
    }

    /**
     * 1 is the arrow (menu open or "Trở về"), anything else the burger.
     */
    public static MaterialMenuDrawable.IconState toIconState(int state){
        return state == 1 ? MaterialMenuDrawable.IconState.ARROW : MaterialMenuDrawable.IconState.BURGER;
    }

    /**
     * Milliseconds as text, shown as the time since then ("5 phút trước").
     */
    public static String formatTime(String millis){
        // Long.parseLong throws NumberFormatException on text that is not a whole number.
        return formatTime(Long.parseLong(millis));
    }

    public static String formatTime(long millis){
        // Builds a Post that carries only this time and returns its relative-time text, so the
        // wording matches the post lists.
        return new Post(0, "", "", "", millis, "", "", 0, "", 0).getRelativeTime();
    }

    public static String formatTimestamp(String millis){
        return formatTime(millis);
    }

    public static String formatDate(long millis){
        return formatTime(millis);
    }

    /**
     * Parses a feed date such as "Tue, 12 Dec 2023 08:30:00 +0700" into milliseconds.
     */
    public static long parseDate(String date) throws ParseException {
        // A new SimpleDateFormat is made on each call because that class is not thread-safe.
        // Locale.ENGLISH lets "Tue" and "Dec" parse whatever the device language is. The Z offset
        // is applied, so the result is the UTC instant. Text that does not match throws
        // ParseException.
        return new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.ENGLISH).parse(date).getTime();
    }

    /**
     * Hidden values stay hidden: nothing is stored here and nothing is decoded.
     */
    public static String getStoredValue(int index, int offset){
        return "";
    }

    public static String decode(String text){
        return text;
    }
}
