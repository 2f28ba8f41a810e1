/*
 * Exercises the sliding menu's rows from a launched home screen. Each test opens the menu through
 * the static HomeBAONET.slidingMenu, clicks a row by view id, and then checks the resulting
 * intent, fragment, toast, saved preference or activity restart. For list screens, listOf and
 * rowTitle read a fragment's article list, openRow taps a row and returns the reader found under
 * the tag "viewArcFragment", and assertReaderShows checks that reader. The theme and night tests
 * both end in restarted, which waits for a new HomeBAONET once the old one is finishing. State is
 * shared through static fields and the default shared preferences.
 */
package com.elvalin.baonet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elvalin.baonet.ThanhMEnu.MenuFragment;
import com.elvalin.baonet.article.ArticleFragment;
import com.elvalin.baonet.article.HistoryFragment;
import com.elvalin.baonet.article.SavedFragment;
import com.elvalin.baonet.dto.ArticleItem;
import com.elvalin.baonet.manager.HistoryManager;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The sliding menu's rows, driven from the home screen. */
public class MenuTest extends AppDriver {

    /**
     * Toggles only when the menu is hidden, because toggle flips the state and would close a menu
     * that is already open. The assert fails fast if the toggle did not take. It returns the same
     * home so it can wrap launchHome() inline.
     */
    private static HomeBAONET openMenu(HomeBAONET home) {
        if (!HomeBAONET.slidingMenu.isMenuShowing()) {
            HomeBAONET.slidingMenu.toggle();
        }
        assertTrue(HomeBAONET.slidingMenu.isMenuShowing());
        return home;
    }

    /**
     * performClick returns true only when the view has a click listener, so the assert catches a
     * row that has no listener. An id missing from the current layout gives null here and fails
     * with a NullPointerException.
     */
    private static void click(HomeBAONET home, int id) {
        assertTrue(home.findViewById(id).performClick());
    }

    @Test
    public void versionStoreMailAndCloseRows() throws Exception {
        HomeBAONET home = openMenu(launchHome());
        // The version text is read from a static MenuFragment field, so the menu fragment must
        // have set it by now. isShown also requires every ancestor to be visible.
        assertEquals("37.9", MenuFragment.versionNumberText.getText().toString());
        assertTrue(MenuFragment.versionNumberText.isShown());

        // Both rows must start the same ACTION_VIEW intent at the app's market details URI. Each
        // pass reads the next intent right after its own click.
        for (int row : new int[] {R.id.Rebinhchongopy, R.id.Reede}) {
            click(home, row);
            Intent store = nextIntent();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals("market://details?id=com.elvalin.baonet", store.getDataString());
        }
        // The mail row uses ACTION_SENDTO with a mailto URI. Only the scheme is checked, not the
        // recipient.
        click(home, R.id.Reee);
        Intent mail = nextIntent();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());

        // These rows close the menu, so it is reopened before each click. Without that, later
        // passes would start from a closed menu and the isMenuShowing check would prove nothing.
        for (int row : new int[] {R.id.rehat, R.id.Retuychon, R.id.txtcopyright}) {
            openMenu(home);
            click(home, row);
            assertFalse(HomeBAONET.slidingMenu.isMenuShowing());
        }
    }

    /**
     * Needs the fragment's view to exist, since getView is null before the view is created.
     */
    private static ListView listOf(Fragment fragment) {
        return (ListView) fragment.getView().findViewById(R.id.listArticles);
    }

    /**
     * getChildAt indexes the visible children, not adapter positions, so this matches adapter rows
     * only while the list sits at its top.
     */
    private static String rowTitle(ListView list, int position) {
        return ((TextView) list.getChildAt(position).findViewById(R.id.titleLeft)).getText().toString();
    }

    /** Taps a row and waits for the reader to show that article. */
    private static ArticleFragment openRow(HomeBAONET home, ListView list, int position) throws Exception {
        // performItemClick calls the list's item listener directly, without a touch, passing the
        // position as the id as well.
        list.performItemClick(list.getChildAt(position), position, position);
        pumpUntil(() -> home.getSupportFragmentManager().findFragmentByTag("viewArcFragment") != null, 5000);
        ArticleFragment reader = (ArticleFragment) home.getSupportFragmentManager().findFragmentByTag("viewArcFragment");
        assertNotNull(reader);
        return reader;
    }

    /** The reader holds the tapped article, shows its fetched body, and its native ads' no-fill leaves their slots empty. */
    private static void assertReaderShows(ArticleFragment reader, ArticleItem item) throws Exception {
        assertEquals(item.articleId, reader.getArticle().articleId);
        // content is polled because the body arrives after the reader opens.
        pumpUntil(() -> reader.getArticle().content != null, 5000);
        String body = Html.fromHtml(reader.getArticle().content).toString().trim();
        // Takes up to the first 30 characters of the plain text. A 12-character body gives all 12,
        // which passes the later length check of more than 10, while a body of 10 characters or
        // fewer fails it.
        String start = body.substring(0, Math.min(30, body.length()));
        pumpUntil(() -> screen().contains(start), 3000);
        assertTrue(screen(), start.length() > 10 && screen().contains(start));
        // Both native ad slots must have zero children.
        for (int slot : new int[] {R.id.native_ad_container, R.id.native_ad_container2}) {
            assertEquals(0, ((ViewGroup) reader.getView().findViewById(slot)).getChildCount());
        }
    }

    @Test
    public void historyRowListsReadArticlesRefreshesAndOpensTheReader() throws Exception {
        HomeBAONET home = launchHome();
        // recentItems is a static array, and indexes 1 and 2 need at least three items in it.
        ArticleItem first = StartActivity.recentItems[1];
        ArticleItem second = StartActivity.recentItems[2];
        // Added before the click, so the history fragment created by the click already lists
        // exactly one entry.
        HistoryManager.getInstance().add(first);
        openMenu(home);
        click(home, R.id.Re3);
        pump(500);
        assertFalse(HomeBAONET.slidingMenu.isMenuShowing());
        Fragment history = home.getSupportFragmentManager().findFragmentByTag("listHistoryArcFragment");
        assertTrue(history instanceof HistoryFragment);
        ListView list = listOf(history);
        assertEquals(1, list.getCount());
        assertEquals(first.title, rowTitle(list, 0));

        // Added after the list exists, so the list grows only when refreshIcon is clicked. The
        // newest entry lands on row 0, which pushes first down to row 1.
        HistoryManager.getInstance().add(second);
        HomeBAONET.refreshIcon.performClick();
        pump(300);
        assertEquals(2, list.getCount());
        assertEquals(second.title, rowTitle(list, 0));

        // Row 1 now holds first, the older entry.
        assertReaderShows(openRow(home, list, 1), first);
    }

    @Test
    public void savedRowShowsItsToastWhenEmptyThenListsTheSavedArticles() throws Exception {
        HomeBAONET home = openMenu(launchHome());
        // The toast count is compared relative to its current value, since toasts shown during
        // launch may already be counted.
        int toasts = ShadowToast.shownToastCount();
        click(home, R.id.Ref);
        pump(300);
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        // With nothing saved, the click shows one toast instead of adding the fragment, and the
        // menu stays open.
        assertNull(home.getSupportFragmentManager().findFragmentByTag("listSavedArcFragment"));
        assertTrue(HomeBAONET.slidingMenu.isMenuShowing());

        ArticleItem[] saved = {StartActivity.recentItems[3], StartActivity.recentItems[4]};
        // Saved articles are kept as a JSON array under savedArc. commit writes synchronously, so
        // the next click reads the new value.
        PreferenceManager.getDefaultSharedPreferences(home).edit().putString("savedArc", new Gson().toJson(saved)).commit();
        click(home, R.id.Ref);
        pump(500);
        Fragment savedList = home.getSupportFragmentManager().findFragmentByTag("listSavedArcFragment");
        assertTrue(savedList instanceof SavedFragment);
        ListView list = listOf(savedList);
        assertEquals(2, list.getCount());
        // The array's order is kept, so saved[1] is row 1.
        assertEquals(saved[1].title, rowTitle(list, 1));

        ArticleItem[] more = {saved[0], saved[1], StartActivity.recentItems[5]};
        // The whole array is replaced with three items, and clicking refreshText must reload the
        // open list from preferences.
        PreferenceManager.getDefaultSharedPreferences(home).edit().putString("savedArc", new Gson().toJson(more)).commit();
        HomeBAONET.refreshText.performClick();
        pump(300);
        assertEquals(3, list.getCount());

        assertReaderShows(openRow(home, list, 0), saved[0]);
    }

    /** The first row of the list on screen. */
    private static LinearLayout firstRow() {
        // Walks the decor view tree and takes the first on-screen ListView that has children,
        // casting the parentLeft view of its first child to a LinearLayout. It returns null when
        // no list matches.
        for (View v : AppHost.views(current().getWindow().getDecorView())) {
            if (v instanceof ListView && AppHost.onScreen(v) && ((ListView) v).getChildCount() > 0) {
                return (LinearLayout) ((ListView) v).getChildAt(0).findViewById(R.id.parentLeft);
            }
        }
        return null;
    }

    private static int background(View v) {
        // Throws a ClassCastException unless the background is a ColorDrawable, so it only suits
        // views with a solid colour background.
        return ((ColorDrawable) v.getBackground()).getColor();
    }

    /** Waits for the restart through the splash into a new home screen. */
    private static HomeBAONET restarted(HomeBAONET old) throws Exception {
        // The theme and night changes finish the old activity, so that activity must already be
        // finishing when this is called.
        assertTrue(old.isFinishing());
        // A new current activity alone is not enough; its lists must also hold data before the
        // restart counts as done, with up to 60 seconds allowed.
        pumpUntil(() -> current() != old && AppHost.listsHaveData(), 60000);
        assertTrue(current() instanceof HomeBAONET);
        assertNotSame(old, current());
        return (HomeBAONET) current();
    }

    @Test
    public void themeRowSavesTheChosenColourAndRestartsIntoIt() throws Exception {
        HomeBAONET home = openMenu(launchHome());
        // #446261 is the tab view's colour in this test's starting state.
        assertEquals(Color.parseColor("#446261"), background(HomeBAONET.mainTabView));
        click(home, R.id.Rebinhchon);
        pump(300);
        ThemeDialog dialog = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof ThemeDialog) dialog = (ThemeDialog) f;
        }
        assertNotNull(dialog);
        // The dialog's child at index 1 is the option that must save #EC2328 under colorapp.
        assertTrue(((ViewGroup) dialog.getView()).getChildAt(1).performClick());
        assertEquals("#EC2328", AppUtils.getPreference(home, "colorapp"));

        restarted(home);
        // After the restart, both the tab view and the application's themeColor carry the chosen
        // colour.
        assertEquals(Color.parseColor("#EC2328"), background(HomeBAONET.mainTabView));
        assertEquals("#EC2328", application.themeColor);
    }

    @Test
    public void listStyleRowsSaveTheStyleAndReloadTheListsInThatRow() throws Exception {
        HomeBAONET home = openMenu(launchHome());
        // Re2 stores "2" under the list key and must turn the first row horizontal. Re1 stores "1"
        // and turns it back to vertical. Both changes happen without a restart.
        assertEquals(LinearLayout.VERTICAL, firstRow().getOrientation());
        click(home, R.id.Re2);
        pump(500);
        assertEquals("2", AppUtils.getPreference(home, "list"));
        assertEquals(LinearLayout.HORIZONTAL, firstRow().getOrientation());
        click(home, R.id.Re1);
        pump(500);
        assertEquals("1", AppUtils.getPreference(home, "list"));
        assertEquals(LinearLayout.VERTICAL, firstRow().getOrientation());
    }

    @Test
    public void nightSwitchSavesNightModeAndRestartsIntoTheDarkPalette() throws Exception {
        HomeBAONET home = openMenu(launchHome());
        assertEquals(Color.WHITE, background(firstRow()));
        // The night switch saves "1" under the color key at once, before the restart happens.
        home.findViewById(R.id.cbnight).performClick();
        assertEquals("1", AppUtils.getPreference(home, "color"));

        HomeBAONET next = restarted(home);
        assertEquals(Color.BLACK, background(firstRow()));
        // The dark palette applies to the list rows and also to the new activity's menu fragment
        // view.
        assertEquals(Color.BLACK, background(next.getMenuFragment().getView()));
    }
}
