/*
 * Shows a list of articles from the same layout as the article list, with its header hidden and
 * pull-to-refresh turned off. The adapter wraps the articles field, and reload refills that list
 * in place from loadArticles. Subclasses override loadArticles to change the source and register
 * to pick which static slot holds them. The static refresh() reloads whichever instance registered
 * last. A tap adds an ArticleFragment on top and counts the open in ClickCounter.
 */
package com.elvalin.baonet.article;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elvalin.baonet.R;
import com.elvalin.baonet.adapter.ArticleAdapter;
import com.elvalin.baonet.basemore.BaseMoreFragment;
import com.elvalin.baonet.dto.ArticleItem;
import com.elvalin.baonet.manager.HistoryManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the articles read, newest first; a tap opens the article in the reader.
 */
public class HistoryFragment extends BaseMoreFragment {

    /**
     * Keeps pointing at the last registered instance even after it is detached. This is why reload
     * returns early when there is no activity.
     */
    private static HistoryFragment current;
    /**
     * The adapter holds this same list object, so reload must change it in place and never replace
     * it.
     */
    private ArrayList<ArticleItem> articles = new ArrayList<ArticleItem>();
    private ArticleAdapter adapter;

    public static void refresh() {
        if (current != null) current.reload();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.baichitiet, container, false);
        rootView.findViewById(R.id.quick_return_header_tv).setVisibility(View.GONE);
        rootView.findViewById(R.id.fragment_main_swipe_refresh_layout).setEnabled(false);
        ListView listView = (ListView) rootView.findViewById(R.id.listArticles);
        adapter = new ArticleAdapter(getActivity(), R.layout.firt_activity, articles);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ArticleItem item = articles.get(position);
                ArticleFragment fragment = new ArticleFragment();
                // articleId is joined as it is, so a null id gives "post_id=null".
                fragment.setLink("http://news.example/wp-api-mobile.php?action=single&post_id=" + item.articleId);
                fragment.setArticle(item);
                // add() instead of replace() leaves this list under the reader. addToBackStack
                // lets Back pop the reader and return here.
                getActivity().getSupportFragmentManager().beginTransaction()
                        .add(R.id.content_frame, fragment, "viewArcFragment")
                        .addToBackStack(null)
                        .commit();
                ClickCounter.count++;
            }
        });
        // register() is overridden, so a SavedFragment stores itself in its own slot and leaves
        // HistoryFragment.current unchanged.
        register();
        reload();
        return rootView;
    }

    /**
     * Makes this the instance that the static refresh() reloads.
     */
    void register() {
        current = this;
    }

    protected List<ArticleItem> loadArticles() {
        return HistoryManager.getInstance().getArticles();
    }

    void reload() {
        // refresh() can reach this after the fragment has left its activity, and a subclass's
        // loadArticles needs the activity.
        if (getActivity() == null) return;
        articles.clear();
        articles.addAll(loadArticles());
        adapter.notifyDataSetChanged();
    }
}
