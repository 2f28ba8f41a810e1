/*
 * Shows a fixed grid of regional categories read from bundled string-array resources, and lets the
 * user reorder them by drag and drop or open one. onCreateView inflates the layout, fills the
 * static view and context fields, builds the list through loadLocalCategories and applies the
 * color preference. Those static fields are shared by every instance and by the static methods, so
 * applyColorTheme and loadLocalCategories rely on a view having been created first. A tap passes
 * through a timed gate in onItemClick to selectCategory, whose SelectCategoryTask records the
 * chosen id and name and swaps a HotArticleListFragment into the content frame while adjusting the
 * home screen's toolbar. A drop reorders the shared list and hands each item's new position to a
 * PositionUpdateTask, or, for id 100, to a preference.
 */
package com.elvalin.baonet.articlelist;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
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
import com.elvalin.baonet.article.ClickCounter;
import com.elvalin.baonet.dragcat.CategoryAdapter;
import com.elvalin.baonet.dragcat.CategoryItem;
import com.elvalin.baonet.dragcat.CoolDragAndDropGridView;
import com.elvalin.baonet.dragcat.ScrollViewTouchHandler;
import com.elvalin.baonet.loader.ArticleListLoader;

import java.util.LinkedList;
import java.util.List;

/**
 * The fragment is itself the grid's click, long-click and drag-and-drop listener; the lint warning
 * about fragment constructors is suppressed.
 */
@SuppressLint("ValidFragment")
public class LocalCategoryFragment extends Fragment implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
		CoolDragAndDropGridView.DragAndDropListener {

	/**
	 * Adapter over categoryItems, replaced on each loadLocalCategories call; the
	 * notifyDataSetChanged calls below assume it is non-null.
	 */
	static CategoryAdapter categoryAdapter;
	static CoolDragAndDropGridView gridView;
	/**
	 * Backing list of the grid, a LinkedList rebuilt by loadLocalCategories; onDropItem reorders
	 * it in place and SelectCategoryTask reads it by tapped position.
	 */
	static List<CategoryItem> categoryItems;
	/**
	 * 2 when the "list" preference equals "1" ignoring case, otherwise 1.
	 */
	static int columnCount = 1;
	/**
	 * Id of the last tapped category, written by the SelectCategoryTask constructor together with
	 * categoryName.
	 */
	public static int categoryId = 0;
	/**
	 * appContext and hostActivity hold the context and activity of the most recently created view
	 * and are overwritten on every onCreateView.
	 */
	static Context appContext;
	static Activity hostActivity;
	/**
	 * Tap gate: onItemClick clears it and a delayed runnable sets it again after 1500 ms, so taps
	 * inside that window are ignored.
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
	public static ArticleListLoader localRequest;
	/**
	 * Built by initLoadingDialog and dismissed by SelectCategoryTask.onPostExecute.
	 */
	Dialog loadingDialog;
	int loadState = 0; // 0: ok, 2: network error

	@SuppressLint("ValidFragment")
	public LocalCategoryFragment() {
	}

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.catlistdiaphuong_activity,
				container, false);

		// Kept in static fields so the static loadLocalCategories and applyColorTheme can reach
		// them.
		appContext = getContext();
		hostActivity = getActivity();

		initLoadingDialog();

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

		try {
			// onCreateView runs on the UI thread, where runOnUiThread runs the action at once, so
			// the grid is filled before applyColorTheme runs and before the view is returned.
			hostActivity.runOnUiThread(new Runnable() {
				public void run() {

					loadLocalCategories();
				}
			});

		} catch (Exception e) {
			// An exception thrown while building the grid lands here and relaunches the app, or
			// kills the process if the relaunch fails.
			restartApp();
		}

		applyColorTheme();
		return rootView;
	}

	@Override
	public void a(Bundle bundle) {
		// Redraws the grid from categoryItems; needs the adapter created by loadLocalCategories.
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
			// remove returns the dragged item and add reinserts it at the target index; dragging
			// from 0 to 2 in [A, B, C, D] gives [B, C, D] after the remove and [B, C, A, D] after
			// the add.
			categoryItems.add(newPosition, categoryItems.remove(oldPosition));
			if (oldPosition != newPosition) {
				// Every item is given its position, not only the moved one, because a move shifts
				// all items between the two indexes.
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
		 * Category id and its 1-based position, as passed to updateCategoryPosition.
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

	/**
	 * Starts a SelectCategoryTask only when online; an offline tap does nothing beyond what
	 * onItemClick already did.
	 */
	@SuppressLint("NewApi")
	public void selectCategory(int pos) {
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

	/**
	 * Opens the tapped region in HotArticleListFragment inside this fragment's content frame.
	 */
	public class SelectCategoryTask extends AsyncTask<Void, Void, Void> {
		int categoryIndex = 0;

		public SelectCategoryTask(int pos) {
			this.categoryIndex = pos;
			// Runs on the caller's thread before the task starts, so the static id and name change
			// even if doInBackground later finds the device offline; an out-of-range position
			// throws here.
			categoryId = categoryItems.get(categoryIndex).getCategoryId();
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
				// The new fragment receives the grid position, not the category id.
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
							// With a category open, the pager can't be swiped, the side menu can't
							// slide and the title shows the category name.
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

	// builds the grid from the bundled regional category resources
	public static void loadLocalCategories() {
		// Each call replaces the list and adapter, so any earlier drag order shown on screen is
		// lost.
		categoryItems = new LinkedList<CategoryItem>();
		String[] cataNameList_diaphuong, cataDescList_diaphuong, cataImagesList_diaphuong;
		Resources res = appContext.getResources();
		cataDescList_diaphuong = res.getStringArray(R.array.titdiaphuong);
		cataNameList_diaphuong = res.getStringArray(R.array.catdiaphuong);
		cataImagesList_diaphuong = res.getStringArray(R.array.IMGdiaphuong);

		// The count comes from the name array; the description and image arrays are indexed with
		// the same i and must be at least as long.
		int len = cataNameList_diaphuong.length;
		for (int i = 0; i < len; i++) {
			// Each item takes its image from the image array and both text arguments from the
			// description array; the name array only sets the count.
			categoryItems.add(new CategoryItem(cataImagesList_diaphuong[i], 1,
					cataDescList_diaphuong[i], cataDescList_diaphuong[i], 0));
		}
		categoryAdapter = new CategoryAdapter(appContext,
				categoryItems);

		// The grid gets the enclosing ScrollView through a ScrollViewTouchHandler before the
		// adapter is attached.
		gridView.setScrollHandler(new ScrollViewTouchHandler(scrollView));
		gridView.setAdapter(categoryAdapter);

	}
}
