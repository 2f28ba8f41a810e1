/*
 * Exercises the home screen: the five tabs and the sliding menu, paging of the hot list on page 0
 * without duplicate rows, pull-to-refresh, paging after a source list was opened, a page that
 * answers after the activity is destroyed, and an offline start. Each list item is a
 * FeedListResponse, and the tests take its first article as the row's article. The row counts, 20
 * on the first page and 36 after paging, come from the articles the server serves, and one test
 * adds to that list through server.articles().
 */
package com.elvalin.baonet;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvalin.baonet.articlelist.HotArticleListFragment;
import com.elvalin.baonet.dto.FeedArticle;
import com.elvalin.baonet.dto.FeedListResponse;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashSet;
import java.util.Set;

import androidx.test.platform.app.InstrumentationRegistry;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends AppDriver {

    @Test
    public void eachTabShowsItsPageAndTheMenuOpensOnlyOnPage0() throws Exception {
        launchHome();
        // The tabs are walked from 4 down to 0, and for each one only page i may be on screen.
        // Toggling the menu must show it only on tab 0, and since tab 0 comes last, the menu stays
        // open only at the end of the loop.
        for (int i = 4; i >= 0; i--) {
            tapTab(i);
            assertEquals(i, HomeBAONET.horizontalViewPager.getCurrentItem());
            for (int j = 0; j < 5; j++) {
                assertEquals("tab " + i + " page " + j, i == j, AppHost.onScreen(page(j).getView()));
            }
            HomeBAONET.slidingMenu.toggle();
            assertEquals("tab " + i, i == 0, HomeBAONET.slidingMenu.isMenuShowing());
        }
    }

    @Test
    public void toolbarButtonOpensAndClosesTheMenu() throws Exception {
        launchHome();
        // On page 0 the toolbar button toggles the menu. On tab 2 a click must move the pager to
        // page 0 and also open the menu.
        toolbarButton().performClick();
        assertTrue(HomeBAONET.slidingMenu.isMenuShowing());
        toolbarButton().performClick();
        assertFalse(HomeBAONET.slidingMenu.isMenuShowing());
        tapTab(2);
        toolbarButton().performClick();
        assertEquals(0, HomeBAONET.horizontalViewPager.getCurrentItem());
        assertTrue(HomeBAONET.slidingMenu.isMenuShowing());
    }

    @Test
    public void hotListPagesWithoutDuplicatesAndOpensTheTappedArticle() throws Exception {
        HomeBAONET home = launchHome();
        ListView list = page(0).getView().findViewById(R.id.listArticles);
        // The source line must end with " - " plus formatTime of dateTime with "000" appended,
        // which multiplies the number by 1000 as text.
        assertEquals(20, list.getCount());
        View row = list.getChildAt(0);
        FeedArticle first = ((FeedListResponse) list.getItemAtPosition(0)).articles.get(0);
        assertEquals(first.title, ((TextView) row.findViewById(R.id.titleLeft)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.sourceLeft)).getText().toString().endsWith(" - " + AppUtils.formatTime(first.dateTime + "000")));

        // Selecting the last row makes the list ask for its next page, so the count grows past 20.
        list.setSelection(list.getCount() - 1);
        assertTrue(pumpUntil(() -> list.getCount() > 20, 10000));
        // page 2 asked for again, which this list holds: no row comes twice
        HotArticleListFragment hot = (HotArticleListFragment) page(0);
        // After the repeated request pageNumber must be back at 2, and the 36 rows must carry 36
        // distinct article ids.
        hot.pageNumber = 1;
        list.setSelection(list.getCount() - 1);
        pump(3000);
        assertEquals(2, hot.pageNumber);
        Set<String> ids = new HashSet<>();
        for (int i = 0; i < list.getCount(); i++) {
            ids.add(((FeedListResponse) list.getItemAtPosition(i)).articles.get(0).articleId);
        }
        assertEquals(36, list.getCount());
        assertEquals(36, ids.size());

        list.setSelection(0);
        pump(300);
        // Tapping row 0's left item must open the fragment tagged "viewArcFragment", and its
        // WebView must load the page built from the article id.
        list.getChildAt(0).findViewById(R.id.parentLeft).performClick();
        pump(1000);
        Fragment reader = home.getSupportFragmentManager().findFragmentByTag("viewArcFragment");
        assertEquals("http://news.example/tin/" + first.articleId + ".html",
                shadowOf((WebView) reader.getView().findViewById(R.id.webViewArticle)).getLastLoadedUrl());
        assertTrue(AppHost.onScreen(reader.getView()));
        // Back must empty HomeBAONET.contentFrame, show the article's title and "Menu" again, and
        // give the tab bar its height back.
        home.onBackPressed();
        pump(300);
        assertEquals(0, HomeBAONET.contentFrame.getChildCount());
        assertNotNull(visibleText(first.title));
        assertNotNull(visibleText("Menu"));
        assertTrue(HomeBAONET.horizontalTabBar.getHeight() > 0);
    }

    @Test
    public void aSwipeDownBringsANewArticleToTheTopAndPagingGoesOn() throws Exception {
        launchHome();
        ListView list = page(0).getView().findViewById(R.id.listArticles);
        assertEquals(20, list.getCount());
        JsonObject fresh = JsonParser.parseString("{\"id\": \"990\", \"source\": \"1\", \"category\": \"1\", \"title\": \"Tin vừa đăng\","
                + " \"datetime\": \"1900000000\", \"viewCount\": \"1\", \"thumb\": \"http://news.example/img/a990.jpg\", \"body\": \"<p>Tin.</p>\"}").getAsJsonObject();
        // The added article is removed in finally so that later tests get the server's usual list.
        server.articles().add(fresh);
        try {
            View swipe = page(0).getView().findViewById(R.id.fragment_main_swipe_refresh_layout);
            float x = swipe.getWidth() / 2f;
            long t = SystemClock.uptimeMillis();
            // The drag starts 20 px from the top and moves down 100 px every 20 ms for ten steps,
            // then lifts at y 1020 at 220 ms.
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 20, 0));
            for (int i = 1; i <= 10; i++) {
                swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x, 20 + 100 * i, 0));
            }
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x, 1020, 0));
            RecentListTest.frames(40);
            assertTrue(pumpUntil(() -> list.getCount() > 20, 10000));
            // The refresh must add exactly one row, with article 990 at position 0.
            assertEquals(21, list.getCount());
            assertEquals("990", ((FeedListResponse) list.getItemAtPosition(0)).articles.get(0).articleId);

            // page 2 now begins with the row that the new article pushed off page 1
            list.setSelection(list.getCount() - 1);
            // From 21 rows, the next page must add 16 more for 37 in all, each id distinct, so the
            // row pushed off page 1 is shown only once.
            assertTrue(pumpUntil(() -> list.getCount() > 21, 10000));
            Set<String> ids = new HashSet<>();
            for (int i = 0; i < list.getCount(); i++) {
                ids.add(((FeedListResponse) list.getItemAtPosition(i)).articles.get(0).articleId);
            }
            assertEquals(37, list.getCount());
            assertEquals(37, ids.size());
        } finally {
            server.articles().remove(fresh);
        }
    }

    @Test
    public void afterASourceWasOpenedAndPagedTheHotListPagesOnThroughAllSources() throws Exception {
        HomeBAONET home = launchHome();
        tapTab(3);
        GridView grid = SourcesTest.sourceGrid(home);
        // Tile 4 on tab 3 opens a source list, and selecting row 19 makes it load a second page.
        grid.performItemClick(grid.getChildAt(4), 4, 4);
        pumpUntil(() -> SourcesTest.sourceList() != null && SourcesTest.sourceList().getCount() > 0, 10000);
        ListView source = SourcesTest.sourceList();
        source.setSelection(19);
        assertTrue(pumpUntil(() -> source.getCount() > 20, 10000));
        home.onBackPressed();
        tapTab(0);
        ListView list = page(0).getView().findViewById(R.id.listArticles);
        list.setSelection(list.getCount() - 1);
        // After going back to tab 0, the hot list's next page must reach 36 rows from 5 distinct
        // sources, so that page is not limited to the source opened before.
        assertTrue(pumpUntil(() -> list.getCount() > 20, 10000));
        Set<String> sources = new HashSet<>();
        for (int i = 0; i < list.getCount(); i++) {
            sources.add(((FeedListResponse) list.getItemAtPosition(i)).articles.get(0).source);
        }
        assertEquals(36, list.getCount());
        assertEquals(5, sources.size());
    }

    @Test
    public void aPageThatComesAfterTheHomeScreenClosedIsDropped() throws Exception {
        HomeBAONET home = launchHome();
        ListView list = page(0).getView().findViewById(R.id.listArticles);
        // scrolled to the end: the next page is asked for, and the screen closes before it comes
        list.setSelection(list.getCount() - 1);
        // Measuring and laying out the list applies the selection, and pageNumber must then read
        // 2, which means the request is out before pause, stop and destroy. The final pump lets
        // the answer come after destruction, and the test passes only if nothing throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        assertEquals(2, ((HotArticleListFragment) page(0)).pageNumber);
        Instrumentation instr = InstrumentationRegistry.getInstrumentation();
        instr.callActivityOnPause(home);
        instr.callActivityOnStop(home);
        instr.callActivityOnDestroy(home);
        pump(3000);
    }

    @Test
    public void offlineStartShowsItsToastAndLoadsNothing() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The static loaders are cleared before launch so that one left over from an earlier test
        // cannot satisfy the null checks. With no active network, the connection toast must show,
        // StartActivity must stay current and neither loader may be made.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        StartActivity.recentLoader = null;
        StartActivity.loader = null;
        AppHost.launch();
        pump(3000);
        assertEquals("Vui lòng kiểm tra lại kết nối internet !", ShadowToast.getTextOfLatestToast());
        assertTrue(current() instanceof StartActivity);
        assertNull(StartActivity.recentLoader);
        assertNull(StartActivity.loader);
    }
}
