/*
 * Drives the fourth page of the home screen through the AppDriver helpers and reads each filter
 * tab's highlight from its background colour, white for the selected tab and BAR for the rest. One
 * test taps a tab and checks both the saved "tab" preference and the highlight. The other test
 * writes that preference before launch and checks the tab it restores.
 */
package com.elvalin.baonet;

import static org.junit.Assert.*;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.elvalin.baonet.article.HotArticleFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Page 4, the videos: its feed can't be had (hidden address and key), so the list stays empty; its tabs switch. */
public class VideosTest extends AppDriver {
    static final int BAR = Color.parseColor("#dadedd");

    /**
     * The cast fails with an exception rather than a mismatch when the view's background is null
     * or is not a ColorDrawable.
     */
    static int background(int id) {
        return ((ColorDrawable) current().findViewById(id).getBackground()).getColor();
    }

    @Test
    public void theListStaysEmptyAndATappedTabIsSavedAndHighlighted() throws Exception {
        launchHome();
        tapTab(4);
        assertEquals(0, HotArticleFragment.articleListView.getCount());
        // no saved tab: "Tổng hợp" is the selected one
        assertEquals(Color.WHITE, background(R.id.fmtonghop));

        ((View) visibleText("Bóng đá").getParent()).performClick();
        pump(500);
        // Tapping "Bóng đá" stores "1" under the "tab" preference, and this is the value the next
        // start reads back.
        assertEquals("1", AppUtils.getPreference(current(), "tab"));
        assertEquals(Color.WHITE, background(R.id.fmbongda));
        for (int id : new int[] {R.id.fmchonloc, R.id.fmtonghop, R.id.fmphapluat, R.id.fm24h}) {
            assertEquals(BAR, background(id));
        }
        assertEquals(0, HotArticleFragment.articleListView.getCount());
    }

    @Test
    public void theSavedTabIsSelectedAtTheNextStart() throws Exception {
        AppUtils.savePreference(RuntimeEnvironment.getApplication(), "tab", "4");
        launchHome();
        tapTab(4);
        assertEquals(Color.WHITE, background(R.id.fm24h));
        // A saved "4" comes back as selectedTab 5, one more than the stored value.
        assertEquals(5, HotArticleFragment.selectedTab);
    }
}
