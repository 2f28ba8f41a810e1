/*
 * Checks app-wide behaviour on the Robolectric application. It covers the quaCode kept across
 * starts and the ACRA toast setup, and the native ad palette that follows the saved "color"
 * preference. It also covers the back-press paths of the category screen with and without the
 * interstitial setting, Firebase app indexing of the current article around onStart and onStop,
 * and the indexing update job. Several tests read or write static fields of HomeBAONET and of the
 * application, so the article test restores currentArticle in a finally block.
 */
package com.elvalin.baonet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.facebook.ads.NativeAdView;
import com.google.firebase.appindexing.FirebaseAppIndex;
import com.google.firebase.appindexing.FirebaseUserActions;
import com.google.firebase.appindexing.Indexable;
import com.google.firebase.appindexing.builders.Actions;

import androidx.test.platform.app.InstrumentationRegistry;

import org.acra.ACRA;
import org.acra.ReportingInteractionMode;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The application class, the ads' no-fill answers and app indexing. */
public class AppWideTest extends AppDriver {

    @Test
    public void applicationMakesTheQuaCodeOnceAndInitialisesAcraWithItsToast() {
        Application app = RuntimeEnvironment.getApplication();
        // The quaCode must be five upper-case letters or digits and equal the stored "qua"
        // preference. Overwriting the field and running onCreate again must bring back the stored
        // code, so a second start reads it instead of making a new one.
        String qua = application.quaCode;
        assertTrue(qua, qua.matches("[A-Z0-9]{5}"));
        assertEquals(qua, AppUtils.getPreference(app, "qua"));
        application.quaCode = "BAONET";
        app.onCreate(); // the next start
        assertEquals(qua, application.quaCode);

        // After onCreate, ACRA must report in TOAST mode with R.string.toa_error as its text and
        // must expose an error reporter.
        assertEquals(ReportingInteractionMode.TOAST, ACRA.getConfig().mode());
        assertEquals(R.string.toa_error, ACRA.getConfig().resToastText());
        assertNotNull(ACRA.getErrorReporter());
    }

    private static int adBackground() {
        // Renders a 300-high native ad with the application's current adViewAttributes and returns
        // its background colour. The cast assumes a plain ColorDrawable, so any other background
        // fails with ClassCastException.
        View ad = NativeAdView.render(RuntimeEnvironment.getApplication(), null, NativeAdView.Type.HEIGHT_300, application.adViewAttributes);
        return ((ColorDrawable) ad.getBackground()).getColor();
    }

    @Test
    public void adPaletteFollowsTheNightSetting() {
        Context app = RuntimeEnvironment.getApplication();
        // With no "color" preference the ad is white. Saving "1" and reapplying the theme must
        // make it black, and "0" must make it white again. Since adBackground reads
        // adViewAttributes on each call, applyTheme has to change what that field yields.
        assertEquals(Color.WHITE, adBackground());
        AppUtils.savePreference(app, "color", "1");
        application.applyTheme(app, 0);
        assertEquals(Color.BLACK, adBackground());
        AppUtils.savePreference(app, "color", "0");
        application.applyTheme(app, 0);
        assertEquals(Color.WHITE, adBackground());
    }

    /** Opens the grid's second category and waits for its list. */
    private static void openCategory(HomeBAONET home) throws Exception {
        GridView grid = home.findViewById(R.id.coolDragAndDropGridView);
        // The click is made only once the grid has at least two children and
        // CategoryFragment.canClick is true. The wait after it needs a non-empty category title
        // and list data before the label check.
        pumpUntil(() -> grid.getChildCount() > 1 && CategoryFragment.canClick, 5000);
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        pumpUntil(() -> HomeBAONET.categoryTitle.getText().length() > 0 && AppHost.listsHaveData(), 10000);
        assertEquals("Trở về", HomeBAONET.menuText.getText().toString());
    }

    @Test
    public void interstitialOnBackAndGridNativeAdTakeTheNoFillAnswer() throws Exception {
        HomeBAONET home = launchHome();
        // Page 1 holds the category screen, and with no ad filled its native ad container must
        // stay empty.
        HomeBAONET.horizontalTabBar.setViewPager(HomeBAONET.horizontalViewPager, 1);
        pump(300);
        assertEquals(0, ((ViewGroup) home.findViewById(R.id.native_ad_containercat)).getChildCount());

        // First round, with the interstitial setting unsaved: back from a category must start no
        // activity and must turn the label back to "Menu".
        openCategory(home);
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(nextIntent());
        assertEquals("Menu", HomeBAONET.menuText.getText().toString());

        AppUtils.savePreference(home, "", "1"); // the interstitial's setting (its key is blank in the code)
        // Second round, with the setting saved as "1": back must fire a chooser wrapping a share
        // intent whose text is the app's store page address. The screen must still return to the
        // grid on page 1.
        openCategory(home);
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = nextIntent();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://play.google.com/store/apps/details?id=com.elvalin.baonet", share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Menu", HomeBAONET.menuText.getText().toString());
        assertEquals(1, HomeBAONET.horizontalViewPager.getCurrentItem());
    }

    @Test
    public void onStartIndexesTheCurrentArticleAndOnStopEndsItsView() throws Exception {
        HomeBAONET home = launchHome();
        // The article is set as HomeBAONET.currentArticle so that a stop-then-start cycle indexes
        // it. The indexable is found by matching its "url" field against getUrl, and its name,
        // image and description must equal the article's title, photo and description.
        ArticleInfo article = new ArticleInfo("101");
        article.setTitle("Hà Nội mở thêm ba tuyến xe buýt điện");
        article.setPhoto("http://news.example/img/a101.jpg");
        article.setDescription("Ba tuyến xe buýt điện mới");
        HomeBAONET.currentArticle = article;
        try {
            InstrumentationRegistry.getInstrumentation().callActivityOnStop(home);
            InstrumentationRegistry.getInstrumentation().callActivityOnStart(home);
            Indexable indexed = null;
            for (Indexable i : FirebaseAppIndex.getInstance().getIndexables()) {
                if (article.getUrl().equals(i.get("url"))) indexed = i;
            }
            assertNotNull(indexed);
            assertEquals(article.getTitle(), indexed.get("name"));
            assertEquals(article.getPhoto(), indexed.get("image"));
            assertEquals(article.getDescription(), indexed.get("description"));
            // onStart must also begin a view action built from the same title and url, and the
            // next onStop must end it, removing it from the started actions.
            assertTrue(FirebaseUserActions.getInstance().getStartedActions().contains(Actions.newView(article.getTitle(), article.getUrl())));

            InstrumentationRegistry.getInstrumentation().callActivityOnStop(home);
            assertFalse(FirebaseUserActions.getInstance().getStartedActions().contains(Actions.newView(article.getTitle(), article.getUrl())));
        } finally {
            // currentArticle is static, so it is cleared even on failure to keep later tests from
            // starting with it.
            HomeBAONET.currentArticle = null;
        }
    }

    @Test
    public void appIndexingUpdateRunsItsWorkAndIndexesNothing() {
        Context app = RuntimeEnvironment.getApplication();
        // get(0) needs at least one pending job after startUpdate, and that job must target
        // AppIndexingUpdateService. An empty list throws.
        int before = FirebaseAppIndex.getInstance().getIndexables().size();
        AppIndexingUpdateService.startUpdate(app);
        JobInfo job = ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs().get(0);
        assertEquals(AppIndexingUpdateService.class.getName(), job.getService().getClassName());

        // Calling onHandleWork directly on a created service must leave the indexable count where
        // it was before the update.
        AppIndexingUpdateService service = Robolectric.buildService(AppIndexingUpdateService.class).create().get();
        service.onHandleWork(new Intent());
        assertEquals(before, FirebaseAppIndex.getInstance().getIndexables().size());
    }
}
