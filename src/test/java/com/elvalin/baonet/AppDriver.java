package com.elvalin.baonet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.elvalin.baonet.newsserver.NewsServer;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;

import devlight.io.library.ntb.NavigationTabBar;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Base of the tests that drive the app as a user would: one stand-in news server for the whole run, and
 * each test starts from the launcher (AppHost does the host's part) and waits for the home screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public abstract class AppDriver {
    /**
     * Static: started by the first test and kept for the rest of the run. Nothing here stops it.
     */
    static NewsServer server;

    @Before
    public void startServer() throws Exception {
        if (server == null) {
            server = AppHost.startServer();
        }
        // The app keeps its state in statics, which outlive one test in this JVM.
        StartActivity.launchPending = true;
        CategoryFragment.selectedCatName = "";
        CategoryFragment.canClick = true;
        com.elvalin.baonet.articlelist.RemoteCategoryFragment.categoryId = "";
    }

    /** Starts the app from its launcher and waits until the home screen shows its lists. */
    protected HomeBAONET launchHome() throws Exception {
        AppHost.launch();
        // 60 s covers the first network loads. The method returns once a list has rows, or when
        // time runs out.
        pumpUntil(AppHost::listsHaveData, 60000);
        return (HomeBAONET) AppHost.current;
    }

    /** Runs the app (main looper, network answers, started activities) until done or ms pass; returns done. */
    protected static boolean pumpUntil(BooleanSupplier done, long ms) throws Exception {
        AppHost.pump(ms, done);
        // Checked again after pumping, since pump can end on the timeout.
        return done.getAsBoolean();
    }

    protected static void pump(long ms) throws Exception {
        AppHost.pump(ms, () -> false);
    }

    protected static Activity current() {
        return AppHost.current;
    }

    protected static List<String> visibleTexts() {
        return AppHost.visibleTexts(AppHost.current);
    }

    protected static String screen() {
        return String.join("\n", visibleTexts());
    }

    /** The visible TextView whose text is exactly this, or null. */
    protected static TextView visibleText(String text) {
        for (View v : AppHost.views(AppHost.current.getWindow().getDecorView())) {
            // The trimmed text must equal the argument exactly, and the view must be on screen.
            if (v instanceof TextView && AppHost.onScreen(v) && text.equals(((TextView) v).getText().toString().trim())) {
                return (TextView) v;
            }
        }
        return null;
    }

    /** A finger tap on the middle of the home tab bar's tab index, then the pager's scroll to that page. */
    protected static void tapTab(int index) throws Exception {
        tapTab(HomeBAONET.horizontalTabBar, index);
    }

    protected static void tapTab(NavigationTabBar bar, int index) throws Exception {
        // The middle of slot index. With 4 tabs on a 1080 px bar, tab 1 is at x = 1.5 * 1080 / 4 =
        // 405.
        float x = (index + 0.5f) * bar.getWidth() / bar.getModels().size(), y = bar.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // UP comes 50 ms after DOWN at the same point, so the bar reads a tap, not a drag.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    /** Runs the pager's smooth scroll, which a drawn frame would advance on a device. */
    protected static void settle() throws Exception {
        // 20 rounds of 20 ms give the scroll about 400 ms.
        for (int k = 0; k < 20; k++) {
            HomeBAONET.horizontalViewPager.computeScroll();
            pump(20);
        }
    }

    /** The fragment of the home pager's page index. */
    protected static Fragment page(int index) {
        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<item id>". The item id
        // is the position unless getItemId is overridden.
        return HomeBAONET.fragmentManager.findFragmentByTag("android:switcher:" + R.id.vp_horizontal_ntb + ":" + index);
    }

    protected static View toolbarButton() {
        for (View v : AppHost.views(current().findViewById(R.id.toolbutton))) {
            if (v instanceof ImageButton) return v;
        }
        return null;
    }

    /** Taps the row at position, scrolled into view first. */
    protected static void tapRow(ListView list, int position) throws Exception {
        // After setSelection the row is laid out only once the looper runs, so getChildAt below
        // would be null without the pump.
        list.setSelection(position);
        pump(300);
        // The child index is the position minus the first visible one.
        list.getChildAt(position - list.getFirstVisiblePosition()).findViewById(R.id.parentLeft).performClick();
        // 1500 ms lets the reader fragment start and load.
        pump(1500);
    }

    /** The next activity intent that the app started, which AppHost.pump does not take (no component). */
    protected static Intent nextIntent() {
        // Implicit intents have no component, so AppHost.pump leaves them queued here.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
