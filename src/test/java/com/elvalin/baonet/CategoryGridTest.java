/*
 * Drives the category grid on page 1 of the home screen. It covers tile titles taken from the
 * category array plus a saved-articles count tile, opening a category list and going back to the
 * grid, a tap whose background work runs while the activity is stopped, and a long-press drag that
 * reorders tiles. openGrid gives each test the grid, tiles reads the titles back, and touch sends
 * one event at a tile's centre. The assertions read static views on HomeBAONET and
 * CategoryFragment that the screen updates.
 */
package com.elvalin.baonet;

import static org.junit.Assert.*;

import android.app.Instrumentation;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.elvalin.baonet.article.ArticleListFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

public class CategoryGridTest extends AppDriver {

    /**
     * Launches home, taps tab 1 and looks the grid up in whichever activity is then current.
     */
    GridView openGrid() throws Exception {
        launchHome();
        tapTab(1);
        return current().findViewById(R.id.coolDragAndDropGridView);
    }

    /**
     * Takes the title from each tile's second child, so a tile layout must keep its TextView at
     * index 1. Only the grid's laid-out children are read.
     */
    static List<String> tiles(GridView grid) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            titles.add(((TextView) ((ViewGroup) grid.getChildAt(i)).getChildAt(1)).getText().toString());
        }
        return titles;
    }

    /**
     * The coordinates are the centre of at in its parent's space, which is the grid's space when
     * at is a tile. Down time and event time are equal, so each call is a separate instant.
     */
    static void touch(View view, int action, View at) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, at.getLeft() + at.getWidth() / 2f, at.getTop() + at.getHeight() / 2f, 0));
    }

    @Test
    public void tilesFollowTheCategoriesWithTheSavedCountLast() throws Exception {
        // Two entries in "savedArc" must make the last tile read "Tin chọn lọc (2)", so the count
        // is the length of that JSON array. The first category is expected as "Clip - Live"
        // instead of its array text.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("savedArc", "[{\"id\":\"101\"},{\"id\":\"102\"}]").commit();
        GridView grid = openGrid();
        List<String> expected = new ArrayList<>(Arrays.asList(current().getResources().getStringArray(R.array.arr_action_bar_list)));
        expected.set(0, "Clip - Live");
        expected.add("Tin chọn lọc (2)");
        assertEquals(expected, tiles(grid));
        assertNotNull(visibleText("Tin chọn lọc (2)"));
    }

    @Test
    public void aTapOpensTheCategoryListAndClipLiveTheVideos() throws Exception {
        GridView grid = openGrid();
        // Tile 2 stands for catid=2. The fragment tagged "mainFragment" must request arc_by_catid
        // with limit 50 and be on screen, the title must be "Thế giới", and the tab bar must
        // collapse to zero height.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        pumpUntil(() -> "Trở về".equals(HomeBAONET.menuText.getText().toString()), 5000);
        pump(300);
        ArticleListFragment list = (ArticleListFragment) HomeBAONET.fragmentManager.findFragmentByTag("mainFragment");
        assertTrue(list.apiUrl, list.apiUrl.endsWith("action=arc_by_catid&catid=2&limit=50"));
        assertTrue(AppHost.onScreen(list.getView()));
        assertEquals("Thế giới", HomeBAONET.categoryTitle.getText().toString());
        assertNotNull(visibleText("Trở về"));
        assertEquals(0, HomeBAONET.horizontalTabBar.getHeight());

        // In the "Trở về" state the toolbar button goes back to the grid.
        toolbarButton().performClick();
        pump(300);
        // Going back must show "Menu", empty the title and CategoryFragment.contentFrame, give the
        // tab bar its height again and stay on page 1.
        assertNotNull(visibleText("Menu"));
        assertEquals("", HomeBAONET.categoryTitle.getText().toString());
        assertEquals(0, CategoryFragment.contentFrame.getChildCount());
        assertTrue(HomeBAONET.horizontalTabBar.getHeight() > 0);
        assertEquals(1, HomeBAONET.horizontalViewPager.getCurrentItem());

        pump(1600);
        // Tile 0, "Clip - Live", opens no list; it moves the pager to page 4.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        settle();
        assertEquals(4, HomeBAONET.horizontalViewPager.getCurrentItem());
    }

    @Test
    public void aTileTappedJustBeforeLeavingTheAppShowsItsListOnReturn() throws Exception {
        GridView grid = openGrid();
        HomeBAONET home = (HomeBAONET) current();
        List<Runnable> background = new ArrayList<>();
        // Background tasks started by the tap are held in the list instead of running, and the
        // executor is reset right after so later tasks run as usual. Only the first held task is
        // run later.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        ShadowPausedAsyncTask.overrideExecutor(null);

        // the user leaves the app before the tap's background work runs
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(home);
        instrumentation.callActivityOnStop(home);
        instrumentation.callActivityOnSaveInstanceState(home, new Bundle());
        // The held task runs on its own thread after the activity has paused, stopped and saved
        // its state. Any Throwable is kept in failure and shown as the assertion's message.
        Throwable[] failure = new Throwable[1];
        Thread worker = new Thread(() -> {
            try {
                background.get(0).run();
            } catch (Throwable t) {
                failure[0] = t;
            }
        });
        worker.start();
        worker.join();
        assertNull(String.valueOf(failure[0]), failure[0]);

        // After restart and resume, the catid=2 list and the "Thế giới" title must be on screen,
        // so a result that came while the activity was stopped is not lost.
        instrumentation.callActivityOnRestart(home);
        instrumentation.callActivityOnStart(home);
        instrumentation.callActivityOnResume(home);
        pump(500);
        ArticleListFragment list = (ArticleListFragment) HomeBAONET.fragmentManager.findFragmentByTag("mainFragment");
        assertTrue(list.apiUrl, list.apiUrl.endsWith("action=arc_by_catid&catid=2&limit=50"));
        assertTrue(AppHost.onScreen(list.getView()));
        assertEquals("Thế giới", HomeBAONET.categoryTitle.getText().toString());
    }

    @Test
    public void aLongPressAndDragMovesATile() throws Exception {
        GridView grid = openGrid();
        View from = grid.getChildAt(1), to = grid.getChildAt(3);
        // Pressing tile 1 and holding for 800 ms makes a long press, then the touch moves to tile
        // 3's centre and lifts. The expected order puts the former tile 1 at index 3 and moves
        // tiles 2 and 3 up one place. The empty title shows that no category opened; "(0)" is
        // there because nothing is saved.
        touch(grid, MotionEvent.ACTION_DOWN, from);
        pump(800);
        touch(grid, MotionEvent.ACTION_MOVE, to);
        touch(grid, MotionEvent.ACTION_UP, to);
        pump(300);
        assertEquals(Arrays.asList("Clip - Live", "Thế giới", "Kinh doanh", "Thời sự", "Thể thao", "Tin chọn lọc (0)"), tiles(grid));
        assertEquals("", HomeBAONET.categoryTitle.getText().toString());
    }
}
