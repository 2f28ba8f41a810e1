/*
 * Loads video search results into a tabbed list and fetches more pages as the user scrolls. The
 * Runnable posted from onCreate builds the adapter and maps the saved tab preference to
 * selectedTab before calling loadCurrentQuery, which builds a search query for that tab.
 * loadVideoQuery and loadVideoPage fetch JSON and turn each item into an ArticleItem in
 * pendingArticles, and groupPendingArticles moves each one into its own group in articleGroups,
 * the list the adapter was built with. A tab click restyles the tab bar, resets the adapter and
 * loads again. EndlessScrollListener calls loadNextPage with the last nextPageToken until an empty
 * token ends paging.
 */
package com.elvalin.baonet.article;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.balysv.materialmenu.MaterialMenuView;
import com.elvalin.baonet.AppUtils;
import com.elvalin.baonet.HomeBAONET;
import com.elvalin.baonet.R;
import com.elvalin.baonet.adapter.VideoAdapter;
import com.elvalin.baonet.basemore.BaseMoreFragment;
import com.elvalin.baonet.dto.ArticleItem;
import com.elvalin.baonet.dto.ArticleListResponse;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Several fields are static, so the list view, selected tab and last parsed article are shared by
 * every instance of this fragment.
 */
public class HotArticleFragment extends BaseMoreFragment {
	public static ListView articleListView;
	public static WebView videoWebView;
	/**
	 * Reset to 0 when the adapter is built and when the fifth list row becomes the first visible
	 * one; it is not read in this class.
	 */
	public static int savedPosition = 0;
	/**
	 * Query code read by loadCurrentQuery and loadNextPage: 1, 2, 3, 4 and 5 each pick one search,
	 * and any other value loads nothing.
	 */
	public static int selectedTab;
	private VideoAdapter adapter;
	private String tag = "ListArticleHotFragment";
	private ArrayList<ArticleItem> loadedArticles = new ArrayList<ArticleItem>();
	/**
	 * Backing list passed to the adapter; every group holds exactly one article, appended in the
	 * order the response listed them.
	 */
	private ArrayList<ArticleListResponse> articleGroups = new ArrayList<ArticleListResponse>();
	/**
	 * Holds only the page being parsed; groupPendingArticles empties it once the page's last item
	 * is read.
	 */
	private ArrayList<ArticleItem> pendingArticles = new ArrayList<ArticleItem>();
	public static ArticleItem currentArticle;
	public String title="";
	/**
	 * Empty means no further page, which stops the scroll listener from requesting more.
	 */
	public String nextPageToken="";
	/**
	 * Tab preference value from 0 to 4; it is 1 until initAdapterAndTab parses the stored
	 * preference, and it picks which tab onCreateView highlights.
	 */
	public int tabIndex = 1;
	public FrameLayout sportsTab,generalTab,lawTab,news24hTab,curatedTab;
	public TextView sportsLabel,generalLabel,lawLabel,news24hLabel,curatedLabel;
	public LinearLayout menuLayout;
	public View videosLayout;
	public Typeface typeface;
	public static int pageCount = 0;
	public static ArrayList<ArticleItem> articleList;
	 @Override
	 public void onCreate(@Nullable Bundle savedInstanceState)
	 {
		 super.onCreate(savedInstanceState);
		   try {
		  // When called on the main thread, runOnUiThread runs the Runnable at once, so the
		  // adapter and tabIndex are ready before onCreateView uses them.
		  HomeBAONET.mainActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					initAdapterAndTab();
				}

			});
		   } catch (Exception e) {
		   			}
	 }
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.chitietbai2, container,
				false);
		
		typeface = Typeface.createFromAsset(HomeBAONET.appContext.getAssets(), "agency.ttf");
		articleListView = (ListView)rootView.findViewById(R.id.listArticles);
		// A new listener per view starts its paging counters from zero.
		articleListView.setOnScrollListener(new EndlessScrollListener());
		articleListView.setAdapter(adapter);
		videoWebView = (WebView) rootView.findViewById(R.id.wvyoutube);
		sportsTab = (FrameLayout) rootView.findViewById(R.id.fmbongda);
		generalTab=(FrameLayout)rootView.findViewById(R.id.fmtonghop);
		lawTab = (FrameLayout) rootView.findViewById(R.id.fmphapluat);
		news24hTab =(FrameLayout) rootView.findViewById(R.id.fm24h);
		curatedTab= (FrameLayout) rootView.findViewById(R.id.fmchonloc);
		sportsLabel=(TextView)rootView.findViewById(R.id.txtbongda);
		sportsLabel.setTypeface(typeface);
		generalLabel=(TextView)rootView.findViewById(R.id.txttonghop);
		generalLabel.setTypeface(typeface);
		lawLabel=(TextView)rootView.findViewById(R.id.txtphapluat);
		lawLabel.setTypeface(typeface);
		news24hLabel=(TextView)rootView.findViewById(R.id.txt24h);
		news24hLabel.setTypeface(typeface);
		curatedLabel=(TextView)rootView.findViewById(R.id.txtchonloc);
		curatedLabel.setTypeface(typeface);
		menuLayout = (LinearLayout)rootView.findViewById(R.id.linmenutong);
		videosLayout = rootView.findViewById(R.id.linevideos);
		// video tabs events
		sportsTab.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The tab is stored before the reload so the next fragment creation restores it
				// through initAdapterAndTab.
				AppUtils.savePreference(HomeBAONET.appContext, "tab", "1");
				selectSports();
			}
		});
		generalTab.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AppUtils.savePreference(HomeBAONET.appContext, "tab", "2");
				selectComedy();
			}
		});
		lawTab.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AppUtils.savePreference(HomeBAONET.appContext, "tab", "3");
				select24hNews();
			}
		});
		news24hTab.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AppUtils.savePreference(HomeBAONET.appContext, "tab", "4");
				selectVtvNews();
			}
		});
		curatedTab.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AppUtils.savePreference(HomeBAONET.appContext, "tab", "0");
				selectHotNews();
			}
		});
		//reset title
		if(!getActivity().getTitle().toString().equals(title)){
		 getActivity().setTitle(title);
		}
		
	
		// A stored color value of "1" selects the dark scheme; any other value selects the light
		// one.
		if(AppUtils.getPreference(HomeBAONET.mainActivity,"color").equalsIgnoreCase("1") )
		{
			rootView.setBackgroundColor(Color.BLACK);
			menuLayout.setBackgroundColor(Color.BLACK);
			news24hLabel.setTextColor(Color.WHITE);
			sportsLabel.setTextColor(Color.WHITE);
			lawLabel.setTextColor(Color.WHITE);
			generalLabel.setTextColor(Color.WHITE);
			curatedLabel.setTextColor(Color.WHITE);
			videosLayout.setBackgroundColor(Color.parseColor("#FF222222"));
		}
			else{
				rootView.setBackgroundColor(Color.WHITE);
				menuLayout.setBackgroundColor(Color.parseColor("#dadedd"));
				news24hLabel.setTextColor(Color.parseColor("#446261"));
				sportsLabel.setTextColor(Color.parseColor("#446261"));
				lawLabel.setTextColor(Color.parseColor("#446261"));
				generalLabel.setTextColor(Color.parseColor("#446261"));
				curatedLabel.setTextColor(Color.parseColor("#446261"));
				videosLayout.setBackgroundColor(Color.parseColor("#dadedd"));
			}
		// Only the tab matching tabIndex gets the highlight background; the others keep their
		// layout colors.
		if(tabIndex==0) {
			if(AppUtils.getPreference(HomeBAONET.mainActivity,"color").equalsIgnoreCase("1") )
			{
				curatedTab.setBackgroundColor(Color.parseColor("#FF222222"));
			}
			else{
				curatedTab.setBackgroundColor(Color.WHITE);
			}
		}
		if(tabIndex==1) {
			if(AppUtils.getPreference(HomeBAONET.mainActivity,"color").equalsIgnoreCase("1") )
			{
				sportsTab.setBackgroundColor(Color.parseColor("#FF222222"));
			}
			else{
				sportsTab.setBackgroundColor(Color.WHITE);
			}
		}
		if(tabIndex==2) {
			if(AppUtils.getPreference(HomeBAONET.mainActivity,"color").equalsIgnoreCase("1") )
			{
				generalTab.setBackgroundColor(Color.parseColor("#FF222222"));
			}
			else{
				generalTab.setBackgroundColor(Color.WHITE);
			}
		}
		if(tabIndex==3) {
			if(AppUtils.getPreference(HomeBAONET.mainActivity,"color").equalsIgnoreCase("1") )
			{
				lawTab.setBackgroundColor(Color.parseColor("#FF222222"));
			}
			else{
				lawTab.setBackgroundColor(Color.WHITE);
			}
		}
		if(tabIndex==4) {
			if(AppUtils.getPreference(HomeBAONET.mainActivity,"color").equalsIgnoreCase("1") )
			{
				news24hTab.setBackgroundColor(Color.parseColor("#FF222222"));
			}
			else{
				news24hTab.setBackgroundColor(Color.WHITE);
			}
		}
		
		return rootView;

	}
	/**
	 * Each tab handler follows the same steps: highlight its own tab, dim the other four, set
	 * selectedTab, then clear the adapter and load the new query.
	 */
	public void selectSports() {
		if(AppUtils.getPreference(HomeBAONET.mainActivity,"color").equalsIgnoreCase("1") )
		{
			sportsTab.setBackgroundColor(Color.parseColor("#FF222222"));
			news24hTab.setBackgroundColor(Color.BLACK);
			lawTab.setBackgroundColor(Color.BLACK);
			generalTab.setBackgroundColor(Color.BLACK);	
			curatedTab.setBackgroundColor(Color.BLACK);
		}
		else{
			sportsTab.setBackgroundColor(Color.WHITE);
			news24hTab.setBackgroundColor(Color.parseColor("#dadedd"));
			lawTab.setBackgroundColor(Color.parseColor("#dadedd"));
			generalTab.setBackgroundColor(Color.parseColor("#dadedd"));
			curatedTab.setBackgroundColor(Color.parseColor("#dadedd"));
		}
		
		// change tab index
		selectedTab = 1;
		// Clearing first drops the previous tab's rows, so totalItemCount falls and the scroll
		// listener restarts its page count; any exception from clearing or loading is swallowed.
		try {
			adapter.clear();
			loadCurrentQuery();
			} catch (Exception e) {
			}
	
	}
	
	/**
	 * Sets selectedTab 3, whose query is "hài+hước".
	 */
	public void selectComedy() {
		if(AppUtils.getPreference(HomeBAONET.mainActivity,"color").equalsIgnoreCase("1") )
		{
			generalTab.setBackgroundColor(Color.parseColor("#FF222222"));
			news24hTab.setBackgroundColor(Color.BLACK);
			lawTab.setBackgroundColor(Color.BLACK);
			sportsTab.setBackgroundColor(Color.BLACK);
			curatedTab.setBackgroundColor(Color.BLACK);
		}
		else{
			generalTab.setBackgroundColor(Color.WHITE);
			sportsTab.setBackgroundColor(Color.parseColor("#dadedd"));
			news24hTab.setBackgroundColor(Color.parseColor("#dadedd"));
			lawTab.setBackgroundColor(Color.parseColor("#dadedd"));
			curatedTab.setBackgroundColor(Color.parseColor("#dadedd"));
		}
		// change tab index
		selectedTab = 3;	
		try {
			adapter.clear();
			loadCurrentQuery();
			} catch (Exception e) {
			}
	
	}
	/**
	 * Sets selectedTab 4, whose query is "ban+tin+24h".
	 */
	public void select24hNews() {
		if(AppUtils.getPreference(HomeBAONET.mainActivity,"color").equalsIgnoreCase("1") )
		{
			lawTab.setBackgroundColor(Color.parseColor("#FF222222"));
			news24hTab.setBackgroundColor(Color.BLACK);
			generalTab.setBackgroundColor(Color.BLACK);
			sportsTab.setBackgroundColor(Color.BLACK);
			curatedTab.setBackgroundColor(Color.BLACK);
		}
		else{
			lawTab.setBackgroundColor(Color.WHITE);
			generalTab.setBackgroundColor(Color.parseColor("#dadedd"));
			sportsTab.setBackgroundColor(Color.parseColor("#dadedd"));
			news24hTab.setBackgroundColor(Color.parseColor("#dadedd"));
			curatedTab.setBackgroundColor(Color.parseColor("#dadedd"));
		}
		
		// change tab index
		selectedTab = 4;
		
		// reload the list view
		try {
			adapter.clear();
			// Only this handler notifies the adapter between clearing and loading.
			adapter.notifyDataSetChanged();
			loadCurrentQuery();
			} catch (Exception e) {
			}
	}
	/**
	 * Sets selectedTab 5, whose query is "thoi+su+vtv".
	 */
	public void selectVtvNews() {
		if(AppUtils.getPreference(HomeBAONET.mainActivity,"color").equalsIgnoreCase("1") )
		{
			news24hTab.setBackgroundColor(Color.parseColor("#FF222222"));
			lawTab.setBackgroundColor(Color.BLACK);
			generalTab.setBackgroundColor(Color.BLACK);
			sportsTab.setBackgroundColor(Color.BLACK);
			curatedTab.setBackgroundColor(Color.BLACK);
			
		}
		else{
			news24hTab.setBackgroundColor(Color.WHITE);
			lawTab.setBackgroundColor(Color.parseColor("#dadedd"));
			generalTab.setBackgroundColor(Color.parseColor("#dadedd"));
			sportsTab.setBackgroundColor(Color.parseColor("#dadedd"));
			curatedTab.setBackgroundColor(Color.parseColor("#dadedd"));
		}
		
		// change tab index
		selectedTab = 5;
		
		// reload the list view
		try {
			adapter.clear();
			loadCurrentQuery();
			} catch (Exception e) {
			}
		
	}
	/**
	 * Shown for the curated tab. It sets selectedTab 2, whose query text comes from stored values,
	 * not a fixed string.
	 */
	public void selectHotNews() {
		if(AppUtils.getPreference(HomeBAONET.mainActivity,"color").equalsIgnoreCase("1") )
		{
			curatedTab.setBackgroundColor(Color.parseColor("#FF222222"));
			lawTab.setBackgroundColor(Color.BLACK);
			generalTab.setBackgroundColor(Color.BLACK);
			sportsTab.setBackgroundColor(Color.BLACK);
			news24hTab.setBackgroundColor(Color.BLACK);
		}
		else{
			curatedTab.setBackgroundColor(Color.WHITE);
			lawTab.setBackgroundColor(Color.parseColor("#dadedd"));
			generalTab.setBackgroundColor(Color.parseColor("#dadedd"));
			sportsTab.setBackgroundColor(Color.parseColor("#dadedd"));
			news24hTab.setBackgroundColor(Color.parseColor("#dadedd"));
		}
		
		// change tab index
		selectedTab = 2;
		try {
			adapter.clear();
			loadCurrentQuery();
			} catch (Exception e) {
			}
	}
	// ListView scroll event
	public class EndlessScrollListener implements AbsListView.OnScrollListener {

		// how close to the end of the list the next page is requested
		private int visibleThreshold = 2;
		// Keep track of 'loading' state (is loading more articles?)
		private boolean loading = true;
		// item count seen when the last page finished loading
		private int previousTotal = 0;

		/**
		 * Worked case: with 50 items, 8 visible and the first visible at index 40, 50 - 8 = 42 is
		 * not more than 40 + 2 = 42, so the next page is requested, provided loading is false, a
		 * token exists and at least 5 items are shown.
		 */
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
							 int visibleItemCount, int totalItemCount) {
			// The list was cleared for another tab: count its pages from the start again
			if (totalItemCount < previousTotal) {
				previousTotal = 0;
				loading = true;
			}
			// New items arrived: the previous page has finished loading
			if (loading && totalItemCount > previousTotal) {
				// previousTotal records the count after a page arrives; loading stays true until
				// the count grows past it.
				loading = false;
				previousTotal = totalItemCount;
			}

			// Request the next page when scrolled near the end of the list
			if (!loading && !nextPageToken.isEmpty()
					&& (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold) && totalItemCount>=5) {
				// Set before the request so further scroll events do not start a second load of
				// the same page.
				loading = true;
				try {
					AppUtils.log("load more");
					loadNextPage(nextPageToken);
				} catch (Exception e) {
					AppUtils.log("next page eror");
				}

			}
			// The first condition adds nothing, as 5 is already greater than 0.
			if (firstVisibleItem > 0 && firstVisibleItem == 5) {
				savedPosition = 0;
			}
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

		}
	}

	// init adapter and load query
	private void initAdapterAndTab() {
		// Any exception here, including from building the adapter, is swallowed and leaves the
		// list unloaded.
		try {
		savedPosition = 0;
		// init adapter
		adapter = new VideoAdapter(getActivity().getApplicationContext(),
				getActivity().getSupportFragmentManager(),
				R.layout.firt_activity, articleGroups);

		// get current tab
		try {
			// If the stored tab value does not parse, tabIndex falls back to 2, which maps to
			// selectedTab 3.
			tabIndex= Integer.parseInt(AppUtils.getPreference(HomeBAONET.appContext,"tab")) ;
		} catch (Exception e) {
			tabIndex = 2;
		}

		// Mapping from stored tab to query code: 1 to 1, 2 to 3, 3 to 4, 4 to 5 and 0 to 2.
		if (tabIndex==1) {
			selectedTab = 1;
		}

		if (tabIndex==2) {
			selectedTab = 3;
		}

		if (tabIndex==3) {
			selectedTab = 4;
		}
		if (tabIndex==4) {
			selectedTab = 5;
		}
		if (tabIndex==0) {
			selectedTab = 2;
		}
		loadCurrentQuery();
		} catch (Exception e) {
		}

	}

	/**
	 * Takes from the head of pendingArticles and appends to articleGroups; for pending [A, B, C]
	 * it appends groups [A], [B], [C] in that order.
	 */
	@SuppressWarnings("unchecked")
	private void groupPendingArticles() {

		// move every pending article into its own group
		while(pendingArticles.size()>0){
			ArticleListResponse currentGroup = new ArticleListResponse();
			ArrayList<ArticleItem> articles = new ArrayList<ArticleItem>();
			articles.add(pendingArticles.get(0));
			pendingArticles.remove(0);
			currentGroup.articles = articles;

			articleGroups.add(currentGroup);
		}
	}

	// Load current query
	public void loadCurrentQuery() {
		// The formatted day is only logged and plays no part in the query.
		SimpleDateFormat df = new SimpleDateFormat("dd+MM+yyyy");
		String today = df.format(new Date());

		AppUtils.log(today);

		if (selectedTab == 5) {
			loadVideoQuery("order=date&q=thoi+su+vtv");
		}
		if (selectedTab == 4) {
			loadVideoQuery("order=date&q=ban+tin+24h");
		}
		if (selectedTab == 3) {
			loadVideoQuery("order=date&q=hài+hước");
		}
		if (selectedTab == 1) {
			loadVideoQuery("order=date&q=the+thao+bong+da");
		}
		if (selectedTab == 2) {
			// The value passed as the query is whatever AppUtils.log returns for the stored value
			// at (10, 0).
			loadVideoQuery(AppUtils.log(AppUtils.getStoredValue(10, 0)));
		}
	}

	// load video search query
	public void loadVideoQuery(String query) {
		// Fetches the first page for a query: the URL is the prefix returned by
		// MaterialMenuView.a, then the query, then the video type and the key parameter.
		com.elvalin.baonet.post.JsonLoader web = new com.elvalin.baonet.post.JsonLoader();
		// The key comes from decoding the stored value at (5, 0).
		String YOUTUBE_API =AppUtils.decode(AppUtils.getStoredValue(5, 0));
		String URL = MaterialMenuView.a("j1J7+u++9NsUdoFnLU/k4mTOi5OU+ORmIDGzVy8hsVltYmTy18WNB1hsTqPRxIGmR7/B+5WLXzHlJMZq9gtyDR3TsjeEShLONsM94BuGbVLhTxQAcSCCDOX117V2EoSa") +query
				+ "&type=video&key=" + YOUTUBE_API;
		// The request runs on the calling thread, and the parsing below waits for it.
		JSONObject json = web.loadJson(URL);
		try {
			JSONArray items = json.getJSONArray("items");
			// A response without nextPageToken (the last page) still gives its items; the empty
			// token ends the paging.
			nextPageToken = json.optString("nextPageToken"); 
			AppUtils.log(nextPageToken);
			// get each video item
			for (int i = items.length() - 1; i >= 0; i--) {
				currentArticle = new ArticleItem();
				JSONObject article = items.getJSONObject(i);

				// text fields are re-decoded as UTF-8
				try {
					// Any character outside ISO-8859-1 becomes '?' when converted to bytes, before
					// the UTF-8 decoding.
					currentArticle.title = new String(
							article.getJSONObject("snippet").getString("title")
									.getBytes("ISO-8859-1"), "UTF-8");
					// get article title
				} catch (UnsupportedEncodingException e) {
				}

				try {
					// The summary field holds the video id.
					currentArticle.summary = article
							.getJSONObject("id").getString("videoId");
					// get video id
				} catch (Exception e) {
				}

				try {
					currentArticle.source = new String(
							article.getJSONObject("snippet")
									.getString("channelTitle")
									.getBytes("ISO-8859-1"), "UTF-8");
					// get channel title
				} catch (UnsupportedEncodingException e) {
				}

				 // Read outside an inner try, so a missing snippet or publishedAt field jumps to
				 // the outer catch and stops the loop.
				 String publishDate = article.getJSONObject("snippet").getString("publishedAt");
				 try {
					// Keeps the part before "T", so a timestamp shaped YYYY-MM-DDThh:mm:ssZ adds "
					// - YYYY-MM-DD" to the channel title.
					currentArticle.source += " - "+publishDate.split("T")[0];
				} catch (Exception e) {
					
				}
				try {
					currentArticle.thumbUrl = new String(article
							.getJSONObject("snippet")
							.getJSONObject("thumbnails").getJSONObject("default")
							.getString("url").getBytes("ISO-8859-1"), "UTF-8");
					// get thumbnail url
				} catch (UnsupportedEncodingException e) {
				}

				// keep the new article at the head of both lists
				loadedArticles.add(0, currentArticle);
				pendingArticles.add(0, currentArticle);

				// group new articles
				if (i == 0) {
					// Grouping and the adapter refresh run once per page, after index 0, the last
					// item the loop visits; an empty response skips both.
					groupPendingArticles();
					adapter.notifyDataSetChanged();
				}
			}
		} catch (Exception e) {
			AppUtils.log(e.toString());
		}
	}
	
	/**
	 * Builds the full URL for the next page from pageToken and the query of the current
	 * selectedTab.
	 */
	public void loadNextPage(String pageToken) {
		// Requests up to 50 results per page with the snippet part, which carries the title,
		// channel, date and thumbnails read below.
		String query = "https://www.googleapis.com/youtube/v3/search?pageToken="+pageToken+"&part=snippet&maxResults=50&";
		if (selectedTab == 5) {
			query+="order=date&q=thoi+su+vtv"; 
		}
		if (selectedTab == 4) {
			query+="order=date&q=ban+tin+24h";
			
		}
		if (selectedTab == 3) {
			query+="order=date&q=hài+hước";
		}
		if (selectedTab == 1) {
			query+="order=date&q=the+thao+bong+da";
		}
		if (selectedTab == 2) {
			// Unlike loadCurrentQuery, selectedTab 2 uses this fixed query here instead of the
			// stored value.
			query+="order=date&q=tin+nóng+bỏng";
		}
		AppUtils.log(query);
		loadVideoPage(query);
	}
	/**
	 * Parses the same way as loadVideoQuery, but takes an already complete URL and only appends
	 * the type and key.
	 */
	public void loadVideoPage(String query) {
		com.elvalin.baonet.post.JsonLoader web = new com.elvalin.baonet.post.JsonLoader();
		String YOUTUBE_API = AppUtils.decode(AppUtils.getStoredValue(5, 0));
		String URL = query
				+ "&type=video&key=" + YOUTUBE_API;
		JSONObject json = web.loadJson(URL);
		try {
			JSONArray items = json.getJSONArray("items");
			// On the last page nextPageToken is absent: its items are still added, and the empty
			// token ends the paging.
			nextPageToken = json.optString("nextPageToken");
			AppUtils.log(nextPageToken);
			// get each video item
			for (int i = items.length() - 1; i >= 0; i--) {
				currentArticle = new ArticleItem();
				JSONObject article = items.getJSONObject(i);

				// text fields are re-decoded as UTF-8
				try {
					currentArticle.title = new String(
							article.getJSONObject("snippet").getString("title")
									.getBytes("ISO-8859-1"), "UTF-8");
					// get article title
				} catch (UnsupportedEncodingException e) {
				}

				try {
					currentArticle.summary = article
							.getJSONObject("id").getString("videoId");
					// get video id
				} catch (Exception e) {
				}

				try {
					currentArticle.source = new String(
							article.getJSONObject("snippet")
									.getString("channelTitle")
									.getBytes("ISO-8859-1"), "UTF-8");
					// get channel title
				} catch (UnsupportedEncodingException e) {
				}

				// A missing snippet or publishedAt here also ends the loop through the outer
				// catch.
				String publishDate = article.getJSONObject("snippet").getString("publishedAt");
				try {
					currentArticle.source += " - "+publishDate.split("T")[0];
				} catch (Exception e) {

				}
				try {
					currentArticle.thumbUrl = new String(article
							.getJSONObject("snippet")
							.getJSONObject("thumbnails").getJSONObject("default")
							.getString("url").getBytes("ISO-8859-1"), "UTF-8");
					// get thumbnail url
				} catch (UnsupportedEncodingException e) {
				}

				// keep the new article at the head of both lists
				loadedArticles.add(0, currentArticle);
				pendingArticles.add(0, currentArticle);

				// group new articles
				if (i == 0) {
					// articleGroups only grows, so a new page appears below the rows already
					// shown.
					groupPendingArticles();
					adapter.notifyDataSetChanged();
					
				}
			}
		} catch (Exception e) {
			AppUtils.log(e.toString());
		}
		
	}

}
