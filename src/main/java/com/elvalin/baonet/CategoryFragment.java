/*
 * Shows a draggable grid of news-category tiles and, when a tile is tapped, loads that category's
 * content into a frame inside the same layout. onCreateView stores the view, activity and widgets
 * in static fields. loadNativeAd, which also builds the tile list and adapter, reads those fields,
 * and applyColorScheme and the task classes depend on them being set first. A tap runs
 * CategoryOpenTask, which picks the target by category id (111 switches the host's pager, 100
 * opens saved articles) and posts the fragment change to the UI thread. Dropping a dragged tile
 * reorders the list and saves every tile's position.
 */
package com.elvalin.baonet;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.google.gson.Gson;
import com.elvalin.baonet.article.SavedFragment;
import com.elvalin.baonet.article.ArticleListFragment;
import com.elvalin.baonet.article.ClickCounter;
import com.elvalin.baonet.dragcat.CategoryAdapter;
import com.elvalin.baonet.dragcat.CategoryItem;
import com.elvalin.baonet.dragcat.CoolDragAndDropGridView;
import com.elvalin.baonet.dragcat.ScrollViewTouchHandler;
import com.elvalin.baonet.dto.ArticleItem;

import java.util.LinkedList;
import java.util.List;

@SuppressLint("ValidFragment")
public class CategoryFragment extends Fragment implements CoolDragAndDropGridView.DragAndDropListener, AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener {

    public CategoryFragment() {

    }

    /**
     * These fields are static, so every instance and the static methods share the values last set
     * in onCreateView; loadNativeAd and applyColorScheme fail if they run before it.
     */
    static Context context;
    static Activity activity;
    static CoolDragAndDropGridView gridView;
    static List<CategoryItem> categories;
    public static int savedArticleCount;
    static CategoryAdapter adapter;
    public static int currentCatId;
    static TextView hintText;
    /**
     * Cleared on a tap and set again 1500 ms later, so any taps in between are ignored.
     */
    static boolean canClick = true;
    public static String selectedCatName = "";
    public static NativeAd nativeAd;
    static View rootView;
    public Typeface typeface;//font
    public static ScrollView scrollView;
    public static FrameLayout contentFrame;
    Dialog loadingDialog;
    public static Gson gson = new Gson();
    /**
     * Set to 2 when a category is opened offline, and reset to 0 in onPostExecute.
     */
    int loadState = 0;
    /**
     * Holds 2 when the "list" preference is "1", otherwise 1.
     */
    static int layoutMode = 1;

    @Override
    @SuppressLint("NewApi")
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.catlist_activity, container, false);
        context = getContext();
        activity = getActivity();
        this.typeface = Typeface.createFromAsset(HomeBAONET.appContext.getAssets(), "agency.ttf");
        createLoadingDialog();
        if (AppUtils.getPreference(getContext(), "list").equalsIgnoreCase("1")){
            layoutMode = 2;
        }else  {
            layoutMode = 1;
        }
        contentFrame = (FrameLayout) rootView.findViewById(R.id.content_framecate);
        scrollView = (ScrollView) rootView.findViewById(R.id.scrollView);
        gridView = (CoolDragAndDropGridView)rootView.findViewById(R.id.coolDragAndDropGridView);

        gridView.setDragAndDropListener(this); //CoolDragAndDropGridView
        gridView.setOnItemClickListener(this);
        gridView.setOnItemLongClickListener(this);

        hintText = (TextView) rootView.findViewById(R.id.txtbamgiuchuyenmuc);

        // onCreateView runs on the UI thread, so runOnUiThread runs loadNativeAd immediately. Any
        // exception it throws, including one from a null activity, lands in this catch and
        // relaunches the app.
        try {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadNativeAd();
                }
            });
        } catch (Exception ex){
            restartApp();
        }
        // Must come after the hintText lookup, because applyColorScheme recolors that view.
        applyColorScheme();
        return rootView;
    }

    /**
     * Besides requesting the ad, builds the whole tile list in display order and then installs a
     * new adapter. The order is the Clip - Live tile (id 111) first, then one tile per action-bar
     * entry from index 1, then the saved-articles tile (id 100) last.
     */
    public static void loadNativeAd(){
        nativeAd = new NativeAd(activity, "YOUR_FB_PLACEMENT_ID");
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Runs when the ad arrives: renders it with the palette in
                // application.adViewAttributes and appends it to the container in rootView.
                View adView = NativeAdView.render(activity, nativeAd, NativeAdView.Type.HEIGHT_400, application.adViewAttributes);
                LinearLayout nativeAdContainer = (LinearLayout) rootView.findViewById(R.id.native_ad_containercat);
                nativeAdContainer.addView(adView);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        // load the ad
        nativeAd.loadAd();

        // Stays 0 when featuredItems cannot be read, and then no featured thumbnails are copied.
        int catCount = 0;
        try {
            catCount = StartActivity.featuredItems.length;
            AppUtils.logDebug(catCount + " chieu day mang");
        } catch (Exception ex){

        }
        categories = new LinkedList<CategoryItem>();
        savedArticleCount = countSavedArticles();
        String[] catimages = new String[13];
        if(catCount > 0){
            // Slot i of catimages holds the image for action tile i, taken from the featured item
            // shown beside it. An index past the array's end throws and stops the copying. With 8
            // featured items, slots 1 to 5 are filled (from indices 6, 1, 3, 5 and 0) and slots 6
            // to 11 stay null.
            try {
                catimages[1] = StartActivity.featuredItems[6].thumbUrl;//1
                catimages[2] = StartActivity.featuredItems[1].thumbUrl;//2
                catimages[3] = StartActivity.featuredItems[3].thumbUrl;//3
                catimages[4] = StartActivity.featuredItems[5].thumbUrl;//4
                catimages[5] = StartActivity.featuredItems[0].thumbUrl;//5

                catimages[6] = StartActivity.featuredItems[11].thumbUrl;//6
                catimages[7] = StartActivity.featuredItems[4].thumbUrl;//7
                catimages[8] = StartActivity.featuredItems[2].thumbUrl;//8

                catimages[9] = StartActivity.featuredItems[7].thumbUrl;//9
                catimages[10] = StartActivity.featuredItems[10].thumbUrl;//10
                catimages[11] = StartActivity.featuredItems[8].thumbUrl;//11
            } catch (Exception ex){

            }
        }
        catimages[12] = "drawable://2131230822";
        String[] actionKeys = context.getResources().getStringArray(R.array.arr_action_bar_list_values);
        String[] actionTitles = context.getResources().getStringArray(R.array.arr_action_bar_list);
        int actionkeysCount = actionKeys.length;
        int randomImgKey = AppUtils.randomInt(14,1);
        String storedImage1 =AppUtils.getPreference(context, "img1");
        try {
            String[] images = new String[5];
            images[0] = "http://image.sggp.org.vn/w570/Uploaded/tknhutminh/2018_01_15/tac-hai-cua-xem-tv_QATO.jpg";
            images[1] = "http://media.doisongphapluat.com/thumb_x500x/352/2014/5/9/thoi-quen-xem-tivi-cua-cha-me-anh-huong-truc-tiep-toi-tre.jpg";
            images[2] = "https://dangky3g.net/wp-content/uploads/2015/03/mobile-tv-3mang.jpg";
            images[3] = "https://cdn.tgdd.vn/Files/2014/10/31/577751/football-mode-la-gi-11-318x154.jpg";
            images[4] = "https://kenh14cdn.com/thumb_w/600/2016/f3-1455882824592.jpg";
            int randomImgVideoKey = AppUtils.randomInt(4,0);
            // This tile gets one of the five fixed images, chosen by randomInt, and id 111, the id
            // CategoryOpenTask sends to the pager instead of loading a list.
            categories.add(new CategoryItem(images[randomImgVideoKey], 1, "Clip - Live","", 111));
        } catch (Exception ex){

        }
        // Index 0 of both arrays is skipped. When the "img1" preference holds more than one
        // character, every tile takes its image from the "img"+i preference instead of catimages.
        // Each action key must parse as an integer, because it becomes the category id.
        for (int i=1; i < actionkeysCount; i++ ){
            if (storedImage1 != null && storedImage1.length() > 1 ){
                categories.add(new CategoryItem(AppUtils.getPreference(context, "img"+i), 1,actionTitles[i],actionTitles[i], Integer.parseInt(actionKeys[i])));
            }else {
                categories.add(new CategoryItem(catimages[i], 1,actionTitles[i],actionTitles[i], Integer.parseInt(actionKeys[i])));
            }
        }
        // savedArticleCount
        try {
            // The saved tile's second text is the saved-article count as a string, for example
            // "3".
            categories.add(new CategoryItem("", 1, "Tin chọn lọc",""+savedArticleCount, 100));
        } catch (Exception ex) {

        }
        adapter = new CategoryAdapter(context, categories);
        gridView.setScrollHandler(new ScrollViewTouchHandler(scrollView));
        gridView.setAdapter(adapter);
    }

    @Override
    public void a(Bundle bundle) {
        adapter.notifyDataSetChanged();
    }

    private void persistCategoryOrder(int catId, int catPosition) {

    }
    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Any tile can be dragged, because isDragAndDropEnabled returns true for every position.
        // Returning false leaves the long click unconsumed.
        gridView.startDragAndDrop();
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // ClickCounter.count is reset on every tap, even on one the guard below drops.
        ClickCounter.count = 0;
        if (canClick){ //anti - duplicated AsyncTask execution
            canClick = false;
            HomeBAONET.resetTitleViews();
            openCategory(position);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    canClick = true;
                }
            }, 1500);
        }
    }
    @Override
    public boolean isDragAndDropEnabled(int position) {
        return true;
    }

    @Override
    public boolean a(Menu menu) {
        return true;
    }

    @Override
    public void onDraggingItem(int from, int to) {

    }

    @Override
    public void onDragItem(int position) {

    }
    /**
     * Moves the tile at index from so that it ends up at index to, then saves every tile's
     * position. Each category id gets its 1-based position, except id 100, whose 0-based index
     * goes to "poslove". Moving index 0 to 2 in [A, B, C] gives [B, C, A] and saves 1, 2, 3.
     */
    @Override
    public void onDropItem(int from, int to) {
        if (from != to) {
            categories.add(to, categories.remove(from));
            if (from != to){
                for (int j = 0; j < categories.size(); j++){
                    int catId = categories.get(j).getCategoryId();
                    AppUtils.logDebug(catId+"--------"+j+"1");
                    if (catId != 100){
                        saveCategoryOrder(getContext(), catId, j+1);
                    } else {
                        // "poslove" is written locally whatever the network state, while every
                        // other id goes through saveCategoryOrder, which starts nothing when
                        // offline.
                        AppUtils.setPreference(getContext(), "poslove", j + "");
                    }
                }

            }
            adapter.notifyDataSetChanged();
        }
    }
    /**
     * Starts one CategoryMoveTask per call, and only when online. From Honeycomb on it uses the
     * thread pool, so the tasks started for each tile in onDropItem can run in parallel rather
     * than queue on the serial executor.
     */
    @SuppressLint("NewApi")
    public void saveCategoryOrder(Context context, int catid, int catPosition){
        if (AppUtils.isNetworkAvailable(context)){
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                new CategoryMoveTask(catid,catPosition)
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }else{
                new CategoryMoveTask(catid,catPosition)
                        .execute();
            }
        }
    }
    public class CategoryMoveTask extends AsyncTask<Void, Void, Void> {
        int catId;
        int catPosition;
        public CategoryMoveTask(int catId, int catPosition) {
            this.catId = catId;
            this.catPosition = catPosition;

        }
        @Override
        protected void onPreExecute() {
        }
        @Override
        protected Void doInBackground(Void... voids) {
            persistCategoryOrder(catId, catPosition);
            return null; 
        }
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

        }
    }
    /**
     * Builds an untitled dialog with a transparent window background that a touch outside cannot
     * close; CategoryOpenTask shows and dismisses it.
     */
    public void createLoadingDialog() {
        loadingDialog = new Dialog(getContext());
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.setContentView(R.layout.diablog_loading);
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        loadingDialog.setCanceledOnTouchOutside(false);

    }
    /**
     * When offline, a tap does nothing: no task, dialog or message.
     */
    public void openCategory(int position){
        if (AppUtils.isNetworkAvailable(getActivity())){ // check internet connect
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                new CategoryOpenTask(position)
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }else{
                new CategoryOpenTask(position)
                        .execute();
            }
        }
    }
    //ASYNCTASK OPEN CATEGORY
    public class CategoryOpenTask extends AsyncTask<Void, Void, Void> {
        int categoryIndex;
        public CategoryOpenTask(int position) {
            categoryIndex = position;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the UI thread, so currentCatId is set here before
            // doInBackground branches on it. Id 111 moves the host's pager to page 4 instead of
            // showing the dialog.
            currentCatId = categories.get(categoryIndex).getCategoryId();
            if (currentCatId == 111){
                try {
                    HomeBAONET.horizontalTabBar.setViewPager(HomeBAONET.horizontalViewPager, 4);
                } catch (Exception ex){
                }
            } else {
                loadingDialog.show();
            }

        }
        @Override
        protected Void doInBackground(Void... voids) {
            // The network is checked again because it may have dropped after openCategory.
            // Offline, only loadState is set.
            if (AppUtils.isNetworkAvailable(getContext())){
                selectedCatName =   categories.get(categoryIndex).getTitle();
                AppUtils.logDebug(currentCatId + "---------------");
                // Id 111 needs nothing here, because onPreExecute has already switched pages.
                if (currentCatId == 111){

                } else if (currentCatId == 100){
                    // These calls post their UI changes to the UI thread, since doInBackground
                    // runs on a worker thread.
                    showCategoryInActionBar(categoryIndex);
                    SavedFragment savedFragment = new SavedFragment();
                    showCategoryContent(savedFragment);
                }
                else {
                    String baseArcUrl = "http://news-feed.example/wp-api-mobile.php?action=arc_by_catid&catid=";
                    // For any other id, for example 7, the request ends in "catid=7&limit=50".
                    String actArcUrl= baseArcUrl + currentCatId + "&limit=50";
                    showCategoryInActionBar(categoryIndex);
                    /** Create a new Fragment to be placed in the activity layout */
                    ArticleListFragment firstFragment = new ArticleListFragment();
                    firstFragment.apiUrl = actArcUrl;
                    showCategoryContent(firstFragment);
                }
            } else {
                    loadState = 2;
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The dialog closes 300 ms after the task ends. loadState returns to 0 at once,
            // including after an offline run has set it to 2.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadingDialog.dismiss();
                }
            },300);
            loadState = 0;
        }
    }
    /**
     * Posts to the UI thread the header changes for an opened category. It turns off pager swiping
     * and the sliding menu, puts the tile title and a back label in the toolbar, marks toolbar
     * state 1, and collapses the tab bar to zero size. Any exception is only logged.
     */
    public void showCategoryInActionBar(final int categoryIndex){
        activity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    HomeBAONET.horizontalViewPager.setSwipeEnabled(false);   // Scroll viewpager OFF
                    String name = categories.get(categoryIndex).getTitle();
                    HomeBAONET.categoryTitle.setText(name);  // set name category at toolbar
                    HomeBAONET.menuText.setText("Trở về");  // btn sliding menu
                    HomeBAONET.setToolbarState(1);  // mark toolbar state
                    HomeBAONET.slidingMenu.setSlidingEnabled(false);  // disable sliding menu
                    FrameLayout.LayoutParams pars = new FrameLayout.LayoutParams(0, 0);
                    HomeBAONET.horizontalTabBar.setLayoutParams(pars);
                } catch (Exception ex) {
                    AppUtils.logDebug(ex.toString());
                }
            }
        });
    }
    /**
     * Posts the transaction to the UI thread, so it can be called from doInBackground. It still
     * runs if the activity has saved its state meanwhile, and not once this fragment is detached.
     */
    public void showCategoryContent(final Fragment content){
        activity.runOnUiThread(new Runnable() {
            public void run() {
                if (getActivity() != null) {
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_framecate, content,"mainFragment").commitAllowingStateLoss();
                }
            }
        });
    }
    /**
     * A "color" preference of "1" gives a black background; anything else gives light grey. The
     * hint stays grey in both cases. It uses the static context, rootView and hintText, so
     * onCreateView must have run first.
     */
    public static void applyColorScheme(){
        if (AppUtils.getPreference(context,"color").equalsIgnoreCase("1")) {
            rootView.setBackgroundColor(Color.BLACK);
            hintText.setTextColor(Color.GRAY);
        }
        else {
            rootView.setBackgroundColor(Color.parseColor("#e3e3e3"));
            hintText.setTextColor(Color.GRAY);
        }
    }
    /**
     * Returns the length of the JSON array stored under "savedArc", parsed as ArticleItem[], or 0
     * when nothing is stored. It reads preferences through HomeBAONET.mainActivity rather than
     * this fragment's context.
     */
    public static int countSavedArticles(){
        int count= 0;
        // Count the saved articles stored in SharedPreferences
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(HomeBAONET.mainActivity);
        String savedStringItems = prefs.getString("savedArc", null);
        if (savedStringItems != null) {
            ArticleItem[] listItems = gson.fromJson(savedStringItems, ArticleItem[].class);
            for (ArticleItem item : listItems) {
                count++;
            }
        }
        return count;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume(){
        super.onResume();
    }
    /**
     * Relaunches through the package's launch intent. If that throws, a toast is shown (when still
     * attached) and the process is killed.
     */
    public void restartApp(){
        try {
            Intent i = getActivity().getBaseContext().getPackageManager()
                    .getLaunchIntentForPackage(getActivity().getBaseContext().getPackageName());
            startActivity(i);
        } catch (Exception ex){
            if (getContext() != null) {
                Toast.makeText(getContext(),
                        "Tốc độ mạng chậm hoặc đang bảo trì server, xin lỗi vì bất tiện này !",
                        Toast.LENGTH_LONG).show();
            }
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }

    }
}
