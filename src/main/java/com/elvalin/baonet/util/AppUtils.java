/*
 * Static helpers for building OkHttp requests, checking numbers, a lazily created shared Gson, a
 * cached scaled placeholder drawable, dp-to-pixel conversion and slug creation. getPlaceholder
 * sizes its drawable from screenWidth and screenHeight, which this class never assigns, so they
 * must hold the screen size before its first call. The cached drawable stays until clearCache
 * runs.
 */
package com.elvalin.baonet.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.google.gson.Gson;
import com.elvalin.baonet.R;

import java.text.Normalizer;
import java.util.Locale;
import java.util.regex.Pattern;

import okhttp3.Request;

public class AppUtils {
    public static int screenWidth;
    public static int screenHeight;
    public static int placeholderWidth;
    public static int placeholderHeight;
    public static int screenWidthDp;

    private static Gson gson;
    private static Drawable placeholderDrawable;
    private static Drawable cachedDrawable;

    private static final Pattern nonWordPattern = Pattern.compile("[^\\w-]");
    private static final Pattern whitespacePattern = Pattern.compile("[\\s]");

    /**
     * OkHttp's url() throws IllegalArgumentException for a string that is not an http or https
     * URL; the tag lets the caller find or cancel the call later.
     */
    public static Request buildRequest(String url, Object tag){

        return new Request.Builder()
                .url(url)
                .tag(tag)
                .build();

    }

    public static boolean isNumeric(String str)
    {
        try {
            // Accepts anything Double.parseDouble accepts, such as " 1e3" or "NaN". A null throws
            // NullPointerException, which is caught and returns false.
            Double.parseDouble(str);
            return true;
        } catch(Exception e){
            return false;
        }
    }

    public static Gson getGson(){
        // Created on first use with no locking, and the same instance is returned afterwards.
        if(gson == null){
            gson = new Gson();
        }
        return gson;
    }

    public static void clearCache(){
        placeholderDrawable = null;
        cachedDrawable = null;
    }

    /**
     * Cached after the first call, so the night flag on later calls is ignored until clearCache
     * runs. The size is screenHeight+20 by screenWidth+10.
     */
    public static Drawable getPlaceholder(Context context, boolean night){
        if(placeholderDrawable == null){
            placeholderDrawable =
                    createScaledDrawable(context.getApplicationContext(),
                            night ? R.drawable.place_holder_night : R.drawable.placeholder,
                            screenHeight + 20,
                            screenWidth + 10);
        }
        return placeholderDrawable;
    }

    public static Drawable createScaledDrawable(Context context, int resId, int targetWidth, int targetHeight){

        // scaleBitmap takes height before width, so the target arguments are swapped here. From
        // getPlaceholder on a 1080 by 1920 screen, the bitmap becomes 1940 wide and 1090 high.
        return new BitmapDrawable(context.getResources(),
                scaleBitmap(
                        BitmapFactory.decodeResource(context.getResources(), resId),
                        targetHeight, targetWidth));
    }

    public static Bitmap scaleBitmap(Bitmap originalBitmap, int newHeight, int newWidth){
        int width = originalBitmap.getWidth();
        int height = originalBitmap.getHeight();
        Matrix matrix = new Matrix();
        // Width and height scale independently, so the aspect ratio is not kept; for example, 200
        // by 100 to width 400 and height 50 gives factors 2.0 and 0.5.
        matrix.postScale(((float)newWidth) / width, ((float)newHeight)/ height);
        // Passing false turns off bitmap filtering while scaling.
        return Bitmap.createBitmap(originalBitmap, 0, 0, width, height, matrix, false);

    }

    public static int dpToPx(int dp, Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // applyDimension multiplies by the display density and Math.round rounds to the nearest
        // pixel; for example, 16 dp at density 2.0 gives 32 px.
        int px = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics));
        return px;
    }

    public static String slugify(final String text) {
        String slug = text;
        // Whitespace becomes hyphens before normalization, so the hyphens survive the later strip,
        // which keeps only word characters and hyphens.
        slug = whitespacePattern.matcher(slug).replaceAll("-");
        slug = Normalizer.normalize(slug, Normalizer.Form.NFD);
        // NFD splits accented letters into a base letter and combining marks, and the marks are
        // not in ASCII \w, so they are removed. For example, "Phở Bò" becomes "pho-bo". Letters
        // that do not decompose, such as "đ", are dropped entirely.
        slug = nonWordPattern.matcher(slug).replaceAll("");
        // A fixed English locale keeps lowercasing the same on every device locale.
        return slug.toLowerCase(Locale.ENGLISH);
    }


}
