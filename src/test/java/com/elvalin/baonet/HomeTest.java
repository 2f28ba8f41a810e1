package com.elvalin.baonet;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvalin.baonet.articlelist.HotArticleListFragment;
import com.elvalin.baonet.dto.FeedArticle;
import com.elvalin.baonet.dto.FeedListResponse;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends AppDriver {

    @Test
    public void eachTabShowsItsPageAndTheMenuOpensOnlyOnPage0() throws Exception {
        launchHome();
        for (int i = 4; i >= 0; i--) {
            tapTab(i);
            assertEquals(i, HomeBAONET.horizontalViewPager.getCurrentItem());
            for (int j = 0; j < 5; j++) {
                assertEquals("tab " + i + " page " + j, i == j, AppHost.onScreen(page(j).getView()));
            }
            HomeBAONET.slidingMenu2.i();
            assertEquals("tab " + i, i == 0, HomeBAONET.slidingMenu2.isMenuShowing());
        }
    }

    @Test
    public void toolbarButtonOpensAndClosesTheMenu() throws Exception {
        launchHome();
        toolbarButton().performClick();
        assertTrue(HomeBAONET.slidingMenu2.isMenuShowing());
        toolbarButton().performClick();
        assertFalse(HomeBAONET.slidingMenu2.isMenuShowing());
        tapTab(2);
        toolbarButton().performClick();
        assertEquals(0, HomeBAONET.horizontalViewPager.getCurrentItem());
        assertTrue(HomeBAONET.slidingMenu2.isMenuShowing());
    }

    @Test
    public void hotListPagesWithoutDuplicatesAndOpensTheTappedArticle() throws Exception {
        HomeBAONET home = launchHome();
        ListView list = page(0).getView().findViewById(R.id.listArticles);
        assertEquals(20, list.getCount());
        View row = list.getChildAt(0);
        FeedArticle first = ((FeedListResponse) list.getItemAtPosition(0)).articles.get(0);
        assertEquals(first.title, ((TextView) row.findViewById(R.id.titleLeft)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.sourceLeft)).getText().toString().endsWith(" - " + AppUtils.formatTime(first.dateTime + "000")));

        list.setSelection(list.getCount() - 1);
        assertTrue(pumpUntil(() -> list.getCount() > 20, 10000));
        // The page number is shared by every source list, so another list's start can make this one ask for a page it holds.
        HotArticleListFragment.pageNumber = 1;
        list.setSelection(list.getCount() - 1);
        pump(3000);
        assertEquals(2, HotArticleListFragment.pageNumber);
        Set<String> ids = new HashSet<>();
        for (int i = 0; i < list.getCount(); i++) {
            ids.add(((FeedListResponse) list.getItemAtPosition(i)).articles.get(0).articleId);
        }
        assertEquals(36, list.getCount());
        assertEquals(36, ids.size());

        list.setSelection(0);
        pump(300);
        list.getChildAt(0).findViewById(R.id.parentLeft).performClick();
        pump(1000);
        Fragment reader = home.getSupportFragmentManager().findFragmentByTag("viewArcFragment");
        assertEquals("http://news.example/tin/" + first.articleId + ".html",
                shadowOf((WebView) reader.getView().findViewById(R.id.webViewArticle)).getLastLoadedUrl());
        assertTrue(AppHost.onScreen(reader.getView()));
        home.onBackPressed();
        pump(300);
        assertEquals(0, HomeBAONET.contentFrame.getChildCount());
        assertNotNull(visibleText(first.title));
        assertNotNull(visibleText("Menu"));
        assertTrue(HomeBAONET.horizontalTabBar.getHeight() > 0);
    }

    @Test
    public void offlineStartShowsItsToastAndLoadsNothing() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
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
