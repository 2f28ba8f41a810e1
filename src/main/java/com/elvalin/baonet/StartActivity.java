/*
 * Splash screen that sets theme colours and screen metrics, then starts several feed loaders whose
 * callbacks store their results in static fields. Only the recent-news result moves on to
 * HomeBAONET, through launchHome. launchPending is shared by launchHome, restartApp and a
 * 35-second watchdog: while it stays true, a scheduled restart kills the process, and launchHome
 * clears it the first time it runs. Static fields such as currentActivity and appContext point at
 * this activity, so static methods and the inner callbacks can reach it.
 */
package com.elvalin.baonet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.elvalin.baonet.basemore.CallbackHolder;
import com.elvalin.baonet.loader.ArticleArrayLoader;
import com.elvalin.baonet.loader.ArticleListLoader;
import com.elvalin.baonet.loader.CategoryLoader;
import com.elvalin.baonet.loader.ConfigLoader;
import com.elvalin.baonet.manager.HistoryManager;
import com.elvalin.baonet.manager.ImageLoaderConfig;
import com.elvalin.baonet.dto.ArticleItem;
import com.elvalin.baonet.dto.FeedArticle;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StartActivity extends AppCompatActivity {
	private static final String TAG = "StartActivity";
	private static final String ACTIVITY_NAME = "StartActivity";
	String baomoiUrl = "http://feed.example/api/bao";
	/**
	 * These loaders and result arrays are static, and the callback classes below fill them
	 * asynchronously when each loader delivers.
	 */
	public static ArticleListLoader recentLoader;
	public static ArticleListLoader loader;
	public static ArticleArrayLoader categoryLoader;
	public static ArticleItem[ ] recentItems;
	public static ArticleItem[ ] popularItems;
	public static ArticleItem[ ] featuredItems;
	public static ArticleItem[ ] categoryItems;
	public static FeedArticle[ ] baomoiItems;
	public static CategoryLoader baomoiLoader;
	public String[] categoryNames;
	public String query = "";
	public String recentUrl = "http://newsapp.example/wp-api-mobile.php?action=recent";
	public String popularUrl = "http://newsapp.example/wp-api-mobile.php?action=popular";
	public String categoryUrl = "http://newsapp.example/wp-api-mobile.php?action=recent";
	public static String unusedText = "";
	public static int unusedLimit = 10;
	public static ArrayList<ArticleItem> articles = new ArrayList<>();
	public static TextView copyrightView;
	public static TextView hotsView;
	public static TextView versionView;
	static Context appContext;
	public Activity activity;
	static Activity currentActivity;
	public LinearLayout rootLayout;
	static String bannerText = "";
	static String bannerLink = "";
	static String bannerImage = "";
	/**
	 * Set true in onCreate and cleared by launchHome; every pending restart checks it before
	 * killing the process.
	 */
	public static boolean launchPending = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Passing null instead of the saved state means a recreated splash always starts fresh.
		super.onCreate(null);
		this.setContentView(R.layout.start_activity);
		// Resetting the flag on each creation puts a new splash run back under the restart timers.
		launchPending = true;
		currentActivity  = this;
		appContext = this;
		activity = this;
		copyrightView = ((TextView)findViewById(R.id.txtcpr));
		hotsView = ((TextView)findViewById(R.id.txthots));
		versionView = ((TextView)findViewById(R.id.textViewV));
		rootLayout = (LinearLayout) findViewById(R.id.rootstart);

		// Stays true unless saving the default colour also fails, and in that case a restart has
		// already been scheduled.
		boolean colorReady = true;
		try {
			// A missing preference falls back to the default colour and stores it for next time;
			// otherwise the saved value becomes the theme colour.
			String savedColor = AppUtils.getPreference(activity, "colorapp");
			if(savedColor == "" || savedColor == null) {
				AppUtils.savePreference(activity, "colorapp", "#446261");
				application.themeColor = "#446261";
			} else {
				application.themeColor = savedColor;
			}


			// When the "color" preference is "1", the progress bar and labels use the default
			// colour whatever themeColor holds.
			if ((AppUtils.getPreference(currentActivity, "color")).equalsIgnoreCase("1")) {
				final ProgressBar progressBar_loading = (ProgressBar) findViewById(R.id.progressbar_loading);
				progressBar_loading.getIndeterminateDrawable().setColorFilter(Color.parseColor("#446261"), PorterDuff.Mode.MULTIPLY);

				versionView.setTextColor(Color.parseColor("#446261"));
				copyrightView.setTextColor(Color.parseColor("#446261"));
			} else {

					final ProgressBar progressBar_loading = (ProgressBar) findViewById(R.id.progressbar_loading);
					progressBar_loading.getIndeterminateDrawable().setColorFilter(Color.parseColor(application.themeColor), PorterDuff.Mode.MULTIPLY);
					versionView.setTextColor(Color.parseColor(application.themeColor));
					copyrightView.setTextColor(Color.parseColor(application.themeColor));

			}
		} catch (Exception e) {
			// Any failure above resets the theme colour to the default, for example
			// Color.parseColor throwing on a saved colour it cannot parse.
			try {
				AppUtils.savePreference(activity, "colorapp", "#446261");
				application.themeColor = "#446261";
			} catch (Exception ee) {
				colorReady = false;
				restartApp();
			}
		}

		// the status bar tint and theme are skipped when the default colour could not be saved
		if (colorReady) {
			try {
				applyStatusBarTint();

				application.applyTheme(appContext, 0);

			} catch (Exception e) {
				restartApp();
			}
		}

		new Handler().postDelayed(new Runnable() {
			public void run() {
				copyrightView.setText("Chia sẻ & góp ý để BÁO NET ngày càng tốt hơn");
			}
		}, 2000);

		// Without a network no loader starts, so launchHome is never reached and the watchdog
		// below ends the process.
		if(AppUtils.isNetworkAvailable(appContext)) {
			// Display sizes and image loader setup run first. Each loader then runs on its own,
			// and only the recent-news callback leads to launchHome.
			initStartupData();
			loadBaomoiFeed();
			loadPopularNews();
			loadRecentNews();
			loadSssFeed();
			loadCategoryNews();
		} else {
			Toast.makeText(appContext, "Vui lòng kiểm tra lại kết nối internet !", Toast.LENGTH_LONG).show();
		}

		// Watchdog: if no recent-news result has launched home within 35 seconds, restartApp
		// schedules the process kill for 2 seconds later.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				if (launchPending == true) {
					restartApp();
				}
			}
		}, 35000);

	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	/**
	 * Runs once only: the flag is cleared first so a later call, and any pending restart, does
	 * nothing. If the home screen cannot be started the flag is set again, so the restart and
	 * the watchdog still end the process.
	 */
	public static void launchHome() {
		if (launchPending == true) {
			launchPending = false;
			try {
				// Sleeps two seconds before switching screens, which blocks whichever thread runs
				// the calling callback.
				Thread.sleep(2000);
				Intent intent = new Intent(currentActivity, HomeBAONET.class);
				currentActivity.startActivity(intent);
				currentActivity.finish();
			} catch (Exception e) {
				launchPending = true;
				restartApp();
			}
		}
	}

	/**
	 * A failure in any step is swallowed, so the later steps and the loaders still run.
	 */
	private void initStartupData() {
		try {
			computeDisplaySizes();
			setupImageLoader();
			loadAuxiliaryFeed();
		} catch(Exception e){}
	}

	private void setupImageLoader() {
		try {
			HistoryManager.setInstance(new HistoryManager(new ImageLoaderConfig(currentActivity)));
		} catch (Exception e) {}
	}

	private void computeDisplaySizes() {

		try {
			Display display = ((WindowManager)currentActivity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			DisplayMetrics metrics = new DisplayMetrics();
			display.getMetrics(metrics);
			//Chieu Dai, Chieu Rong.
			com.elvalin.baonet.util.AppUtils.screenWidth = metrics.widthPixels;
			com.elvalin.baonet.util.AppUtils.screenHeight = metrics.heightPixels;
			// Screen width in dp: for example, 1080 px at density 3.0 gives 360.
			com.elvalin.baonet.util.AppUtils.screenWidthDp = Math.round(com.elvalin.baonet.util.AppUtils.screenWidth / metrics.density);

			// Placeholder sizes come from the screen width: at 1080 px, 1080/4.2 floors to 257 and
			// 1080/4.8 gives 225.
			com.elvalin.baonet.util.AppUtils.placeholderWidth = (int) Math.floor(com.elvalin.baonet.util.AppUtils.screenWidth / 4.2D);

			com.elvalin.baonet.util.AppUtils.placeholderHeight = (int) Math.floor(com.elvalin.baonet.util.AppUtils.screenWidth / 4.8D);
		} catch (Exception e) {

		}
	}

	private void loadAuxiliaryFeed() {

			// EmptyCallback ignores both events, so the loaded result is not kept here.
			new ConfigLoader(ACTIVITY_NAME, new EmptyCallback()).load();

	}

	/**
	 * Only stores the popular-news array; nothing in this callback moves the splash forward.
	 */
	class PopularCallback implements CallbackHolder.LoadCallback {
		PopularCallback() {}

		public void onFinished() {}

		public void onResult(Object result) {
			popularItems = (ArticleItem[]) result;

		}
	}

	class SssFeedCallback implements CallbackHolder.LoadCallback {
		SssFeedCallback() {}

		public void onFinished() {}

		public void onResult(Object result) {
			featuredItems = (ArticleItem[]) result;
		}
	}

	public void loadRecentNews() {
		try {
			int max = 2;
			int min = 1;

			// Both branches build the same loader, and any choice other than 1 only logs the URL
			// first.
			int choice =  AppUtils.randomInt(max, min);
			if(choice == 1) {
				recentLoader = new ArticleListLoader(ACTIVITY_NAME, recentUrl, new RecentCallback());
			} else {
				AppUtils.logMessage(recentUrl);
				recentLoader = new ArticleListLoader(ACTIVITY_NAME, recentUrl, new RecentCallback());
			}
			recentLoader.load();
		} catch (Exception e) {}
	}

	public void loadPopularNews() {
		try {
			AppUtils.logMessage(popularUrl);
			loader = new ArticleListLoader(ACTIVITY_NAME, popularUrl, new PopularCallback());
			loader.load();
		} catch (Exception e) {}
	}

	public void loadCategoryNews() {
		try {
			categoryNames = StartActivity.appContext.getResources().getStringArray(R.array.catdiaphuong);
			// The bound passed as max is the array length minus 14, for example 6 when there are
			// 20 category names.
			int max = categoryNames.length-14;
			int min = 1;
			int index =  AppUtils.randomInt(max, min);
			categoryUrl = com.balysv.materialmenu.c.b_3 + categoryNames[index] + "/page/";
			// Appending 1 to the ".../page/" URL requests the first page of the chosen category.
			categoryLoader = new ArticleArrayLoader(ACTIVITY_NAME, (categoryUrl + "" + 1), new CategoryCallback());
			AppUtils.logMessage(categoryUrl);
			categoryLoader.load();
		} catch (Exception e) {}
	}

	class CategoryCallback implements CallbackHolder.LoadCallback {
		CategoryCallback() {}

		public void onFinished() {}

		public void onResult(Object result) {
			categoryItems = (ArticleItem[]) result;
			for (int i = 0; i < categoryItems.length; i++)
			{
				try
				{
					// Uses the first src="..." attribute in the body as the thumbnail: a body
					// containing <img src="a.jpg"> gives a.jpg, and a body with none gives "". An
					// item that throws, such as one with a null body, is skipped and the loop
					// continues.
					Matcher imgMatcher = Pattern.compile("src=\"(.*?)\"").matcher(categoryItems[i].body);
					if (imgMatcher.find())
					{
						categoryItems[i].thumbUrl = imgMatcher.group(1);
					}
					else {
						categoryItems[i].thumbUrl = "";
					}
				}
				catch (Exception e) {}

			}
		}
	}

	public void loadSssFeed()
	{
		try
		{
			// This reuses the static loader field from loadPopularNews and replaces that
			// reference; SssFeedCallback fills featuredItems.
			loader = new ArticleListLoader(ACTIVITY_NAME, "", new SssFeedCallback());
			loader.load();
		}
		catch (Exception e)
		{
			AppUtils.logMessage(e.toString() + "loi");
		}
	}
	/**
	 * Schedules a process kill two seconds ahead that happens only if launchPending is still true,
	 * so a successful launchHome in the meantime cancels it. new Handler() needs a thread with a
	 * Looper, and if it throws, the failure is only logged.
	 */
	public static void restartApp() {
		try {
			new Handler().postDelayed(new Runnable() {
				public void run() {
					if (launchPending == true) {
						android.os.Process.killProcess(android.os.Process.myPid());
						System.exit(1);
					}
				}
			}, 2000);
		} catch (Exception e) {
			AppUtils.logMessage("restart eror");
		}
	}

	class RecentCallback implements CallbackHolder.LoadCallback {
		RecentCallback() {}

		/**
		 * onFinished only logs; the splash moves on only through onResult.
		 */
		public void onFinished() {
			AppUtils.logMessage("ko tai duoc tin news");
		}
		public void onResult(Object result) {
			// Uses the same thumbnail extraction as CategoryCallback, and the first item also gets
			// a fixed source label. A null result throws before launchHome, which leaves the
			// watchdog to end the process.
			recentItems = (ArticleItem[]) result;
			for (int i = 0; i < recentItems.length; i++)
			{
				try
				{
					Matcher imgMatcher = Pattern.compile("src=\"(.*?)\"").matcher(recentItems[i].body);
					if (imgMatcher.find())
					{
						recentItems[i].thumbUrl = imgMatcher.group(1);
					}
					else {
						recentItems[i].thumbUrl = "";
					}
				}
				catch (Exception e) {}
				if(i==0) {
					recentItems[i].source = "Vừa cập nhật";
				}
			}
			// Called after every item has been processed, so home starts with the thumbnails
			// already set; an empty array still launches home.
			launchHome();
		}

	}

	class EmptyCallback implements CallbackHolder.LoadCallback {
		EmptyCallback() {}

		public void onFinished() {}

		public void onResult(Object result) {}
	}

	class BaomoiCallback implements CallbackHolder.LoadCallback {
		BaomoiCallback() {}

		public void onFinished() {}

		public void onResult(Object result) {
			baomoiItems = (FeedArticle[]) result;
		}
	}

	public void loadBaomoiFeed() {
			baomoiLoader = new CategoryLoader(ACTIVITY_NAME, baomoiUrl, new BaomoiCallback());
			baomoiLoader.load();
	}

	/**
	 * From KitKat on, makes the status bar translucent and places a coloured view of status-bar
	 * height into the decor view. On older versions it does nothing.
	 */
	public static void applyStatusBarTint() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			try {
				Window window = currentActivity.getWindow();
				window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				int statusBarHeight = AppUtils.getStatusBarHeight(currentActivity.getApplicationContext());
				View statusBarView = new View(currentActivity);
				statusBarView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				statusBarView.getLayoutParams().height = statusBarHeight;
				((ViewGroup) window.getDecorView()).addView(statusBarView);

				// Chooses the colour the same way as onCreate: "1" forces the default, otherwise
				// themeColor is used, with a fixed fallback colour if themeColor cannot be parsed.
				if((AppUtils.getPreference(currentActivity, "color")).equalsIgnoreCase("1")) {
					statusBarView.setBackgroundColor(Color.parseColor("#446261"));
				} else {
					try {
						statusBarView.setBackgroundColor(Color.parseColor(application.themeColor));
					}  catch (Exception e) {
						statusBarView.setBackgroundColor(Color.parseColor("#EC2328"));
					}
				}
			} catch (Exception e) {}
		}
	}

}
