package com.elvalin.baonet;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvalin.baonet.article.ArticleViewFragment;
import com.elvalin.baonet.dto.FeedArticle;
import com.elvalin.baonet.dto.FeedListResponse;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

/** Page 3, the news sources: a tile a source, each opening that source's paged article list. */
public class SourcesTest extends AppDriver {

    static ListView sourceList() {
        Fragment f = HomeBAONET.fragmentManager.findFragmentByTag("mainFragment");
        return f == null || f.getView() == null ? null : (ListView) f.getView().findViewById(R.id.listArticles);
    }

    @Test
    public void aSourceTileOpensItsPagedListAndARowOpensItsPage() throws Exception {
        HomeBAONET home = launchHome();
        tapTab(3);
        GridView grid = null;
        for (View v : AppHost.views(home.getWindow().getDecorView())) {
            if (v instanceof GridView && AppHost.onScreen(v)) grid = (GridView) v;
        }
        // one tile a source of /api/bao, last first
        List<String> tiles = new ArrayList<>();
        for (View v : AppHost.views(grid)) {
            if (v instanceof TextView) tiles.add(((TextView) v).getText().toString());
        }
        assertEquals(List.of("Thể Thao 24 - thethao24.example", "Kinh Tế Mới - kinhtemoi.example", "Thời Báo Phố - thoibaopho.example",
                "Nhịp Sống Số - nhipsongso.example", "Tin Sáng - tinsang.example"), tiles);

        grid.performItemClick(grid.getChildAt(4), 4, 4);
        pumpUntil(() -> sourceList() != null && sourceList().getCount() > 0, 10000);
        ListView list = sourceList();
        assertEquals("Tin Sáng - tinsang.example", HomeBAONET.categoryTitle.getText().toString());
        assertEquals("Trở về", HomeBAONET.menuText.getText().toString());
        assertEquals(20, list.getCount());

        // scrolling to the end brings page 2 of source 1 (page_id 1): its last 5 of 25, no duplicates
        list.setSelection(19);
        pumpUntil(() -> list.getCount() > 20, 10000);
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            FeedArticle a = ((FeedListResponse) list.getItemAtPosition(i)).articles.get(0);
            assertEquals("Tin Sáng", a.source);
            ids.add(a.articleId);
        }
        assertEquals(25, ids.size());
        assertEquals(25, new HashSet<>(ids).size());

        list.setSelection(0);
        pump(300);
        list.getChildAt(0).findViewById(R.id.parentLeft).performClick();
        pump(1500);
        ArticleViewFragment page = (ArticleViewFragment) home.getSupportFragmentManager().findFragmentByTag("viewArcFragment");
        WebView web = page.getView().findViewById(R.id.webViewArticle);
        assertEquals("http://news.example/tin/" + ids.get(0) + ".html", shadowOf(web).getLastLoadedUrl());
    }
}
