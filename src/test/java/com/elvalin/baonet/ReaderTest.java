/*
 * Drives the article reader, the web reader and the video screen from the home screen's pager
 * lists, and checks what each one displays against the article data. The helpers chain together.
 * recentList shows page 2 and returns its list. openVideoFromRecentList taps the first row whose
 * article has a summary and returns the ArcViewFragment. openReaderFromVideoRelated taps that
 * screen's first related row. reader waits for an ArticleFragment with the expected title under
 * the tag viewArcFragment. assertShowsServerBody compares the reader's text views with the body
 * read from the news.json resource, and assertTextSizeSp checks their font size. Each screen
 * opened replaces the previous one under the same tag.
 */
package com.elvalin.baonet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvalin.baonet.ThanhMEnu.MenuFragment;
import com.elvalin.baonet.article.ArcViewFragment;
import com.elvalin.baonet.article.ArticleFragment;
import com.elvalin.baonet.article.ArticleListFragment;
import com.elvalin.baonet.article.ArticleViewFragment;
import com.elvalin.baonet.articlelist.RemoteCategoryFragment;
import com.elvalin.baonet.dto.ArticleItem;
import com.elvalin.baonet.dto.ArticleListResponse;
import com.elvalin.baonet.dto.FeedArticle;
import com.elvalin.baonet.dto.FeedListResponse;
import com.elvalin.baonet.mycustom.ContentImageView;
import com.elvalin.baonet.mycustom.ContentTextView;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;


/** The reader (ArticleFragment), the web reader and the video screen, driven from the home screen's lists. */
public class ReaderTest extends AppDriver {

    @Test
    public void recentRowOpensTheReaderOnTheTitleAndBodyThatTheItemCarries() throws Exception {
        HomeBAONET home = launchHome();
        ListView list = recentList(home);
        // Adapter items are ArticleListResponse wrappers, and a row's article is the first entry
        // in its articles list.
        ArticleItem item = ((ArticleListResponse) list.getAdapter().getItem(0)).articles.get(0);
        tapRow(list, 0);
        ArticleFragment reader = reader(home, item.title);
        // the whole text, down to the body's last character, and its image
        assertShowsServerBody(reader, "<h2>" + item.title + "</h2>");
    }

    @Test
    public void videoRowShowsTheVideoPageWithItsTitleAndRelatedRows() throws Exception {
        HomeBAONET home = launchHome();
        ArcViewFragment video = openVideoFromRecentList(home);
        // The static webView must have loaded the video's page URL, which is read back through its
        // Robolectric shadow.
        assertEquals("http://news.example/video/vid123abc", shadowOf(ArcViewFragment.webView).getLastLoadedUrl());
        assertEquals("Video: Toàn cảnh lễ thông xe cây cầu mới", ArcViewFragment.articleText.getText().toString());
        ViewGroup related = video.getView().findViewById(R.id.viewrelay);
        // Related rows are added after the screen opens, so their count is polled, and the assert
        // fails if none arrive within 10 seconds.
        assertTrue(pumpUntil(() -> related.getChildCount() > 0, 10000));
        assertNotNull(visibleText(home.getString(R.string.txt_related)));
    }

    @Test
    public void relatedRowsOpenTheReaderWithTheFetchedBodyAsTextAndImageViews() throws Exception {
        HomeBAONET home = launchHome();
        ArticleFragment reader = openReaderFromVideoRelated(home);
        // The heading is empty because this reader's text is the fetched body alone, while a
        // recent row's reader prefixes the title as an h2.
        assertShowsServerBody(reader, "");
        // The reader's own related rows open that article in turn.
        ViewGroup related = reader.getView().findViewById(R.id.viewrelay);
        // The title is read before the click, because the click replaces the fragment whose view
        // holds the row.
        String title = ((TextView) related.getChildAt(0).findViewById(R.id.title)).getText().toString();
        related.getChildAt(0).performClick();
        ArticleFragment next = reader(home, title);
        assertShowsServerBody(next, "");
        assertNotNull(visibleText("Tin đề xuất"));
    }

    @Test
    public void contentTabBarSavesOnceResizesTextAndReports() throws Exception {
        HomeBAONET home = launchHome();
        ArticleFragment reader = openReaderFromVideoRelated(home);
        // The save tab is tapped twice, yet savedArc must end up with exactly one entry, so saving
        // the same article again adds nothing.
        tapTab(HomeBAONET.contentTabBar, 0);
        tapTab(HomeBAONET.contentTabBar, 0);
        pump(200);
        // The default is an empty JSON array, for when nothing has been saved.
        String saved = PreferenceManager.getDefaultSharedPreferences(home).getString("savedArc", "[]");
        ArticleItem[] items = com.elvalin.baonet.util.AppUtils.getGson().fromJson(saved, ArticleItem[].class);
        assertEquals(1, items.length);
        assertEquals(reader.getArticle().articleId, items[0].articleId);
        assertEquals("Tin đã được lưu !", ShadowToast.getTextOfLatestToast());

        tapTab(HomeBAONET.contentTabBar, 2);
        pump(200);
        // Tab 2 stores 30 under setting_textsize and the text views must show 30 sp. Tab 3 then
        // stores 20, while the views must show 18 sp.
        assertEquals(30, PreferenceManager.getDefaultSharedPreferences(home).getInt("setting_textsize", 0));
        assertTextSizeSp(reader, 30);
        tapTab(HomeBAONET.contentTabBar, 3);
        pump(200);
        assertEquals(20, PreferenceManager.getDefaultSharedPreferences(home).getInt("setting_textsize", 0));
        assertTextSizeSp(reader, 18);

        // Tab 1 must show exactly one new toast, and its text is empty.
        int toasts = ShadowToast.shownToastCount();
        tapTab(HomeBAONET.contentTabBar, 1);
        pump(200);
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("", ShadowToast.getTextOfLatestToast());

        // Back leaves the toolbar on "Trở về" (HomeBAONET.onBackPressed), so the menu is opened after a new start.
        StartActivity.launchPending = true;
        // The relaunched home must show heartCountText as 1, after the single save above.
        launchHome();
        toolbarButton().performClick();
        assertTrue(HomeBAONET.slidingMenu.isMenuShowing());
        assertEquals("1", MenuFragment.heartCountText.getText().toString());
    }

    @Test
    public void imageTapOpensTheViewerAtThatImage() throws Exception {
        HomeBAONET home = launchHome();
        ArticleFragment reader = openReaderFromVideoRelated(home);
        // Keeps the last ContentImageView in the tree. The body holds exactly one, as
        // assertShowsServerBody checks.
        ContentImageView image = null;
        for (View v : AppHost.views(reader.getView())) {
            if (v instanceof ContentImageView) image = (ContentImageView) v;
        }
        // This copy is effectively final so the lambda can use it, since image is reassigned
        // inside the loop.
        ContentImageView tapped = image;
        // The gallery list takes an image once it has loaded.
        assertTrue(pumpUntil(() -> tapped.getDrawable() != null, 10000));
        image.performClick();
        pumpUntil(() -> current() instanceof ImageViewActivity, 5000);
        ImageViewActivity viewer = (ImageViewActivity) current();
        // The link is built from the article id, so the viewer's startlink extra must name this
        // article's image.
        String link = "http://news.example/img/b" + reader.getArticle().articleId + ".jpg";
        assertEquals(link, viewer.getIntent().getStringExtra("startlink"));
        android.support.v4.view.ViewPager pager = viewer.findViewById(R.id.view_pager);
        // The pager must open at that link's index in the viewer's image list. The contains check
        // rules out an index of -1 matching a pager that started elsewhere.
        assertEquals(viewer.imageUrls.indexOf(link), pager.getCurrentItem());
        assertTrue(viewer.imageUrls.contains(link));
    }

    @Test
    public void sourceRowOpensTheWebReaderOnTheArticlePageWithRelatedRows() throws Exception {
        HomeBAONET home = launchHome();
        // If several RemoteCategoryFragments are present, the loop keeps the first AdapterView of
        // the last one.
        tapTab(3);
        pump(300);
        AdapterView<?> grid = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof RemoteCategoryFragment) grid = firstOf(f.getView(), AdapterView.class);
        }
        View cell = grid.getChildAt(0);
        // The item id comes from the adapter, so the listener gets the same id a real tap would
        // pass.
        grid.performItemClick(cell, 0, grid.getItemIdAtPosition(0));
        pumpUntil(() -> home.getSupportFragmentManager().findFragmentByTag("mainFragment") != null, 5000);
        ListView list = home.getSupportFragmentManager().findFragmentByTag("mainFragment").getView().findViewById(R.id.listArticles);
        pumpUntil(() -> list.getChildCount() > 0, 10000);
        // Source lists wrap FeedArticle items in FeedListResponse, unlike the recent list's
        // ArticleListResponse.
        FeedArticle item = ((FeedListResponse) list.getAdapter().getItem(0)).articles.get(0);
        tapRow(list, 0);
        pumpUntil(() -> home.getSupportFragmentManager().findFragmentByTag("viewArcFragment") instanceof ArticleViewFragment, 5000);
        ArticleViewFragment web = (ArticleViewFragment) home.getSupportFragmentManager().findFragmentByTag("viewArcFragment");
        WebView webView = web.getView().findViewById(R.id.webViewArticle);
        assertEquals("http://news.example/tin/" + item.articleId + ".html", shadowOf(webView).getLastLoadedUrl());
        ViewGroup related = web.getView().findViewById(R.id.viewrelay);
        assertTrue(pumpUntil(() -> related.getChildCount() > 0, 10000));
        assertNotNull(visibleText("Tin đề xuất"));
    }

    /**
     * Joins the text of each ContentTextView under viewArcParent, in AppHost.views order, and
     * counts the ContentImageViews.
     */
    private static void assertShowsServerBody(ArticleFragment reader, String heading) throws Exception {
        StringBuilder text = new StringBuilder();
        int images = 0;
        for (View v : AppHost.views(reader.getView().findViewById(R.id.viewArcParent))) {
            if (v instanceof ContentTextView) text.append(((TextView) v).getText());
            if (v instanceof ContentImageView) images++;
        }
        String body = serverBody(reader.getArticle().articleId);
        // Html.fromHtml puts an object replacement character (U+FFFC) where an img tag stood. That
        // character is stripped here because the reader shows the image as a separate view.
        assertEquals(Html.fromHtml(heading + body).toString().replace("\uFFFC", ""), text.toString());
        // Exactly one image view is required.
        assertEquals(1, images);
    }

    /**
     * getTextSize returns pixels, so sp is scaled by scaledDensity. For example, 30 sp at a
     * scaledDensity of 1.5 is 45 px, compared within 0.01.
     */
    private static void assertTextSizeSp(ArticleFragment reader, int sp) {
        float density = reader.getResources().getDisplayMetrics().scaledDensity;
        int texts = 0;
        for (View v : AppHost.views(reader.getView().findViewById(R.id.viewArcParent))) {
            if (v instanceof ContentTextView) {
                texts++;
                assertEquals(sp * density, ((TextView) v).getTextSize(), 0.01f);
            }
        }
        // Requiring exactly two text views stops an empty tree from passing without any size being
        // checked.
        assertEquals(2, texts);
    }

    /** The body that the stand-in server holds for this article. */
    private static String serverBody(String id) throws Exception {
        // Reads news.json from the test classpath root as UTF-8 on every call, and
        // try-with-resources closes the reader. It returns null when no article has that id.
        try (Reader in = new InputStreamReader(ReaderTest.class.getResourceAsStream("/news.json"), StandardCharsets.UTF_8)) {
            for (JsonElement a : JsonParser.parseReader(in).getAsJsonObject().getAsJsonArray("articles")) {
                if (a.getAsJsonObject().get("id").getAsString().equals(id)) return a.getAsJsonObject().get("body").getAsString();
            }
        }
        return null;
    }

    /** Recent list → video row → the video screen's first related row: a reader whose body is fetched. */
    private static ArticleFragment openReaderFromVideoRelated(HomeBAONET home) throws Exception {
        ArcViewFragment video = openVideoFromRecentList(home);
        ViewGroup related = video.getView().findViewById(R.id.viewrelay);
        pumpUntil(() -> related.getChildCount() > 0, 10000);
        // The title is read before the click, because the click replaces the fragment that holds
        // this row.
        String title = ((TextView) related.getChildAt(0).findViewById(R.id.title)).getText().toString();
        related.getChildAt(0).performClick();
        return reader(home, title);
    }

    /** Waits until the newest reader shows this title's article and its related rows. */
    private static ArticleFragment reader(HomeBAONET home, String title) throws Exception {
        // Matches on the title as well as the type, because the previous reader stays under the
        // same tag until the new one replaces it.
        pumpUntil(() -> home.getSupportFragmentManager().findFragmentByTag("viewArcFragment") instanceof ArticleFragment
                && title.equals(((ArticleFragment) home.getSupportFragmentManager().findFragmentByTag("viewArcFragment")).getArticle().title), 10000);
        ArticleFragment reader = (ArticleFragment) home.getSupportFragmentManager().findFragmentByTag("viewArcFragment");
        ViewGroup related = reader.getView().findViewById(R.id.viewrelay);
        // Related rows are awaited here too, so callers can read viewrelay right away.
        pumpUntil(() -> related.getChildCount() > 0, 5000);
        return reader;
    }

    /** Taps the first video row of the recent list and waits for the video screen. */
    private static ArcViewFragment openVideoFromRecentList(HomeBAONET home) throws Exception {
        ListView list = recentList(home);
        int pos = 0;
        while (((ArticleListResponse) list.getAdapter().getItem(pos)).articles.get(0).summary == null) pos++;
        tapRow(list, pos);
        pumpUntil(() -> home.getSupportFragmentManager().findFragmentByTag("viewArcFragment") instanceof ArcViewFragment, 5000);
        return (ArcViewFragment) home.getSupportFragmentManager().findFragmentByTag("viewArcFragment");
    }

    /** Shows pager page 2 through the tab bar and returns its list. */
    private static ListView recentList(HomeBAONET home) throws Exception {
        // Taps tab 2 and takes the first ArticleListFragment found, returning null if there is
        // none.
        tapTab(2);
        pump(300);
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof ArticleListFragment) {
                ListView list = f.getView().findViewById(R.id.listArticles);
                pumpUntil(() -> list.getChildCount() > 0, 10000);
                return list;
            }
        }
        return null;
    }

    /**
     * Returns the first view, in AppHost.views order, that is an instance of type, cast to that
     * type, or null when none matches.
     */
    private static <T> T firstOf(View root, Class<T> type) {
        for (View v : AppHost.views(root)) {
            if (type.isInstance(v)) return type.cast(v);
        }
        return null;
    }
}
