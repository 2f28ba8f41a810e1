/*
 * Shows a paged list of feed briefs with swipe-to-refresh and load-more on scroll. onCreate calls
 * initAdapter, which binds ArticleListAdapter2 to briefSections and requests the first page
 * through loadNextPage. VolleyPageLoader returns results to BriefLoadCallback, which merges them
 * as load-more, or to ArticleLoadCallback, which merges them as a refresh. Both merge on the UI
 * thread through mergeBriefs: briefs already shown are dropped, new ones are queued in
 * pendingBriefs, and groupPendingBriefs moves each into its own section at its place in
 * loadedBriefList. The scroll listener advances pageNumber near the end of the list and toggles
 * the back-to-top label.
 */
package com.elvalin.baonet.articlelist;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.elvalin.baonet.HomeBAONET;
import com.elvalin.baonet.R;
import com.elvalin.baonet.application;
import com.elvalin.baonet.AppUtils;
import com.elvalin.baonet.basemore.BaseMoreFragment;
import com.elvalin.baonet.basemore.CallbackHolder;
import com.elvalin.baonet.dto.ArticleItem;
import com.elvalin.baonet.dto.ArticleListResponse;
import com.elvalin.baonet.dto.FeedArticle;
import com.elvalin.baonet.dto.FeedListResponse;
import com.elvalin.baonet.loader.ArticleArrayLoader;
import com.elvalin.baonet.loader.VolleyPageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HotArticleListFragment extends BaseMoreFragment {
    private String tag = "ListArticleHotFragment";
    private ArticleListAdapter2 adapter;
    /**
     * Article path state: loadedArticles holds every merged article in order, pendingArticles
     * queues those not yet wrapped, and articleSections holds the one-article sections.
     */
    private ArrayList<ArticleItem> loadedArticles = new ArrayList();
    private ArrayList<ArticleListResponse> articleSections = new ArrayList();
    private ArrayList<ArticleItem> pendingArticles = new ArrayList();
    /**
     * Read from resources when the fragment object is constructed, so HomeBAONET.appContext must
     * already be set; feedUrl indexes it at 1, so the array needs at least two entries.
     */
    String[] categorySlugs = HomeBAONET.appContext.getResources().getStringArray(R.array.catdiaphuong);
    public int categoryIndex = 1;
    /**
     * Built at field initialization with categoryIndex 1; setting categoryIndex later does not
     * change feedUrl, which is also the URL the scroll listener receives.
     */
    public String feedUrl = com.balysv.materialmenu.c.b_3 + categorySlugs[categoryIndex] + "/page/1";
    public String title = "";
    /**
     * The source whose pages this list shows, as chosen when the list was made; "" for all.
     */
    String pageId = RemoteCategoryFragment.categoryId;
    /**
     * Static, so it holds the most recent page parsed by any instance of this fragment.
     */
    public static FeedArticle[] loadedBriefs;
    /**
     * Every brief merged so far, in display order; mergeBriefs checks it for duplicates and
     * groupPendingBriefs uses it for positions.
     */
    private ArrayList<FeedArticle> loadedBriefList = new ArrayList<>();
    /**
     * The exact list instance handed to the adapter in initAdapter, so it must be changed in place
     * and never replaced.
     */
    private ArrayList<FeedListResponse> briefSections = new ArrayList<>();
    /**
     * A queue that groupPendingBriefs empties after each merge.
     */
    private ArrayList<FeedArticle> pendingBriefs = new ArrayList<>();

    public HotArticleListFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // Any exception while building the adapter or starting the first load restarts the
            // app.
            this.initAdapter();
        } catch (Exception e) {
            this.restartApp();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.baichitiet, container, false);
        backToTopView = (TextView) view.findViewById(R.id.quick_return_header_tv);
        backToTopView.setVisibility(View.GONE);
        articleList = (ListView) view.findViewById(R.id.listArticles);
        // The scroll listener is created with feedUrl, but its paging goes through loadNextPage,
        // which uses this list's pageId and pageNumber.
        articleList.setOnScrollListener(new HotArticleListFragment.ArticleScrollListener(feedUrl));
        // The adapter already exists here because onCreate runs before onCreateView.
        articleList.setAdapter(adapter);
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.fragment_main_swipe_refresh_layout);
        swipeRefresh.setOnRefreshListener(new HotArticleListFragment.ArticleRefreshListener());
        // The activity title is set only when it differs from this list's title.
        if (!getActivity().getTitle().toString().equals(title)) {
            getActivity().setTitle(title);
        }
        backToTopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button jumps to the top only while it shows the "Lên đầu trang" label set in
                // onScroll.
                if ("Lên đầu trang".equals(backToTopView.getText().toString())) {
                    articleList.smoothScrollToPosition(0);
                }
            }
        });

        // night mode uses a black background
        if (AppUtils.getSetting(HomeBAONET.mainActivity, "color").equalsIgnoreCase("1")) {
            view.setBackgroundColor(Color.BLACK);
        } else {
            view.setBackgroundColor(Color.WHITE);
        }


        // In night mode the back-to-top label gets a fixed drawable. Otherwise it gets a round
        // shape in application.themeColor; if parseColor rejects that string, the exception is
        // swallowed and the default background stays.
        if (AppUtils.getSetting(HomeBAONET.mainActivity, "color").equalsIgnoreCase("1")) {
            backToTopView.setBackgroundResource(R.drawable.shape_rounded2);
        } else {
            try {
                GradientDrawable gd = new GradientDrawable();
                gd.setCornerRadius(250f);
                gd.setColor(Color.parseColor(application.themeColor));
                backToTopView.setBackground(gd);
            } catch (Exception e) {

            }
        }

        return view;
    }


    /**
     * Resets offset and pageNumber, binds the adapter to briefSections and requests the first page
     * at once; getActivity() must be non-null here, so this only runs once the fragment is attached.
     */
    private void initAdapter() {
        // offset is static, so this reset applies to every instance; pageNumber 1 matches the
        // first page loadNextPage asks for.
        offset = 0;
        pageNumber = 1;
        this.adapter = new ArticleListAdapter2(this.getActivity().getApplicationContext(), this.getActivity().getSupportFragmentManager(), R.layout.firt_activity, this.briefSections);
        loadNextPage();
    }


    /**
     * Keeps articles whose articleId matches no loaded article. On refresh each new one is
     * inserted at index 0, so a batch [A, B] ends up as B, A above the older ones; on load-more
     * they are appended in order. Both then go through groupPendingArticles and notify the
     * adapter.
     */
    private void mergeArticles(ArticleItem[] articles, boolean isRefreshing) {
        boolean shouldCollapse;
        ArrayList newArticles;
        ArticleItem article;
        Iterator iterator;
        if (isRefreshing) {
            //Case Refreshing
            newArticles = new ArrayList();
            ArticleItem loadedArticle;
            for (ArticleItem candidate : articles) {
                shouldCollapse = false;
                for (iterator = this.loadedArticles.iterator(); iterator.hasNext(); ) {
                    loadedArticle = (ArticleItem) iterator.next();
                    if (candidate.articleId.compareTo(loadedArticle.articleId) == 0) {
                        shouldCollapse = true;
                        break;
                    }
                }

                if (!shouldCollapse) {
                    newArticles.add(candidate);
                }
            }

            // Exactly 50 new articles is taken as a full replacement: all three lists are cleared
            // and the whole received array is added in its own order.
            if (newArticles.size() == 50) {
                this.loadedArticles.clear();
                this.pendingArticles.clear();
                this.articleSections.clear();
                Collections.addAll(this.loadedArticles, articles);
                Collections.addAll(this.pendingArticles, articles);
            } else {
                for (ArticleItem newArticle : (ArrayList<ArticleItem>) newArticles) {
                    this.loadedArticles.add(0, newArticle);
                    this.pendingArticles.add(0, newArticle);
                }
            }
            // The message depends only on how many new articles there were, not on which branch
            // stored them.
            if (newArticles.size() == 0) {
                this.onInfo("Chưa có Đề xuất hơn");
            } else {
                this.onInfo("Dữ liệu đã được cập nhật");
            }

        } else {
            //Case Load More
            newArticles = new ArrayList();
            AppUtils.log(articles.length + " : leng");
            for (ArticleItem candidate : articles) {
                shouldCollapse = false;
                for (iterator = this.loadedArticles.iterator(); iterator.hasNext(); ) {
                    article = (ArticleItem) iterator.next();
                    if (candidate.articleId.compareTo(article.articleId) == 0) {
                        shouldCollapse = true;
                        break;
                    }
                }

                if (!shouldCollapse) {
                    newArticles.add(candidate);
                }
            }
            for (ArticleItem newArticle : (ArrayList<ArticleItem>) newArticles) {
                this.loadedArticles.add(newArticle);
                this.pendingArticles.add(newArticle);
            }
        }
        this.groupPendingArticles();
        this.adapter.notifyDataSetChanged();

    }

    private void groupPendingArticles() {
        // Drains the queue from the front and appends one single-article section per article to
        // the end of articleSections.
        while (this.pendingArticles.size() > 0) {
            ArticleListResponse articleListResponse = new ArticleListResponse();
            ArrayList<ArticleItem> sectionArticles = new ArrayList();
            sectionArticles.add(this.pendingArticles.get(0));
            this.pendingArticles.remove(0);
            articleListResponse.articles = sectionArticles;
            this.articleSections.add(articleListResponse);
        }

    }


    ArticleArrayLoader categoryLoader;

    /**
     * Swipe-refresh entry: downloads the first page of the feed that the list pages through and
     * merges it as a refresh. A failure while starting the load restarts the app.
     */
    public void refreshData() {
        try {
            // pageNumber is left as it is, so scrolling later continues from the page already
            // reached.
            new VolleyPageLoader(new HotArticleListFragment.ArticleLoadCallback()).loadPage(pageId, "1");
        } catch (Exception e) {
            this.restartApp();
        }

    }

    /**
     * Pages by this list's pageId and pageNumber, not by this fragment's feedUrl.
     */
    public void loadNextPage() {
        AppUtils.log(pageId + "--" + pageNumber);
        VolleyPageLoader loaderPage = new VolleyPageLoader(new BriefLoadCallback());
        // pageNumber is sent as a decimal string; the scroll listener increments it before each
        // call.
        loaderPage.loadPage(pageId, "" + pageNumber);
    }

    /**
     * Posts page_id, an empty category_id, the page and a page_size of 20 as form fields. The
     * "data" array of the reply is parsed with Gson into the static loadedBriefs and merged as
     * load-more. JSON errors are only printed and network errors only logged, so the list stays
     * unchanged in both cases; getActivity() must be non-null when this is called.
     */
    public void loadPageData(final String pageId, final String page) {
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                StringRequest postRequest = new StringRequest(Request.Method.POST, "http://news-feed.example/api/tin-tuc",
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                AppUtils.log("reques :" + response);
                                try {
                                    // Parse the returned json data
                                    JSONObject jsonObject = new JSONObject(response);
                                    loadedBriefs = com.elvalin.baonet.util.AppUtils.getGson().fromJson(jsonObject.getJSONArray("data").toString(), FeedArticle[].class);

                                    HotArticleListFragment.this.mergeBriefs(loadedBriefs, false);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }


                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                AppUtils.log("reques eror .............dddddddddddddddd..");
                            }
                        }
                ) {


                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> params = new HashMap<>();
                        params.put("page_id", pageId);
                        params.put("category_id", "");
                        params.put("page", page);
                        params.put("page_size", "20");

                        return params;
                    }

                };
                // Volley's cache is skipped, so each page request goes to the network.
                postRequest.setShouldCache(false);
                // The request goes onto the shared queue of that RequestManager singleton, which
                // runs it.
                com.elvalin.baonet.ThanhMEnu.RequestManager.getInstance(getContext()).addToRequestQueue(postRequest);
            }
        });
    }

    /**
     * Same merge as mergeArticles but for briefs: briefs already in loadedBriefList are dropped.
     */
    private void mergeBriefs(FeedArticle[] briefs, boolean isRefreshing) {

        if (isRefreshing) {
            //Case Refreshing
            ArrayList newBriefs = new ArrayList();
            // Refresh inserts each new brief at index 0 of both lists, so a batch [A, B] becomes
            // B, A above the older ones. Unlike mergeArticles, no size of batch clears the
            // existing briefs.
            for (FeedArticle candidate : briefs) {
                boolean shouldCollapse = false;
                for (FeedArticle loadedBrief : this.loadedBriefList) {
                    if (candidate.articleId.compareTo(loadedBrief.articleId) == 0) {
                        shouldCollapse = true;
                        break;
                    }
                }

                if (!shouldCollapse) {
                    newBriefs.add(candidate);
                }
            }

            for (FeedArticle newArticle : (ArrayList<FeedArticle>) newBriefs) {
                this.loadedBriefList.add(0, newArticle);
                this.pendingBriefs.add(0, newArticle);
            }

            // One of the two info messages is shown after every refresh, even when nothing new
            // came back.
            if (newBriefs.size() == 0) {
                this.onInfo("Chưa có Đề xuất hơn");
            } else {
                this.onInfo("Dữ liệu đã được cập nhật");
            }

        } else {
            //Case Load More
            ArrayList newBriefs = new ArrayList();
            AppUtils.log(briefs.length + " : leng");

            for (FeedArticle feedArticle : briefs) {
                boolean shouldCollapse = false;
                for (FeedArticle article : this.loadedBriefList) {
                    if (feedArticle.articleId.compareTo(article.articleId) == 0) {
                        shouldCollapse = true;
                        break;
                    }
                }

                if (!shouldCollapse) {
                    newBriefs.add(feedArticle);
                }
            }
            // Load-more appends new briefs in the order received, after all those already loaded.
            for (FeedArticle newBrief : (ArrayList<FeedArticle>) newBriefs) {
                this.loadedBriefList.add(newBrief);
                this.pendingBriefs.add(newBrief);
            }
        }
        // Must run after loadedBriefList is updated, because groupPendingBriefs places sections by
        // their index in that list.
        this.groupPendingBriefs();
        this.adapter.notifyDataSetChanged();

    }

    /**
     * Wraps each pending brief in its own one-item section and puts it in briefSections, the list
     * the adapter displays, at the brief's place in loadedBriefList: refreshed briefs go to the
     * top, further pages to the end.
     */
    private void groupPendingBriefs() {
        // For example, with loadedBriefList [B, A, X, Y], briefSections [X, Y] and pending [B, A],
        // B goes in at index 0, giving [B, X, Y], then A at index 1, giving [B, A, X, Y]. The
        // insert index must not exceed the current size of briefSections, so that list has to
        // mirror loadedBriefList up to the brief being placed.
        while (this.pendingBriefs.size() > 0) {
            FeedListResponse feedListResponse = new FeedListResponse();
            ArrayList<FeedArticle> sectionArticles = new ArrayList();
            sectionArticles.add(this.pendingBriefs.get(0));
            this.pendingBriefs.remove(0);
            feedListResponse.articles = sectionArticles;
            this.briefSections.add(this.loadedBriefList.indexOf(sectionArticles.get(0)), feedListResponse);
        }

    }



    /**
     * These views are static, so the most recent onCreateView overwrites them for every instance;
     * the scroll listener and the back-to-top click both reach them through these fields.
     */
    public static ListView articleList;
    SwipeRefreshLayout swipeRefresh;
    static TextView backToTopView;
    /**
     * Paging state: pageNumber is this list's own, and the scroll listener advances it before each
     * next-page load; the static fields below are shared by every instance of this fragment.
     */
    public int pageNumber = 1;
    /**
     * Set by onScroll: false when the first visible row index dropped since the previous call,
     * true otherwise.
     */
    public static boolean scrolledUp;
    public static int unusedCounter;
    public static int firstVisibleItem;
    /**
     * Reset by initAdapter and whenever the first visible row is exactly 5.
     */
    public static int offset;


    /**
     * Refresh callback: it stops the spinner and merges the result as a refresh on the UI thread.
     */
    class ArticleLoadCallback implements CallbackHolder.LoadCallback {
        ArticleLoadCallback() {
        }

        public void onResult(Object result) {
            // The network reply can arrive after the fragment is detached; results are then
            // dropped, since runOnUiThread needs the activity.
            if (getActivity() == null) {
                HotArticleListFragment.this.logDebug("activity is null, no action");
                AppUtils.log("activity is null, no action");
            } else {
                final FeedArticle[] articles = (FeedArticle[]) result;
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        HotArticleListFragment.this.swipeRefresh.setRefreshing(false);
                        HotArticleListFragment.this.mergeBriefs(articles, true);
                    }
                });
            }
        }

        public void onFinished() {
            if (getActivity() == null) {
                HotArticleListFragment.this.logDebug("activity is null, no action");
                AppUtils.log("activity is null, no action");
            } else {
                // Whenever onFinished runs while attached, it stops the spinner and shows the
                // cannot-load message; notifyMessage is called on the calling thread, not inside
                // the posted task.
                getActivity().runOnUiThread(new HotArticleListFragment.ArticleLoadCallback.StopRefreshTask());
                HotArticleListFragment.this.notifyMessage(HotArticleListFragment.this.getString(R.string.txtCanNotLoadData));
            }

        }

        class StopRefreshTask implements Runnable {
            StopRefreshTask() {
            }

            public void run() {
                HotArticleListFragment.this.swipeRefresh.setRefreshing(false);
            }
        }
    }

    /**
     * Handles page loads; results are merged as load-more on the UI thread, and dropped when the
     * fragment is detached.
     */
    class BriefLoadCallback implements CallbackHolder.LoadCallback {
        BriefLoadCallback() {
        }

        public void onResult(Object result) {
            if (getActivity() == null) {
                return;
            }
            // The result is stored in the static field, and the Runnable reads that field when it
            // runs, not a value captured at this point.
            loadedBriefs = (FeedArticle[]) result;
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    HotArticleListFragment.this.mergeBriefs(HotArticleListFragment.loadedBriefs, false);
                }
            });
        }

        /**
         * Only logs; load-more shows no spinner, so there is nothing to stop.
         */
        public void onFinished() {
            AppUtils.log("false             +");
        }

    }

    class ArticleRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        ArticleRefreshListener() {
        }

        public void onRefresh() {
            HotArticleListFragment.this.refreshData();
        }
    }


    /**
     * Load-more scroll listener that also drives the back-to-top label.
     */
    public class ArticleScrollListener implements AbsListView.OnScrollListener {
        private String url;
        private int previousTotal = 0;
        /**
         * loading starts true and clears once totalItemCount grows past previousTotal, that is,
         * once the page asked for has added rows.
         */
        private boolean loading = true;
        private int visibleThreshold = 2;

        public ArticleScrollListener(String url) {
            this.url = url;
        }

        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            HotArticleListFragment.firstVisibleItem = firstVisibleItem;
            // For example, starting from previousTotal 0, the first call with 20 rows clears
            // loading and records 20.
            if (this.loading && totalItemCount > this.previousTotal) {
                this.loading = false;
                this.previousTotal = totalItemCount;
            }

            // With 20 rows and 8 visible, 20 - 8 = 12 <= first + 2 holds once the first visible
            // row is 10 or more. Lists under 5 rows never page. If a page adds no new rows,
            // totalItemCount never grows, so loading stays true and no further page is requested.
            if (!this.loading && totalItemCount - visibleItemCount <= firstVisibleItem + this.visibleThreshold && totalItemCount >= 5) {
                this.loading = true;

                try {
                    // pageNumber is incremented before loadNextPage so that call reads the next
                    // page; any exception restarts the app.
                    ++HotArticleListFragment.this.pageNumber;
                    HotArticleListFragment.this.loadNextPage();
                } catch (Exception e) {
                    HotArticleListFragment.this.restartApp();
                    AppUtils.log("error restart application");
                }
            }
            // Scrolling down hides the label.
            if (this.lastFirstVisible < firstVisibleItem) {
                backToTopView.setVisibility(View.GONE);
            }
            // Scrolling up past row 4 shows the label with an up icon; closer to the top it is
            // hidden.
            if (this.lastFirstVisible > firstVisibleItem) {
                HotArticleListFragment.scrolledUp = false;
                if (firstVisibleItem > 4) {
                    backToTopView.setText("Lên đầu trang");
                    Drawable img = getResources().getDrawable(R.drawable.ic_action_up);
                    backToTopView.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);
                    backToTopView.setVisibility(View.VISIBLE);
                } else {
                    backToTopView.setVisibility(View.GONE);
                }


            } else {
                HotArticleListFragment.scrolledUp = true;
            }
            // Saved so the next call can tell the scroll direction; it starts at 0.
            this.lastFirstVisible = firstVisibleItem;
            if (firstVisibleItem > 0) {
                if (firstVisibleItem == 5) {
                    offset = 0;
                }
            }
        }

        /**
         * Paging and the label depend only on onScroll, so scroll state changes are ignored.
         */
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        private int lastFirstVisible;
    }


}
