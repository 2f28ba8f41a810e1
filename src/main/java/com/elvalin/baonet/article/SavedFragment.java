/*
 * Reuses HistoryFragment's list, tap handling and reload, and changes only where the articles come
 * from: a JSON array stored under "savedArc" in the default preferences. It registers in its own
 * static slot, so SavedFragment.refresh() and HistoryFragment.refresh() reload different screens.
 */
package com.elvalin.baonet.article;

import android.preference.PreferenceManager;

import com.elvalin.baonet.CategoryFragment;
import com.elvalin.baonet.dto.ArticleItem;
import com.elvalin.baonet.util.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lists the articles saved by the reader under "savedArc"; a tap opens the article in the reader.
 */
public class SavedFragment extends HistoryFragment {

    private static SavedFragment current;

    public static void refresh() {
        if (current != null) current.reload();
    }

    public static int getSavedCount() {
        return CategoryFragment.countSavedArticles();
    }

    @Override
    void register() {
        current = this;
    }

    @Override
    protected List<ArticleItem> loadArticles() {
        String json = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("savedArc", null);
        // With nothing saved yet, the screen shows an empty list. The fixed-size list from
        // Arrays.asList is only copied by reload.
        if (json == null) return new ArrayList<ArticleItem>();
        return Arrays.asList(AppUtils.getGson().fromJson(json, ArticleItem[].class));
    }
}
