/*
 * Shows a grid of news sources and lets the user reorder them by drag and drop or open one. The
 * list comes either from the array preloaded by StartActivity or, when that array has fewer than
 * four entries or reading it throws, from a CategoryLoader request answered by RemoteListCallback.
 * Both paths walk the source array from its end, prefix a host to each image link, substitute a
 * fixed logo for two title markers and skip titles containing any of fifteen markers, then create
 * a new CategoryAdapter and attach it on the UI thread. Static view, context and list fields are
 * shared by every instance and by applyColorTheme. Taps and drops work as a debounced
 * SelectCategoryTask and per-item PositionUpdateTasks, with the tapped item's key stored as text.
 */
package com.elvalin.baonet.articlelist;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.elvalin.baonet.AppUtils;
import com.elvalin.baonet.HomeBAONET;
import com.elvalin.baonet.R;
import com.elvalin.baonet.StartActivity;
import com.elvalin.baonet.article.ClickCounter;
import com.elvalin.baonet.basemore.CallbackHolder;
import com.elvalin.baonet.dragcat.CategoryAdapter;
import com.elvalin.baonet.dragcat.CategoryItem;
import com.elvalin.baonet.dragcat.CoolDragAndDropGridView;
import com.elvalin.baonet.dragcat.ScrollViewTouchHandler;
import com.elvalin.baonet.dto.FeedArticle;
import com.elvalin.baonet.loader.CategoryLoader;

import java.util.LinkedList;
import java.util.List;

/**
 * The fragment is itself the grid's click, long-click and drag-and-drop listener; the lint warning
 * about fragment constructors is suppressed.
 */
@SuppressLint("ValidFragment")
public class RemoteCategoryFragment extends Fragment implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
		CoolDragAndDropGridView.DragAndDropListener {

	/**
	 * Rebuilt on every successful load; a(Bundle), onDropItem and onItemClick assume it is
	 * non-null and matches categoryItems.
	 */
	static CategoryAdapter categoryAdapter;
	static CoolDragAndDropGridView gridView;
	/**
	 * Backing list of the grid, rebuilt as a LinkedList by both load paths and reordered in place
	 * by onDropItem.
	 */
	static List<CategoryItem> categoryItems;
	static int columnCount = 1;
	/**
	 * Text form of the tapped item's key, written by the SelectCategoryTask constructor together
	 * with categoryName.
	 */
	public static String categoryId = "";
	/**
	 * appContext and hostActivity hold the context and activity of the most recently created view
	 * and are overwritten on every onCreateView.
	 */
	static Context appContext;
	static Activity hostActivity;
	/**
	 * Tap gate: onItemClick clears it and a delayed runnable sets it again after 1500 ms.
	 */
	static boolean clickEnabled = true;
	static TextView hintText;

	public static String categoryName = "";
	/**
	 * rootView and hintText are read by the static applyColorTheme, so it must run only after
	 * onCreateView has assigned them.
	 */
	static View rootView;
	public static ScrollView scrollView;
	public static FrameLayout contentFrame;
	/**
	 * Loader last started by loadFromApi.
	 */
	public static CategoryLoader apiRequest;
	/**
	 * Array from the last API result; onResult rewrites its image links in place.
	 */
	public static FeedArticle[] newsItems;
	/**
	 * Tag handed to CategoryLoader as its first argument.
	 */
	private static final String activityTag = "StartActivity";
	Dialog loadingDialog;
	int loadState = 0; // 0: ok, 2: network error
	/**
	 * Endpoint handed to CategoryLoader.
	 */
	String apiUrl = "http://news-api.example/api/bao";

	@SuppressLint("ValidFragment")
	public RemoteCategoryFragment() {
	}

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.catlistdiaphuong_activity,
				container, false);

		appContext = getContext();
		hostActivity = getActivity();

		initLoadingDialog();

		// A "list" preference equal to "1" ignoring case gives two columns; any other value gives
		// one.
		if (AppUtils.getPreference(getContext(), "list").equalsIgnoreCase("1")) {
			columnCount = 2;
		} else
			columnCount = 1;

		contentFrame = (FrameLayout) rootView
				.findViewById(R.id.content_framecatediaphuong);
		scrollView = (ScrollView) rootView.findViewById(R.id.scrollView);
		gridView = (CoolDragAndDropGridView) rootView
				.findViewById(R.id.coolDragAndDropGridView);
		// onItemLongClick starts a drag that ends in onDropItem; taps go to onItemClick.
		gridView.setDragAndDropListener(this);
		gridView.setOnItemClickListener(this);
		gridView.setOnItemLongClickListener(this);
		hintText = (TextView) rootView.findViewById(R.id.txtbamgiuchuyenmuc);

		// onCreateView runs on the UI thread, where runOnUiThread runs the action at once, so the
		// preloaded path has attached its adapter before applyColorTheme runs.
		getActivity().runOnUiThread(new Runnable() {
			public void run() {
				// A missing preloaded array makes the length check throw, and the outer catch
				// turns that into an API load.
				try {

					// preloaded list too short: fetch it from the API instead
					if (StartActivity.baomoiItems.length < 4) {
						AppUtils.log("koload kip");
						loadFromApi();
					} else {

						AppUtils.log("load ok");
						categoryItems = new LinkedList<CategoryItem>();

						try {
							// Walks from last to first, so the grid shows the preloaded entries
							// reversed; with 5 entries, index 4 becomes the first tile.
							for (int i = StartActivity.baomoiItems.length - 1; i >= 0; i--) {
								// The host is prefixed to a copy of the link, so the shared preloaded
								// array keeps its own links for the next pass.
								String imageLink = "http://news-api.example"
										+ StartActivity.baomoiItems[i].imageLink;

								// Titles containing either of two markers get a fixed logo link
								// instead of the prefixed one; if both match, the second check
								// wins.
								if (StartActivity.baomoiItems[i].title
										.contains("plo.vn")) {
									imageLink = "http://bc.com.vn/baochi/uploads/press/2011_10/logo_bao_phapluatvathoidai.png";

								}
								if (StartActivity.baomoiItems[i].title
										.contains("ndh.vn")) {
									imageLink = "http://beta.ndh.vn/images/logo_NDH.png";

								}
								// these sources are left out of the grid
								if (!StartActivity.baomoiItems[i].title
										.contains("vneconomy.vn")
										&& !StartActivity.baomoiItems[i].title
												.contains("tuoitre.vn")
										&& !StartActivity.baomoiItems[i].title
												.contains("toquoc.vn")

										&& !StartActivity.baomoiItems[i].title
												.contains("thanhnien.vn")
										&& !StartActivity.baomoiItems[i].title
												.contains("svvn.vn")
										&& !StartActivity.baomoiItems[i].title
												.contains("saoonline.vn")
										&& !StartActivity.baomoiItems[i].title
												.contains("nongnhiep.vn")
										&& !StartActivity.baomoiItems[i].title
												.contains("nguoiduatin.vn")
										&& !StartActivity.baomoiItems[i].title
												.contains("ngaynay.vn")
										&& !StartActivity.baomoiItems[i].title
												.contains("laodong.com.vn")
										&& !StartActivity.baomoiItems[i].title
												.contains("giadinhvietnam.com")
										&& !StartActivity.baomoiItems[i].title
												.contains("doanhnghiepvn.vn")
										&& !StartActivity.baomoiItems[i].title
												.contains("antt.vn")
										&& !StartActivity.baomoiItems[i].title
												.contains("autodaily.vn")
										&& !StartActivity.baomoiItems[i].title
												.contains("mt.gov.vn")) {
									// Reached only when none of the fifteen markers appears in the
									// title; contains is a case-sensitive substring test.
									categoryItems.add(new CategoryItem(
											imageLink,
											1,
											StartActivity.baomoiItems[i].title,
											StartActivity.baomoiItems[i].articleId,
											0));
								}
							}

							// A new adapter is created only if the loop finishes; an exception
							// inside it leaves categoryAdapter as it was.
							categoryAdapter = new CategoryAdapter(appContext,
									categoryItems);

						} catch (Exception e) {
						}
						// Already on the UI thread, so this runs immediately and attaches whatever
						// adapter categoryAdapter holds at that point.
						getActivity().runOnUiThread(new Runnable() {
							public void run() {
								gridView.setScrollHandler(new ScrollViewTouchHandler(scrollView));
								gridView.setAdapter(categoryAdapter);
							}
						});

					}
				} catch (Exception e) {
					// Any exception outside the inner try falls back to the network load.
					loadFromApi();
				}
			}
		});

		applyColorTheme();
		return rootView;
	}

	@Override
	public void a(Bundle bundle) {
		// Redraws the grid from categoryItems; needs an adapter from one of the load paths.
		categoryAdapter.notifyDataSetChanged();

	}

	@Override
	public void onDragItem(int position) {

	}

	@Override
	public void onDraggingItem(int oldPosition, int newPosition) {

	}

	@Override
	public boolean a(Menu menu) {

		return true;
	}

	// category move
	@Override
	public void onDropItem(int oldPosition, int newPosition) {
		// Equal positions mean nothing moved, so neither the list, the stored positions nor the
		// grid change.
		if (oldPosition != newPosition) {
			// remove returns the dragged item and add reinserts it; dragging from 3 to 1 in [A, B,
			// C, D] gives [A, B, C] after the remove, then [A, D, B, C].
			categoryItems.add(newPosition, categoryItems.remove(oldPosition));
			if (oldPosition != newPosition) {
				// Every item is given its position, because a move shifts all items between the
				// two indexes.
				for (int i = 0; i < categoryItems.size(); i++) {

					int catId = categoryItems.get(i).getCategoryId();
					AppUtils.log(catId + "--------" + i + "1");
					// Id 100 keeps its position in the "poslove" preference as a 0-based index;
					// every other id gets a 1-based position through updateCategoryPosition.
					if (catId != 100) {
						updateCategoryPosition(getContext(), catId, i + 1);
					} else {
						// savePosition for lovelist from categoryList
						AppUtils.savePreference(getContext(), "poslove", "" + i);
					}

				}
			}

			categoryAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public boolean isDragAndDropEnabled(int position) {

		return true;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int pos,
			long id) {
		// A long press starts dragging; returning false reports the event as not consumed.
		gridView.startDragAndDrop();
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The shared click counter is reset on every tap, including taps the gate then ignores.
		ClickCounter.count = 0;
		if (clickEnabled) {
			clickEnabled = false;

			HomeBAONET.resetTitleViews();

			selectCategory(position);

			// The Handler is created on the UI thread, so the gate reopens there 1500 ms later.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					clickEnabled = true;
				}
			}, 1500);
		}
	}

	public void loadFromApi() {
		// Each call builds a new loader with the fixed tag, the endpoint and a fresh callback, and
		// keeps it in the static apiRequest.
		apiRequest = new CategoryLoader(activityTag, apiUrl,
				new RemoteListCallback());
		apiRequest.load();

	}

	/**
	 * Loader callback that turns the returned array into grid items with the same filters as the
	 * preloaded path.
	 */
	class RemoteListCallback implements CallbackHolder.LoadCallback {
		@Override
		public void onResult(Object result) {

			categoryItems = new LinkedList<CategoryItem>();

			// The result must be a FeedArticle[]; the cast sits outside the try, so any other type
			// throws out of onResult.
			newsItems = (FeedArticle[]) result;

			try {
				// Reversed order and host prefixing, as in the preloaded path.
				for (int i = newsItems.length - 1; i >= 0; i--) {
					// Unlike the preloaded path, the prefixed link is written back into the
					// element, so newsItems keeps the prefixed links afterwards.
					newsItems[i].imageLink = "http://news-api.example"
							+ newsItems[i].imageLink;

					// Either of two title markers replaces the link with a fixed logo; if both
					// match, the second check wins.
					if (newsItems[i].title.contains("plo.vn")) {
						newsItems[i].imageLink = "http://bc.com.vn/baochi/uploads/press/2011_10/logo_bao_phapluatvathoidai.png";

					}
					if (newsItems[i].title.contains("ndh.vn")) {
						newsItems[i].imageLink = "http://beta.ndh.vn/images/logo_NDH.png";

					}
					// these sources are left out of the grid
					if (!newsItems[i].title.contains("vneconomy.vn")
							&& !newsItems[i].title.contains("tuoitre.vn")
							&& !newsItems[i].title.contains("toquoc.vn")

							&& !newsItems[i].title.contains("thanhnien.vn")
							&& !newsItems[i].title.contains("svvn.vn")
							&& !newsItems[i].title.contains("saoonline.vn")
							&& !newsItems[i].title.contains("nongnhiep.vn")
							&& !newsItems[i].title.contains("nguoiduatin.vn")
							&& !newsItems[i].title.contains("ngaynay.vn")
							&& !newsItems[i].title.contains("laodong.com.vn")
							&& !newsItems[i].title.contains("giadinhvietnam.com")
							&& !newsItems[i].title.contains("doanhnghiepvn.vn")
							&& !newsItems[i].title.contains("antt.vn")
							&& !newsItems[i].title.contains("autodaily.vn")
							&& !newsItems[i].title.contains("mt.gov.vn")) {
						// Only titles free of all fifteen markers reach here.
						categoryItems.add(new CategoryItem(newsItems[i].imageLink,
								1, newsItems[i].title, newsItems[i].articleId, 0));
					}
				}

				// Replaced only when the whole loop succeeds; otherwise the previous adapter
				// stays.
				categoryAdapter = new CategoryAdapter(appContext,
						categoryItems);

			} catch (Exception e) {
			}

			// runOnUiThread makes the attach happen on the UI thread, whichever thread delivers
			// the result; getActivity() must still return the host.
			getActivity().runOnUiThread(new Runnable() {
				public void run() {
					gridView.setScrollHandler(new ScrollViewTouchHandler(scrollView));
					gridView.setAdapter(categoryAdapter);
				}
			});

		}

		@Override
		public void onFinished() {

		}
	}

	@SuppressLint("NewApi")
	public void updateCategoryPosition(Context context, int id, int pos) {
		// Offline the new position is dropped and no task starts.
		if (AppUtils.isOnline(context)) {
			// On HONEYCOMB and later the pool executor lets the tasks from one drop run in
			// parallel instead of queued; older versions use execute().
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				new PositionUpdateTask(
						id, pos).executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				new PositionUpdateTask(
						id, pos).execute();
			}
		}
	}

	// asynctask savePosition
	public class PositionUpdateTask extends AsyncTask<Void, Void, Void> {
		/**
		 * The category id; catPosition below is its 1-based position.
		 */
		int catId = 0;
		int catPosition = 0;

		public PositionUpdateTask(int id, int pos) {
			this.catId = id;
			this.catPosition = pos;
		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Void doInBackground(Void... params) {
			// Runs on a background thread.
			saveCategoryOrder(catId, catPosition);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}

	}

	private void saveCategoryOrder(int id, int pos) {

	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@SuppressLint("NewApi")
	public void selectCategory(int pos) {
		// Starts a SelectCategoryTask only when online; an offline tap does nothing beyond what
		// onItemClick already did.
		if (AppUtils.isOnline(getActivity())) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				new SelectCategoryTask(
						pos).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				new SelectCategoryTask(
						pos).execute();
			}
		}
	}

	public class SelectCategoryTask extends AsyncTask<Void, Void, Void> {
		int categoryIndex = 0;

		public SelectCategoryTask(int pos) {
			this.categoryIndex = pos;
			// Runs on the caller's thread before the task starts, so the id and name change even
			// if the device is later found offline; an out-of-range position throws here.
			categoryId = categoryItems.get(categoryIndex).getCategoryKey() + "";
			AppUtils.log(categoryId + "-----cat id");
			categoryName = categoryItems.get(categoryIndex).getCategoryName();
			AppUtils.log(categoryName);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected Void doInBackground(Void... params) {

			// Connectivity is checked again because it can change between selectCategory and this
			// background step.
			if (AppUtils.isOnline(hostActivity)) {
				final HotArticleListFragment mainFragment = new HotArticleListFragment();
				// The new fragment receives the grid position, not the stored key.
				mainFragment.categoryIndex = categoryIndex;

				// The transaction and the toolbar changes are posted to the UI thread; nothing
				// changes once this fragment has left its activity, and the transaction still
				// goes through when the activity has saved its state meanwhile.
				hostActivity.runOnUiThread(new Runnable() {
					public void run() {
						if (getActivity() == null) {
							return;
						}
						getActivity()
								.getSupportFragmentManager()
								.beginTransaction()
								.replace(R.id.content_framecatediaphuong,
										mainFragment, "mainFragment")
								.commitAllowingStateLoss();
						try {
							// With a source open, the pager can't be swiped, the side menu can't
							// slide and the title shows the source name.
							HomeBAONET.horizontalViewPager.setSwipeEnabled(false);
							HomeBAONET.categoryTitle
									.setText(categoryItems.get(categoryIndex)
											.getCategoryName());
							HomeBAONET.menuText.setText("Trở về");
							HomeBAONET.setToolbarState(1);
							HomeBAONET.slidingMenu.setSlidingEnabled(false);

							// Zero-by-zero layout params shrink the horizontal tab bar to no size.
							FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(0, 0);
							HomeBAONET.horizontalTabBar
									.setLayoutParams(params);

						} catch (Exception e) {
							// Failures on the home screen's static views are only logged; the
							// transaction has already been committed.
							AppUtils.log(e.toString());
						}

					}
				});
			} else {
				// Reset to 0 in onPostExecute.
				loadState = 2;

			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Dismissal waits 300 ms on the UI thread after the background step ends.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					loadingDialog.dismiss();
				}
			}, 300);
			loadState = 0;
		}
	}

	public void initLoadingDialog() {
		// Uses getContext(), so it must be called while the fragment is attached.
		loadingDialog = new Dialog(getContext());
		loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		loadingDialog.setContentView(R.layout.diablog_loading);
		// A transparent window background leaves only the layout's own content visible.
		loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		loadingDialog.setCanceledOnTouchOutside(false);
	}

	public static void applyColorTheme() {
		// A "color" preference equal to "1" in any case gives a black background; any other value
		// gives light gray.
		if (AppUtils.getPreference(appContext, "color").equalsIgnoreCase("1")) {
			rootView.setBackgroundColor(Color.BLACK);
			// Hint text is gray in both themes; only the background depends on the "color"
			// preference.
			hintText.setTextColor(Color.GRAY);
		} else {
			rootView.setBackgroundColor(Color.parseColor("#e3e3e3"));
			hintText.setTextColor(Color.GRAY);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	public void restartApp() {
		try {
			// Relaunches through the package's launch intent, obtained from the host activity's
			// base context.
			startActivity(this.getActivity().getBaseContext()
					.getPackageManager().getLaunchIntentForPackage(
							this.getActivity().getBaseContext()
									.getPackageName()));
		} catch (Exception e) {
			// If the relaunch throws, a long toast is shown and the process is killed, with
			// System.exit(1) after it.
			Toast.makeText(
					getContext(),
					"Tốc độ mạng chậm hoặc đang bảo trì server, xin lỗi vì bất tiện này !",
					Toast.LENGTH_LONG).show();
			Process.killProcess(Process.myPid());
			System.exit(1);
		}
	}
}
