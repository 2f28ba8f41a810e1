/*
 * Tests the news sources page on pager page 3: a grid with one tile per source, the paged list a
 * tile opens, and the web page a row opens. sourceList finds the list under the mainFragment tag,
 * and sourceGrid finds the last on-screen GridView. The second test holds back AsyncTask work by
 * queueing tasks in a list. It runs each task on a worker thread only after driving the activity
 * through pause and stop, and then through restart or destroy. That shows how a tile's task
 * completes when the screen has gone away in between.
 */
package com.elvalin.baonet;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvalin.baonet.article.ArticleViewFragment;
import com.elvalin.baonet.dragcat.CategoryItem;
import com.elvalin.baonet.dto.FeedArticle;
import com.elvalin.baonet.dto.FeedListResponse;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import androidx.test.platform.app.InstrumentationRegistry;
import org.junit.Test;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Page 3, the news sources: a tile a source, each opening that source's paged article list. */
public class SourcesTest extends AppDriver {

    static ListView sourceList() {
        Fragment f = HomeBAONET.fragmentManager.findFragmentByTag("mainFragment");
        // Returns null while no such fragment exists or its view is not yet created, so polling
        // conditions can call it before the list opens.
        return f == null || f.getView() == null ? null : (ListView) f.getView().findViewById(R.id.listArticles);
    }

    static GridView sourceGrid(HomeBAONET home) {
        GridView grid = null;
        for (View v : AppHost.views(home.getWindow().getDecorView())) {
            // Keeps the last on-screen GridView, not the first.
            if (v instanceof GridView && AppHost.onScreen(v)) grid = (GridView) v;
        }
        return grid;
    }

    @Test
    public void aSourceTileOpensItsPagedListAndARowOpensItsPage() throws Exception {
        HomeBAONET home = launchHome();
        tapTab(3);
        GridView grid = sourceGrid(home);
        // one tile a source of /api/bao, last first
        List<String> tiles = new ArrayList<>();
        for (View v : AppHost.views(grid)) {
            if (v instanceof TextView) tiles.add(((TextView) v).getText().toString());
        }
        assertEquals(List.of("Thể Thao 24 - thethao24.example", "Kinh Tế Mới - kinhtemoi.example", "Thời Báo Phố - thoibaopho.example",
                "Nhịp Sống Số - nhipsongso.example", "Tin Sáng - tinsang.example"), tiles);

        // Tile 4, the last, is Tin Sáng given the tiles' last-first order.
        grid.performItemClick(grid.getChildAt(4), 4, 4);
        pumpUntil(() -> sourceList() != null && sourceList().getCount() > 0, 10000);
        ListView list = sourceList();
        assertEquals("Tin Sáng - tinsang.example", HomeBAONET.categoryTitle.getText().toString());
        // The menu text switches to the back label while a source list is open.
        assertEquals("Trở về", HomeBAONET.menuText.getText().toString());
        assertEquals(20, list.getCount());

        // scrolling to the end brings page 2 of source 1 (page_id 1): its last 5 of 25, no duplicates
        list.setSelection(19);
        pumpUntil(() -> list.getCount() > 20, 10000);
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            FeedArticle a = ((FeedListResponse) list.getItemAtPosition(i)).articles.get(0);
            // Every row must belong to the chosen source.
            assertEquals("Tin Sáng", a.source);
            ids.add(a.articleId);
        }
        assertEquals(25, ids.size());
        assertEquals(25, new HashSet<>(ids).size());

        list.setSelection(0);
        pump(300);
        // The click goes to the row's parentLeft view instead of performItemClick, so the row's
        // own click listener opens the page.
        list.getChildAt(0).findViewById(R.id.parentLeft).performClick();
        pump(1500);
        ArticleViewFragment page = (ArticleViewFragment) home.getSupportFragmentManager().findFragmentByTag("viewArcFragment");
        WebView web = page.getView().findViewById(R.id.webViewArticle);
        // The top row's page URL is built from its article id.
        assertEquals("http://news.example/tin/" + ids.get(0) + ".html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void aTileTappedAsTheScreenGoesAwayAndEachNewSourceListStartAtTheRightPlace() throws Exception {
        HomeBAONET home = launchHome();
        tapTab(3);
        // the screen is built again, as on a rotation: each tile keeps its one image address
        home.recreate();
        pump(1000);
        // recreate replaces the activity instance, so the new one is read from the static
        // mainActivity.
        home = (HomeBAONET) HomeBAONET.mainActivity;
        tapTab(3);
        GridView grid = sourceGrid(home);
        assertEquals(5, grid.getCount());
        for (int i = 0; i < grid.getCount(); i++) {
            // Each tile's image must be a single address ending in source-, one digit and .png.
            assertTrue(((CategoryItem) grid.getAdapter().getItem(i)).getImage().matches("http://news-api\\.example/img/source-\\d\\.png"));
        }

        // a tap, then the app goes to the background before the tile's task runs: the source opens for the return
        List<Runnable> tasks = new ArrayList<>();
        // The paused AsyncTask executor is replaced with a list add, so each task waits until the
        // test submits it. Each tasks.remove(0) takes the task queued by the latest tap.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        ExecutorService worker = Executors.newSingleThreadExecutor();
        grid.performItemClick(grid.getChildAt(4), 4, 4);
        Instrumentation instr = InstrumentationRegistry.getInstrumentation();
        instr.callActivityOnPause(home);
        instr.callActivityOnSaveInstanceState(home, new Bundle());
        instr.callActivityOnStop(home);
        // The task runs on the worker while the activity is stopped. get blocks until it ends and
        // throws if the task threw.
        worker.submit(tasks.remove(0)).get();
        pump(500);
        instr.callActivityOnRestart(home);
        instr.callActivityOnStart(home);
        // After restart, start and resume, the pending source list must open with its first page
        // of 20 rows.
        instr.callActivityOnResume(home);
        pumpUntil(() -> sourceList() != null && sourceList().getCount() > 0, 10000);
        assertEquals("Tin Sáng - tinsang.example", HomeBAONET.categoryTitle.getText().toString());
        assertEquals(20, sourceList().getCount());

        // after this list paged on, the next source's list starts at its own first page
        ListView first = sourceList();
        first.setSelection(19);
        pumpUntil(() -> first.getCount() > 20, 10000);
        // 25 rows are the first page of 20 plus the 5 rows of page 2.
        assertEquals(25, first.getCount());
        home.onBackPressed();
        pump(1600);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // The next tile's task must load source 0's own first page, 4 rows, instead of carrying on
        // from the previous list's paging.
        worker.submit(tasks.remove(0)).get();
        pumpUntil(() -> sourceList() != first && sourceList() != null && sourceList().getCount() > 0, 10000);
        assertEquals("Thể Thao 24 - thethao24.example", HomeBAONET.categoryTitle.getText().toString());
        assertEquals(4, sourceList().getCount());

        // a tap, then the screen closes before the tile's task runs: nothing opens and nothing breaks
        home.onBackPressed();
        pump(1600);
        // Here the activity is destroyed before the task runs. The test passes if running the task
        // and pumping afterwards throw nothing.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        instr.callActivityOnPause(home);
        instr.callActivityOnStop(home);
        instr.callActivityOnDestroy(home);
        worker.submit(tasks.remove(0)).get();
        pump(1600);
        // The worker thread is shut down so it does not outlive the test.
        worker.shutdown();
    }
}
