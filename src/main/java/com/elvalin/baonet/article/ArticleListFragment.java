/*
 * Shows news articles in a ListView, keeping three lists in step: allArticles for duplicate checks
 * by articleId, pendingArticles as a queue, and displayItems as the adapter's rows. onCreate runs
 * initialize, which either shows the articles preloaded in StartActivity, with thumbnail items
 * inserted at fixed positions, or requests a random category page. A swipe refresh and scrolling
 * near the end each fetch more of the recent feed. Every show path removes duplicates, queues the
 * new articles, lets groupArticles drain the queue into one-article rows, then notifies the
 * adapter. Loader callbacks return early when the fragment has no activity, and they post list
 * changes to the UI thread.
 */
package com.elvalin.baonet.article;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvalin.baonet.AppUtils;
import com.elvalin.baonet.HomeBAONET;
import com.elvalin.baonet.R;
import com.elvalin.baonet.StartActivity;
import com.elvalin.baonet.adapter.NewsAdapter;
import com.elvalin.baonet.application;
import com.elvalin.baonet.basemore.BaseMoreFragment;
import com.elvalin.baonet.basemore.CallbackHolder;
import com.elvalin.baonet.dto.ArticleItem;
import com.elvalin.baonet.dto.ArticleListResponse;
import com.elvalin.baonet.loader.ArticleArrayLoader;
import com.elvalin.baonet.loader.ArticleListLoader;

import java.util.ArrayList;
import java.util.Collections;

public class ArticleListFragment extends BaseMoreFragment {
	
	/**
	 * This fragment's own articles, used for duplicate checks; it is never shown directly.
	 */
	public ArrayList<ArticleItem> allArticles = new ArrayList<ArticleItem>();
	/**
	 * Used for recent-feed requests; each refresh or page request replaces it with a new loader.
	 */
	ArticleListLoader loader;
	SwipeRefreshLayout refreshLayout;
	/**
	 * Used for category-page requests from loadArticles and from PageLoadCallback.onFinished.
	 */
	ArticleArrayLoader moreLoader;
	private NewsAdapter adapter;

	private String fragmentTag = "listArticleFragment";
	/**
	 * Backing list of the adapter; only groupArticles adds rows, and only the refresh paths clear
	 * it.
	 */
	private ArrayList<ArticleListResponse> displayItems = new ArrayList<ArticleListResponse>();
	/**
	 * Queue that groupArticles drains completely, so it is empty between show calls.
	 */
	private ArrayList<ArticleItem> pendingArticles = new ArrayList<ArticleItem>();
	public String title = "";
	/**
	 * Requests ask for pageNumber + 1, and each result that reaches AppendCallback or
	 * PageLoadCallback raises it, so recent and category paging share one counter. It starts at 1,
	 * so the first request asks for page 2.
	 */
	private int pageNumber = 1;
	private boolean nightMode = false;

	/**
	 * Static, so setSelection in showArticles acts on the list from the latest onCreateView of any
	 * instance.
	 */
	public static ListView listView;
	public static int pageIndex;

	@Override
	public void onCreate(@Nullable Bundle bundle) {
		super.onCreate(bundle);

		try{
			// onCreate runs on the main thread, so runOnUiThread runs initialize at once and the
			// adapter exists before onCreateView binds it. If this call throws, loadRecent is used
			// instead.
			HomeBAONET.mainActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					initialize();
				}
			});
		} catch (Exception ex) {
			loadRecent();
		}
	}

	public void loadRecent() {
		try {
			pageIndex = 0;
			// Any exception here is swallowed, which leaves the list without data.
			adapter = new NewsAdapter(getActivity().getApplicationContext(), getActivity().getSupportFragmentManager(), R.layout.firt_activity, displayItems);
			loader = new ArticleListLoader(fragmentTag, "http://newsfeed.example/wp-api-mobile.php?action=recent", new AppendCallback());
			loader.load();
		} catch (Exception ex) {

		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View fragmentView = inflater.inflate(R.layout.baichitiet, container, false);

		quickReturnHeader = (TextView) fragmentView.findViewById(R.id.quick_return_header_tv);
		quickReturnHeader.setVisibility(View.GONE);

		listView = (ListView) fragmentView.findViewById(R.id.listArticles);
		// The url passed here is overwritten by the listener before every page request.
		listView.setOnScrollListener(new EndlessScrollListener(apiUrl));
		listView.setAdapter(adapter);

		refreshLayout = (SwipeRefreshLayout) fragmentView.findViewById(R.id.fragment_main_swipe_refresh_layout);
		refreshLayout.setOnRefreshListener(new RefreshListener());
		if(!getActivity().getTitle().toString().equals(title))
			getActivity().setTitle(title);
		quickReturnHeader.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A tap scrolls only while the header shows the back-to-top text that onScroll
				// sets.
				if (quickReturnHeader.getText().toString().equals("Lên đầu trang")) {
					listView.smoothScrollToPosition(0);
				}
			}
		});
		/* day & night background */
		if (AppUtils.getSetting(HomeBAONET.mainActivity, "color").equalsIgnoreCase("1")) {
			// A "color" setting of "1" selects the dark background and dark header.
			fragmentView.setBackgroundColor(Color.BLACK);
		} else {
			fragmentView.setBackgroundColor(Color.WHITE);
		}
		/* day & night header style */
		if (AppUtils.getSetting(HomeBAONET.mainActivity, "color").equalsIgnoreCase("1")) {
			quickReturnHeader.setBackgroundResource(R.drawable.shape_rounded2);
		} else {
			try {
				// A pill-shaped header in the theme colour; if parseColor fails, the header keeps
				// its layout background.
				GradientDrawable shape =  new GradientDrawable();
				shape.setCornerRadius( 250 );
				shape.setColor(Color.parseColor(application.themeColor));
				quickReturnHeader.setBackground(shape);
			} catch (Exception ex) {

			}
		}
		return fragmentView;
	}

	private void initialize() {
		// Read from preferences and handed to the adapter as its expanded flag.
		nightMode = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext()).getBoolean("setting_is_night_view", false);
		pageIndex = 0;
		// Emptying allArticles makes every article in the first batch count as new.
		allArticles.clear();
		adapter = new NewsAdapter(getActivity().getApplicationContext(), getActivity().getSupportFragmentManager(), R.layout.firt_activity, displayItems);
		adapter.expanded = nightMode;
		loadArticles();
	}

	public String apiUrl = "http://newsfeed.example/wp-api-mobile.php?action=recent";

	/**
	 * Merges a fetched batch into the lists. With refresh set, new articles go on top; otherwise
	 * they go at the end.
	 */
	private void showArticles(ArticleItem[] articles, boolean refresh) {
		if (refresh) {
			ArrayList<ArticleItem>newArticles = new ArrayList<ArticleItem>();
			// Each article is compared only with allArticles, which does not change during the
			// loop. Two copies of one id inside the same batch therefore both count as new.
			for (ArticleItem article: articles) {
				boolean found = false;
				for (ArticleItem existing: allArticles) {
					if (article.articleId.compareTo(existing.articleId) == 0) {
						found = true;
						break;
					}
				}
				if (!found) {
					newArticles.add(article);
				}
			}
			// A batch with exactly 50 unseen articles replaces all content and scrolls to the top.
			// With 49, the batch is merged instead.
			if (newArticles.size() == 50) {
				allArticles.clear();
				pendingArticles.clear();
				displayItems.clear();
				Collections.addAll(allArticles, articles);
				Collections.addAll(pendingArticles, articles);
				listView.setSelection(0);
			} else {
				// The new items go on top in their fetched order.
				allArticles.addAll(0, newArticles);
				pendingArticles.addAll(0, newArticles);
				// the rows already shown follow the new ones
				for (ArticleListResponse row: displayItems) pendingArticles.addAll(row.articles);
				displayItems.clear();
			}
			// The message tells whether any unseen article arrived.
			if (newArticles.size() == 0) {
				onInfo("Chưa có Đề Xuất hơn");
			} else {
				onInfo("Dữ liệu đã được cập nhật");
			}
		} else {
			ArrayList<ArticleItem>newArticles = new ArrayList<ArticleItem>();
			for (ArticleItem article: articles) {
				boolean found = false;
				for (ArticleItem existing: allArticles) {
					if (article.articleId.compareTo(existing.articleId) == 0) {
						found = true;
						break;
					}
				}
				if (!found) {
					newArticles.add(article);
				}
			}
			// A non-refresh batch appends only unseen articles at the end.
			for (ArticleItem article: newArticles) allArticles.add(article);
			for (ArticleItem article: newArticles) pendingArticles.add(article);
		}
		groupArticles();
		adapter.notifyDataSetChanged();
	}

	// Moves pending articles into single-item rows; every eighth row is flagged
	private void groupArticles() {
		while (pendingArticles.size() > 0) {
			ArticleListResponse row = new ArticleListResponse();
			ArrayList<ArticleItem> rowArticles = new ArrayList<ArticleItem>();
			rowArticles.add(pendingArticles.get(0));
			pendingArticles.remove(0);
			row.articles = rowArticles;
			// The flag depends on the row count before adding. With 7 rows, (7+1) % 8 == 0, so the
			// row at index 7 is flagged; the next flagged row is at index 15.
			if (displayItems.size() > 1 && (displayItems.size() + 1) % 8 == 0) {
				row.hasMore = true;
			}
			displayItems.add(row);
		}
	}

	public void showLoadError() {
		notifyMessage(getString(R.string.txtCanNotLoadData));
	}

	public void refresh() {
		try {
			// A refresh always requests the first recent page and handles the result through
			// RefreshCallback.
			loader = new ArticleListLoader(fragmentTag, "http://newsfeed.example/wp-api-mobile.php?action=recent", new RefreshCallback());
			loader.load();
		} catch (Exception ex) {
			showLoadError();
		}
	}

    private void loadArticles() {
		// Preloaded recent items, when there are more than one, are shown with categoryItems as
		// the inserted extras. When categoryItems is null, an empty array is passed, which skips
		// the insertions.
		if (StartActivity.recentItems.length > 1) {
			showArticlesWithAds(StartActivity.recentItems, StartActivity.popularItems, StartActivity.categoryItems == null ? new ArticleItem[0] : StartActivity.categoryItems, true);
		} else {
			try {
				// Picks a random index into categoryNames, bounded by the array length minus 14. The
				// argument order follows AppUtils.randomInt as it stands.
				int index = AppUtils.randomInt(application.categoryNames.length - 14, 1);
				String selectedApi = application.categoryNames[index];
				String baseUrl = com.balysv.materialmenu.c.b_3 + selectedApi + "/page/";
				// The category page requested is pageNumber + 1, and its result is appended
				// through AppendCallback.
				moreLoader = new ArticleArrayLoader(fragmentTag, baseUrl + (pageNumber + 1), new AppendCallback());
				moreLoader.load();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	
	/**
	 * Works like showArticles but inserts items from ads at fixed indices. popularItems is only
	 * checked for being non-empty.
	 */
	private void showArticlesWithAds(ArticleItem[] articles, ArticleItem[] popularItems, ArticleItem[] ads, boolean refresh) {
		if (refresh) {
			ArrayList<ArticleItem>newArticles = new ArrayList<ArticleItem>();
			for (ArticleItem article: articles) {
				boolean found = false;
				for (ArticleItem existing: allArticles) {
					if (article.articleId.compareTo(existing.articleId) == 0) {
						found = true;
						break;
					}
				}
				if (!found) {
					newArticles.add(article);
				}
			}
			// loadArticles calls this right after allArticles was cleared, so every fetched item
			// counts as new, and a batch of 20 or more takes this reset path.
			if (newArticles.size() >= 20) {
				allArticles.clear();
				pendingArticles.clear();
				displayItems.clear();
				Collections.addAll(allArticles, articles);
				Collections.addAll(pendingArticles, articles);
				if (ads.length > 0) {
					// insert extra items with a thumbnail at fixed list positions
					for (int j = 0; j <= 17; j ++) {
						try {
							if ((j == 1 || j == 3 || j == 5 || j == 10 || j == 15 || j == 17 || j == 9) && (ads[j].thumbUrl != null && !"".equals(ads[j].thumbUrl))) {
								// Three zeros are appended to the text of dateTime before it is
								// formatted into source.
								ads[j].source = AppUtils.formatTimestamp(ads[j].dateTime + "000");
								allArticles.add(j, ads[j]);
								pendingArticles.add(j, ads[j]);
							}
						} catch (Exception ex) {
							AppUtils.logMessage("loi-");
						}
					}
				}
			} else {
				// displayItems is not cleared here, so the new rows are appended after the rows
				// already shown.
				allArticles.addAll(0, newArticles);
				pendingArticles.addAll(0, newArticles);
				if (popularItems.length > 0 && ads.length > 0) {
					for (int i = 1; i <= 20; i ++) {
						try {
							// Only the seven listed indices between 1 and 20 match. An index past
							// the end of a list throws, and the exception is logged.
							if ((i == 1 || i == 3 || i == 5 || i == 10 || i == 15 || i == 17 || i == 9) && (ads[i].thumbUrl != null && !"".equals(ads[i].thumbUrl))) {
								ads[i].source = AppUtils.formatTimestamp(ads[i].dateTime + "000");
								allArticles.add(i, ads[i]);
								pendingArticles.add(i, ads[i]);
							}
						} catch (Exception ex) {
							AppUtils.logMessage("loi+");
						}
					}
				}
			}
		} else {
			ArrayList<ArticleItem>newArticles = new ArrayList<ArticleItem>();
			for (ArticleItem article: articles) {
				boolean found = false;
				for (ArticleItem existing: allArticles) {
					if (article.articleId.compareTo(existing.articleId) == 0) {
						found = true;
						break;
					}
				}
				if (!found) {
					newArticles.add(article);
				}
			}
			// Same dedupe-and-append as the non-refresh branch of showArticles.
			for (ArticleItem article: newArticles) allArticles.add(article);
			for (ArticleItem article: newArticles) pendingArticles.add(article);
		}
		groupArticles();
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Appends each result at the end and advances the page counter.
	 */
	class AppendCallback implements CallbackHolder.LoadCallback {
		@Override
		public void onResult(Object object) {
			if (getActivity()==null) {
				return;
			}
			// The counter is raised on the callback's thread, before the append is posted to the
			// UI thread.
			pageNumber++;
			final ArticleItem[] items = (ArticleItem[]) object;
			getActivity().runOnUiThread(new Runnable() {
				public void run() {
					showArticles(items, false);
				}
			});
		}

		@Override
		public void onFinished() {
		}
	}

	/**
	 * Hides the progress indicator, appends the result and hides the header.
	 */
	class InitialLoadCallback implements CallbackHolder.LoadCallback {
		@Override
		public void onResult(Object object) {
			if (getActivity()==null) {
				logDebug("activity is null, no action");
				return;
			}
			hideProgress();
			final ArticleItem[] items = (ArticleItem[]) object;
			getActivity().runOnUiThread(new Runnable() {
				public void run() {
					showArticles(items, false);
					quickReturnHeader.setVisibility(View.GONE);
				}
			});
		}

		@Override
		public void onFinished() {
			// Whenever the loader calls onFinished, this hides progress and shows the load-failure
			// message.
			try {
				hideProgress();
				notifyMessage(getString(R.string.txtCanNotLoadData));
				AppUtils.logMessage("khong tai duoc du lieu");
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Handles the swipe-refresh request.
	 */
	class RefreshCallback implements CallbackHolder.LoadCallback {
		@Override
		public void onResult(Object object) {
			if (getActivity()==null) {
				logDebug("activity is null, no action");
				AppUtils.logMessage("activity is null, no action");
				return;
			}
			final ArticleItem[] items = (ArticleItem[]) object;
			getActivity().runOnUiThread(new Runnable() {
				public void run() {
					// The spinner stops before the merge, on the UI thread.
					refreshLayout.setRefreshing(false);
					showArticles(items, true);
				}
			});
		}

		@Override
		public void onFinished() {
			if (getActivity()==null) {
				logDebug("activity is null, no action");
				AppUtils.logMessage("activity is null, no action");
				return;
			}
			// The spinner is stopped on the UI thread, but the failure message is sent from the
			// calling thread.
			getActivity().runOnUiThread(new StopRefreshRunnable());
			notifyMessage(getString(R.string.txtCanNotLoadData));
		}

		class StopRefreshRunnable implements Runnable {
			@Override
			public void run() {
				refreshLayout.setRefreshing(false);
			}
		}
	}
	
	/**
	 * Forwards a swipe gesture to refresh.
	 */
	class RefreshListener implements SwipeRefreshLayout.OnRefreshListener{

		@Override
        public void onRefresh() {
    		refresh();
		}
		
	}

	/**
	 * Assigned in onCreateView; the scroll listener shows or hides it.
	 */
	TextView quickReturnHeader;
	public class EndlessScrollListener implements ListView.OnScrollListener {
		/**
		 * Starts a request when two or fewer rows remain below the visible ones.
		 */
		private int visibleThreshold = 2;
		private int previousTotal = 0;
		/**
		 * Starting as true makes the first onScroll that has items record the total before any
		 * request starts.
		 */
		private boolean loading = true;
		private String url;

		public EndlessScrollListener(String url) {
			this.url = url;
		}

		private int firstVisible;
		@Override
		public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			if (loading) {
				// loading is cleared only when the row count grows. If a page adds no rows,
				// scrolling starts no further page request.
				if (totalItemCount > previousTotal) {
					loading = false;
					previousTotal = totalItemCount;
				}
			}
			// Example: with 30 rows, 6 visible and row 22 first, 30 − 6 = 24 ≤ 22 + 2, so a
			// request starts. Lists under 5 rows never trigger one.
			if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold) && totalItemCount >= 5) {
				loading = true;
				try {
					url = "http://newsfeed.example/wp-api-mobile.php?action=recent";
					// The URL already contains "?", so with pageNumber at 1 the request ends in
					// "&page=2".
					loader = new ArticleListLoader(fragmentTag, (url.contains("?") ? url + "&page=" : url + "?page=") + (pageNumber + 1), new PageLoadCallback());
					loader.load();
				} catch (Exception ex) {
					showLoadError();
				}
			}
			// Scrolling down hides the header. Scrolling up past row 4 shows it as a back-to-top
			// button.
			if (firstVisible < firstVisibleItem) {
				quickReturnHeader.setVisibility(View.GONE);
			}
			if (firstVisible > firstVisibleItem) {
				if (firstVisibleItem > 4) {
					quickReturnHeader.setText("Lên đầu trang");
					Drawable img = getResources().getDrawable( R.drawable.ic_action_up);
					quickReturnHeader.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);
					quickReturnHeader.setVisibility(View.VISIBLE);
				} else {
					quickReturnHeader.setVisibility(View.GONE);
				}
			}
			// Saved so the next onScroll can tell the scroll direction.
			firstVisible = firstVisibleItem;

		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

		}

		class PageLoadCallback implements CallbackHolder.LoadCallback {
			@Override
			public void onResult(Object object) {
				if (getActivity()==null) {
					logDebug("activity is null, no action");
					return;
				}
				// Same as AppendCallback.onResult: advance the page counter, then append.
				pageNumber++;
				final ArticleItem[] items = (ArticleItem[]) object;
				getActivity().runOnUiThread(new Runnable() {
					public void run() {
						showArticles(items, false);
					}
				});

			}

			@Override
			public void onFinished() {
				try {
					// Requests a page from a random category, chosen the same way as in
					// loadArticles, and appends the result.
					int index = AppUtils.randomInt(application.categoryNames.length - 14, 1);
					String selectedApi = application.categoryNames[index];
					String baseUrl = com.balysv.materialmenu.c.b_3 + selectedApi + "/page/";
					moreLoader = new ArticleArrayLoader(fragmentTag, baseUrl + (pageNumber + 1), new AppendCallback());
					moreLoader.load();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}

		}
	}
}
