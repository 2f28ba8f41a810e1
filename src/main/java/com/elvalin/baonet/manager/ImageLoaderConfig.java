package com.elvalin.baonet.manager;

import android.app.Activity;
import android.content.Context;

/**
 * Holds the application context of the activity that set up the history.
 */
public class ImageLoaderConfig {
    public final Context context;

    public ImageLoaderConfig(Activity activity){
        // The application context, so holding this object doesn't keep the activity alive.
        context = activity.getApplicationContext();
    }
}
