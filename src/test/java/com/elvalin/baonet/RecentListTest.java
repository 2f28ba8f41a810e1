/*
 * Tests the recent-articles list on pager page 2 and a category list opened from page 1. It covers
 * row taps that open the reader or the video screen, scrolling to the last row to append the next
 * page, and pull to refresh adding new articles on top with no duplicates. rowIds reads the first
 * article id of every adapter item. pull feeds a drag gesture to the list's parent and then draws
 * frames so the refresh animation completes. openCategoryList taps a grid tile and returns the
 * list under the mainFragment tag. Lists and fragments are reached through static fields of
 * HomeBAONET and ArticleListFragment.
 */
package com.elvalin.baonet;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.elvalin.baonet.article.ArcViewFragment;
import com.elvalin.baonet.article.ArticleFragment;
import com.elvalin.baonet.article.ArticleListFragment;
import com.elvalin.baonet.dto.ArticleItem;
import com.elvalin.baonet.dto.ArticleListResponse;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** Page 2, the recent list: its rows, their taps, paging and pull to refresh. */
public class RecentListTest extends AppDriver {

    /** Draws frames as a device does, so view animations (the refresh spinner's) run to their end. */
    static void frames(int count) throws Exception {
        View decor = current().getWindow().getDecorView();
        // The bitmap matches the decor's size, so the decor must already be laid out with a
        // non-zero size, or createBitmap throws.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < count; i++) {
            // Before each draw, the decor's attach info gets its mDrawingTime set to the current
            // uptime, so animations see time moving. The 25 ms pump between draws lets that time
            // advance.
            ReflectionHelpers.setField(ReflectionHelpers.getField(decor, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
            decor.draw(new Canvas(bitmap));
            pump(25);
        }
    }

    /**
     * Covers every adapter item up to getCount, not only the visible rows.
     */
    static List<String> rowIds(ListView list) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            ids.add(((ArticleListResponse) list.getItemAtPosition(i)).articles.get(0).articleId);
        }
        return ids;
    }

    /** A finger pull down from the top of the list, which starts its refresh. */
    static void pull(ListView list) throws Exception {
        // The list is scrolled to its top first, so the drag reads as a pull from the top.
        list.setSelection(0);
        pump(300);
        View swipe = (View) list.getParent();
        float x = swipe.getWidth() / 2f;
        long t = SystemClock.uptimeMillis();
        // The gesture is a down at y=20, then ten moves 80 px apart reaching y=820 by 200 ms, then
        // an up at 820 at 300 ms. That makes an 800 px drag at a fixed x.
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 20, 0));
        for (int i = 1; i <= 10; i++) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, 20 + i * 80, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x, 820, 0));
        // 40 frames of 25 ms each give the spinner's animation about a second to finish.
        frames(40);
    }

    /** Opens the category grid's third tile, a category list of its own (a second ArticleListFragment). */
    static ListView openCategoryList() throws Exception {
        tapTab(1);
        android.widget.GridView grid = current().findViewById(R.id.coolDragAndDropGridView);
        // Taps the third tile, at index 2, with the position passed as the id too.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        pumpUntil(() -> HomeBAONET.fragmentManager.findFragmentByTag("mainFragment") != null, 5000);
        pump(300);
        return HomeBAONET.fragmentManager.findFragmentByTag("mainFragment").getView().findViewById(R.id.listArticles);
    }

    static Fragment reader() {
        return HomeBAONET.fragmentManager.findFragmentByTag("viewArcFragment");
    }

    @Test
    public void recentRowsOpenTheArticleOrTheVideoScreen() throws Exception {
        HomeBAONET home = launchHome();
        tapTab(2);
        ListView list = ArticleListFragment.listView;
        // the server's 20 newest, newest first (105, 113, the video 135, ...)
        List<String> ids = rowIds(list);
        assertEquals(20, ids.size());
        assertEquals(List.of("105", "113", "135"), ids.subList(0, 3));
        assertNotNull(screen(), visibleText("Người dân phấn khởi khi cây cầu mới chính thức thông xe"));
        assertNotNull(screen(), visibleText("Vừa cập nhật"));

        tapRow(list, 0);
        assertTrue(reader() instanceof ArticleFragment);
        assertEquals("105", ((ArticleFragment) reader()).getArticle().articleId);
        // Back returns to the list, so the next tap starts from it.
        home.onBackPressed();
        pump(500);

        tapRow(list, 2);
        assertTrue(reader() instanceof ArcViewFragment);
        assertEquals("http://news.example/video/vid123abc", shadowOf(ArcViewFragment.webView).getLastLoadedUrl());
    }

    @Test
    public void scrollAppendsAndPullToRefreshPutsTheNewArticleOnTopWithoutDuplicates() throws Exception {
        launchHome();
        tapTab(2);
        ListView list = ArticleListFragment.listView;
        // Selecting row 19, the last of 20, must bring the next page. A total of 36 means 16 rows
        // were added, and the set size shows no id repeats.
        list.setSelection(19);
        pumpUntil(() -> list.getCount() == 36, 10000);
        List<String> before = rowIds(list);
        assertEquals(36, before.size());
        assertEquals(36, new HashSet<>(before).size());

        // A copy of the first article with id 201, a new title and a new datetime is added for the
        // refresh to find. The finally removes it again even if the pull fails.
        JsonObject fresh = server.articles().get(0).deepCopy();
        fresh.addProperty("id", "201");
        fresh.addProperty("title", "Tin mới nhất vừa đăng");
        fresh.addProperty("datetime", "1800000000");
        server.articles().add(fresh);
        try {
            pull(list);
            pumpUntil(() -> list.getCount() > 36, 10000);
        } finally {
            server.articles().remove(fresh);
        }
        // the refresh's page 1 holds 201 and 19 rows already shown: only 201 is added, on top
        List<String> after = rowIds(list);
        assertEquals("201", after.get(0));
        // The 36 earlier rows follow unchanged and in order.
        assertEquals(before, after.subList(1, after.size()));
        assertNotNull(screen(), visibleText("Tin mới nhất vừa đăng"));
    }

    @Test
    public void aCategoryListPagesWithoutStoppingTheRecentListsPaging() throws Exception {
        launchHome();
        ListView category = openCategoryList();
        pumpUntil(() -> category.getCount() == 20, 10000);
        category.setSelection(19);
        // The category list pages first. The recent list must then still start at 20 rows and
        // reach 36 when scrolled, so the category's paging left the recent list's paging intact.
        assertTrue(pumpUntil(() -> category.getCount() == 36, 10000));
        toolbarButton().performClick();
        pump(300);
        tapTab(2);
        ListView recent = page(2).getView().findViewById(R.id.listArticles);
        assertEquals(20, recent.getCount());
        recent.setSelection(19);
        assertTrue(pumpUntil(() -> recent.getCount() == 36, 10000));
    }

    @Test
    public void aListOpenedWithOneCachedRecentItemFillsOnPullToRefresh() throws Exception {
        launchHome();
        ArticleItem[] cached = StartActivity.recentItems;
        // recentItems is shrunk to its first item, so the category list opens with a single cached
        // entry. The finally restores the full array.
        StartActivity.recentItems = new ArticleItem[] {cached[0]};
        try {
            ListView list = openCategoryList();
            pull(list);
            // The pull must fill the list to a full page of 20 rows.
            assertTrue(pumpUntil(() -> list.getCount() == 20, 10000));
        } finally {
            StartActivity.recentItems = cached;
        }
        assertNotNull(screen(), visibleText("Người dân phấn khởi khi cây cầu mới chính thức thông xe"));
    }
}
