package com.elvalin.baonet;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.elvalin.baonet.newsserver.NewsServer;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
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
        com.elvalin.baonet.article.ArticleListFragment.allArticles.clear();
    }

    /** Starts the app from its launcher and waits until the home screen shows its lists. */
    protected HomeBAONET launchHome() throws Exception {
        AppHost.launch();
        pumpUntil(AppHost::listsHaveData, 60000);
        return (HomeBAONET) AppHost.current;
    }

    /** Runs the app (main looper, network answers, started activities) until done or ms pass; returns done. */
    protected static boolean pumpUntil(BooleanSupplier done, long ms) throws Exception {
        AppHost.pump(ms, done);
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
            if (v instanceof TextView && AppHost.onScreen(v) && text.equals(((TextView) v).getText().toString().trim())) {
                return (TextView) v;
            }
        }
        return null;
    }
}
