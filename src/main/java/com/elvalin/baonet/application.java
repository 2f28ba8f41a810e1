/*
 * Holds process-wide setup and shared static state. On creation it records the application
 * context, starts ACRA crash reporting, loads or creates a five-character code kept in
 * preferences, and builds the native-ad palette for the current color mode. It also sends a
 * launcher badge update after first looking up this package's launcher activity.
 */
package com.elvalin.baonet;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.support.multidex.MultiDex;
import android.support.v4.app.Fragment;

import com.facebook.ads.NativeAdViewAttributes;

import org.acra.ACRA;
import org.acra.ReportField;
import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;

/**
 * Crashes are reported with a toast using the toa_error string, and each report carries only the
 * fields listed here.
 */
@ReportsCrashes(mode = ReportingInteractionMode.TOAST, resToastText = R.string.toa_error, formKey = "", customReportContent = {ReportField.REPORT_ID, ReportField.USER_CRASH_DATE, ReportField.USER_EMAIL, ReportField.PHONE_MODEL, ReportField.DEVICE_FEATURES, ReportField.INSTALLATION_ID, ReportField.ANDROID_VERSION, ReportField.APP_VERSION_CODE, ReportField.APP_VERSION_NAME, ReportField.STACK_TRACE, ReportField.LOGCAT})
public class application extends Application {

    public static Context appContext;
    public static String quaCode = "BAONET";
    public static String[] categoryNames;
    public static String defaultTitle;
    public static Fragment currentFragment;
    static Activity currentActivity;
    public static NativeAdViewAttributes adViewAttributes;
    public static String themeColor;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this); //Enable MultiDex in Android 4.x and below
    }
    @Override
    public void onCreate() {
        // Set before anything else, because initAdViewAttributes and the category-name lookup read
        // appContext.
        appContext = this;
        super.onCreate();

        ACRA.init(this);
        //quaCode
        try {
            // If "qua" is stored, it becomes quaCode. Otherwise a random five-character string is
            // generated, upper-cased and saved, so later launches reuse it. An exception leaves
            // quaCode at its last assigned value.
            quaCode = AppUtils.getPreference(getApplicationContext(),"qua");
            if (quaCode != null && quaCode!="") {
                quaCode=AppUtils.getPreference(getApplicationContext(),"qua");
            }else {
                quaCode= AppUtils.randomString(5);//backup
                quaCode=quaCode.toUpperCase();
                AppUtils.setPreference(getApplicationContext(),"qua", quaCode);
            }
        }catch (Exception ex){

        }
        // Needs appContext, which is set above.
        initAdViewAttributes();
        categoryNames = appContext.getResources().getStringArray(R.array.catdiaphuong);
    }


    // StartActivity calls this on every start, so a night-mode switch (which restarts through
    // StartActivity in the same process) re-applies the ad palette.
    public static void applyTheme(Context context, int theme){
        initAdViewAttributes();
    }

    // A "color" preference of "1" gives dark ad colors (black background, white text and border);
    // otherwise the colors are light (white background, dark grey text, grey border).
    // CategoryFragment renders native ads with this field, so it must be rebuilt when the mode
    // changes.
    public static void initAdViewAttributes(){
        if (AppUtils.getPreference(appContext,"color").equalsIgnoreCase("1")) {
            adViewAttributes = new NativeAdViewAttributes()
                    .setBackgroundColor(Color.BLACK)
                    .setTitleTextColor(Color.WHITE)
                    .setButtonTextColor(Color.WHITE)
                    .setButtonBorderColor(Color.WHITE)
                    .setButtonColor(Color.BLACK);
        }
        else {
            adViewAttributes = new NativeAdViewAttributes()
                    .setBackgroundColor(Color.WHITE)
                    .setTitleTextColor(Color.DKGRAY)
                    .setButtonTextColor(Color.DKGRAY)
                    .setButtonBorderColor(Color.GRAY)
                    .setButtonColor(Color.WHITE);
        }
    }


    // Sends the badge-count broadcast naming this package and its launcher activity. It returns
    // without sending when no launcher activity is found and swallows any exception, so it never
    // fails the caller.
    public static void updateBadgeCount(Context context, int count) {
        try {
            String launcherClassName = findLauncherActivityName(context);
            if (launcherClassName == null) {
                return;
            }
            Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");

            intent.putExtra("badge_count", count);
            intent.putExtra("badge_count_package_name", context.getPackageName());
            intent.putExtra("badge_count_class_name", launcherClassName);
            context.sendBroadcast(intent);
        } catch (Exception e) {
        }
    }

    // Returns the first launcher activity whose package matches this app's, ignoring case, or null
    // when none matches or the query throws.
    public static String findLauncherActivityName(Context context) {
        String launcherClassName = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            Intent launcherIntent = new Intent(Intent.ACTION_MAIN);
            launcherIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            for (ResolveInfo resolveInfo : packageManager.queryIntentActivities(launcherIntent, 0)) {
                if (resolveInfo.activityInfo.applicationInfo.packageName.equalsIgnoreCase(context.getPackageName())) {
                    launcherClassName = resolveInfo.activityInfo.name;
                    break;
                }
            }
        } catch (Exception e) {

        }
        return launcherClassName;
    }
}
