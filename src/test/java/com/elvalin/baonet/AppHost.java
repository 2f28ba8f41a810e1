/*
 * Runs under the Robolectric runner and drives the app like a device. It starts NewsServer and
 * routes the JVM's HTTP through it, launches the manifest's launcher activity, and steps the main
 * looper in real time until the home lists have rows. Then it prints the visible texts and renders
 * the window to a PNG. The static current and the helper methods are shared with AppDriver, whose
 * tests call startServer, launch and pump in that order.
 */
package com.elvalin.baonet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.elvalin.baonet.newsserver.NewsServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (see README): runs the app as a phone would, from the manifest's launcher activity, against
 * the stand-in news server, then prints the screen's visible texts and writes target/home.png.
 * Not a test: mvn test -Dtest=AppHost -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AppHost {
    /**
     * The activity most recently created by start(), which the helpers and AppDriver all read.
     */
    public static Activity current;

    @Test
    public void start() throws Exception {
        NewsServer server = startServer();
        try {
            launch();
            pump(60000, AppHost::listsHaveData);
            // The condition is never true, so this always runs the full 3 s, letting later posts
            // and images arrive before the screen is read.
            pump(3000, () -> false);
            System.out.println("== " + current.getClass().getSimpleName());
            for (String text : visibleTexts(current)) {
                System.out.println(text);
            }
            writePng(current, new File("target/home.png"));
        } finally {
            // The server stops even when launching or pumping throws.
            server.stop();
        }
    }

    /** Starts the stand-in server and points the JVM's HTTP traffic at it. */
    public static NewsServer startServer() throws IOException {
        NewsServer server = new NewsServer().start();
        // Only the http.* properties are set, so plain-HTTP requests through the JVM's default
        // proxy settings go to the local server.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        return server;
    }

    /** Launches the activity that the manifest names as MAIN/LAUNCHER. */
    public static Activity launch() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Takes the first match, and throws IndexOutOfBoundsException if no activity is a
        // launcher.
        ActivityInfo info = app.getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo;
        return start(main.setClassName(info.packageName, info.name));
    }

    static Activity start(Intent intent) throws ClassNotFoundException {
        // Needs an explicit component, which is why pump starts only intents that have one.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start, resume and visible, so its views are
        // laid out before the next step.
        return current = Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Runs the main looper in step with real time, at most ms or until done, and starts each activity
     * that the app asks to start.
     */
    public static Activity pump(long ms, BooleanSupplier done) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end && !done.getAsBoolean()) {
            // Sleeps 50 real ms, then advances the looper clock by 50 ms, so posted delays keep
            // pace with the network threads.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Each call removes the intent from Robolectric's queue. Only one that names a
            // component is started.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                start(next);
            }
        }
        return current;
    }

    /** True once the home screen shows a list with rows. */
    public static boolean listsHaveData() {
        if (!(current instanceof HomeBAONET)) {
            return false;
        }
        for (View v : views(current.getWindow().getDecorView())) {
            // A child count above zero means rows are laid out, not just that the adapter has
            // items.
            if (v instanceof ListView && onScreen(v) && ((ListView) v).getChildCount() > 0) {
                return true;
            }
        }
        return false;
    }

    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        for (View v : views(activity.getWindow().getDecorView())) {
            if (v instanceof TextView && onScreen(v) && ((TextView) v).getText().toString().trim().length() > 0) {
                // Newlines become spaces so each text prints on one line.
                texts.add(((TextView) v).getText().toString().trim().replace('\n', ' '));
            }
        }
        return texts;
    }

    static boolean onScreen(View v) {
        // isShown requires every ancestor to be visible, and getGlobalVisibleRect is false when
        // the view is clipped away entirely.
        return v.isShown() && v.getGlobalVisibleRect(new Rect());
    }

    /**
     * Depth-first, with each parent listed before its children.
     */
    static List<View> views(View root) {
        List<View> all = new ArrayList<>();
        all.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                all.addAll(views(((ViewGroup) root).getChildAt(i)));
            }
        }
        return all;
    }

    public static void writePng(Activity activity, File file) throws IOException {
        View decor = activity.getWindow().getDecorView();
        // createBitmap throws IllegalArgumentException if the window has not been laid out and its
        // width or height is 0.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // Creates target/ if it does not exist yet.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote " + file);
    }
}
