/*
 * Hosts the app's main screen: a five-page swipeable pager with its tab bar, a sliding side menu,
 * a hidden four-button article toolbar, and content frames into which list and article fragments
 * are swapped. onCreate wires views, preferences, image-loader settings and both tab bars, and it
 * must finish before other classes use the many public static fields and helpers, which reach the
 * activity through those statics rather than through an instance. Navigation state is spread
 * across shared fields: the menu label's text, categoryTitle's text, the pager's current item,
 * exitPending and returnToHistory. onBackPressed reads them together to decide whether to close a
 * detail view, jump back to the first page or exit. Lifecycle callbacks forward to App Indexing,
 * the ad objects and the image WebView.
 */
package com.elvalin.baonet;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.ShareCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.balysv.materialmenu.MaterialMenuDrawable;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.appindexing.Action;
import com.google.firebase.appindexing.AndroidAppUri;
import com.google.firebase.appindexing.FirebaseAppIndex;
import com.google.firebase.appindexing.FirebaseUserActions;
import com.google.firebase.appindexing.Indexable;
import com.google.firebase.appindexing.builders.Actions;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.elvalin.baonet.ThanhMEnu.MenuFragment;
import com.elvalin.baonet.ThanhMEnu.extMenu;
import com.elvalin.baonet.articlelist.HotArticleListFragment;
import com.elvalin.baonet.article.ArticleListFragment;
import com.elvalin.baonet.article.HotArticleFragment;
import com.elvalin.baonet.article.HistoryFragment;
import com.elvalin.baonet.article.SavedFragment;
import com.elvalin.baonet.article.ArticleFragment;
import com.elvalin.baonet.articlelist.RemoteCategoryFragment;

import devlight.io.library.ntb.NavigationTabBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Extends extMenu, and getSlidingMenu() in onCreate is inherited from that side. Almost all state
 * is held in static fields, so fragments and helpers can call the static methods below without a
 * reference to the activity.
 */
public class HomeBAONET extends extMenu {

    /**
     * Created once in setupHorizontalTabs; resetPager attaches this same instance to the pager
     * again.
     */
    public static HomePagerAdapter pagerAdapter;
    /**
     * Holds the last fragment built by HomePagerAdapter.getItem, which is not necessarily the
     * visible page, because getItem runs only when the pager needs a new instance.
     */
    public static Fragment currentFragment;

    /**
     * Five-page pager; setSwipeEnabled locks or unlocks swiping while a detail view covers it.
     */
    public static LockableViewPager horizontalViewPager;
    public static NavigationTabBar horizontalTabBar;
    /**
     * Original layout params of the horizontal tab bar, captured after setup. onBackPressed
     * assigns them again to show the bar after zeroLayoutParams has hidden it.
     */
    public static FrameLayout.LayoutParams horizontalTabParams;

    static Toolbar toolbar;
    static MaterialMenuDrawable menuDrawable;
    public static SlidingMenu slidingMenu;
    /**
     * Its text doubles as navigation state. The exact label "Trở về" makes the toolbar button and
     * onBackPressed act as back; any other text, such as "Menu", leaves the button as a menu
     * toggle.
     */
    public static TextView menuText;

    public static FrameLayout contentFrame;
    public static NavigationTabBar contentTabBar;
    /**
     * Layout params the content tab bar had in the layout file, kept before onCreate shrinks the
     * bar to zeroLayoutParams.
     */
    public static FrameLayout.LayoutParams contentTabParams;

    /**
     * Allocated in onCreate with 13 slots, each filled with "" so that no reader sees null.
     */
    public static String[] stringValues;
    /**
     * When non-null at onStart and onStop, this drives App Indexing: its title, URL, photo and
     * description are indexed, and a view action is started and ended.
     */
    public static ArticleInfo currentArticle;
    /**
     * The library singleton; initImageOptions must configure it before the first image request.
     */
    public static ImageLoader imageLoader = ImageLoader.getInstance();
    public static DisplayImageOptions placeholderOptions;
    public static DisplayImageOptions defaultImageOptions;
    public static DisplayImageOptions nightImageOptions;
    public static DisplayImageOptions roundedOptions;
    public static ImageLoadingListener imageLoadingListener;

    /**
     * Set by the first back press on page 0, and a second press while it is still true exits. A
     * delayed runnable clears it 30000 ms later, and every branch that leaves a detail view also
     * clears it.
     */
    private boolean exitPending = false;
    /**
     * Set by showHistoryFragment and showSavedFragment. The last branch of onBackPressed reads it
     * to return to page 0 instead of page 1, then clears it.
     */
    public static boolean returnToHistory = false;
    public static Typeface iconTypeface;
    public static RewardedVideoAd rewardedVideoAd;
    public static Activity mainActivity;
    public static Context appContext;
    public static ProgressDialog progressDialog;
    public static FragmentManager supportFragmentManager;
    /**
     * A 0×0 size: assigning it to a tab bar hides the bar while the bar stays in the view
     * hierarchy.
     */
    public static FrameLayout.LayoutParams zeroLayoutParams;
    public static FragmentManager fragmentManager;
    public static RelativeLayout.LayoutParams zeroRelativeParams = new RelativeLayout.LayoutParams(0, 0);
    public static RelativeLayout.LayoutParams emptyRelativeParams;
    public static ImageView homeIcon;
    public static TextView refreshIcon;
    public static TextView refreshText;
    public static TextView logoText;
    public static TextView categoryTitle;

    public static View mainTabView;
    /**
     * Read from the system resources when the class loads, so both fields keep the values of that
     * moment and are not refreshed later, for example after rotation.
     */
    public static int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
    public static int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
    /**
     * Holds the stored config preference, loaded in onCreate.
     */
    public static String configValue = "";
    public static String pendingText = "";

    public static WebView imageWebView;
    /**
     * Loaded from the fname preference at the end of onCreate.
     */
    public static String fileName = "";
    private String logTag = "mainActivity";
    /**
     * Created in onCreate. showInterstitialAd loads and shows it, and onDestroy releases it.
     */
    public static InterstitialAd interstitialAd;

    /**
     * Finds the referrer of the launching intent. From API 22 the platform method answers. Below
     * that, the EXTRA_REFERRER extra is read as a Uri, then EXTRA_REFERRER_NAME is parsed as a
     * string, and null is returned when neither is present.
     */
    @Override
    public Uri getReferrer(){
        final Intent intent = getIntent();


        try{
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1){
                return super.getReferrer();
            }
            // If the intent has no extras, getExtras() returns null and this line throws. The
            // catch below absorbs the exception, so the name extra is still tried.
            Uri referrerInfo = (Uri) intent.getExtras().get(Intent.EXTRA_REFERRER);
            if (referrerInfo != null) {
                return referrerInfo;
            }
        }catch (Exception e ){

        }

        String referrerName = intent.getStringExtra(Intent.EXTRA_REFERRER_NAME);
        if(referrerName != null) {
            try {
                // A parse failure gives null rather than letting an exception escape.
                return Uri.parse(referrerName);
            } catch (Exception ex) {
                return null;
            }
        }

        return null;
    }


    /**
     * Builds the screen, and the order of steps matters. mainActivity must be set before
     * resetHomeViews and setupStatusBar read it. menuDrawable must exist before
     * setupHorizontalTabs installs it as the toolbar icon. applyThemeColor must run after both tab
     * bars have their models, because it recolours them by index.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onCreate( Bundle savedInstanceState ) {

        super.onCreate( savedInstanceState );

        try {
            Uri referrer = getReferrer();
            if(referrer != null) {
                String scheme = referrer.getScheme();
                if("http".equals(scheme) || "https".equals(scheme)) {
                } else if ("android-application".equals(scheme)) {
                    AndroidAppUri appUri = AndroidAppUri.newAndroidAppUri(referrer);
                    String host = appUri.getPackageName();
                    if("com.google.android.googlequicksearchbox".equals(host)) {
                        appUri.getDeepLinkUri().getHost();
                    } else {
                        "com.google.appcrawler".equals(host);
                    }
                }
            }
        }catch (Exception e){

        }

        // setContentView must come before every findViewById below, or those lookups return null.
        setContentView(R.layout.firt_activity);
        // Published statically so that static helpers and other classes can reach the activity and
        // its context.
        mainActivity = this;
        appContext = this;

        try {
            // A failing preference read or ad construction is ignored, and configValue keeps
            // whatever value it held before.
            configValue = AppUtils.getPreference(appContext, "config");
            interstitialAd = new InterstitialAd(mainActivity, "");
        } catch (Exception e) {

        }

        stringValues = new String[13];
        for (int index = 0; index < stringValues.length; index++) {
            stringValues[index] = "";
        }

        homeIcon = (ImageView) findViewById(R.id.iconhome);

        // JavaScript is enabled on this WebView, and onPause and onResume pause and resume it
        // along with the activity.
        imageWebView = (WebView) findViewById(R.id.wvloadhinh);
        imageWebView.getSettings().setJavaScriptEnabled(true);
        imageWebView.requestFocus(View.FOCUS_DOWN);

        // Seeds the config preference with "false" and the list preference with "1".
        if (configValue == "") {
            AppUtils.setPreference(appContext, "config", "false");
            AppUtils.setPreference(appContext, "list", "1");
        }
        // Overwritten with "100" on every onCreate, whatever was stored before.
        AppUtils.setPreference(appContext, "poslove", "100");

        // Icon font loaded from assets; resetRefreshViews applies it to refreshIcon.
        iconTypeface = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");

        // permitAll() lifts every StrictMode thread check on the main thread, so disk or network
        // work started on this thread later is not flagged.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        // Must run before any fragment asks the image loader for a bitmap, because it calls
        // ImageLoader.init.
        initImageOptions();


        mainTabView = findViewById(R.id.maintapview);
        zeroLayoutParams = new FrameLayout.LayoutParams(0,0);
        contentTabBar = (NavigationTabBar) findViewById(R.id.ntb_content);
        categoryTitle = (TextView) findViewById(R.id.txtcatetit);
        logoText = (TextView) findViewById(R.id.txtlogohome);
        refreshIcon = (TextView) findViewById(R.id.iconrefresh);
        refreshText = (TextView) findViewById(R.id.txtrefresh);

        // Needs refreshText, refreshIcon, logoText and homeIcon looked up above and mainActivity
        // set; otherwise it throws NullPointerException.
        resetHomeViews();
        // A tap either opens the share chooser or, depending on categoryTitle's text, refreshes
        // the history list or the saved list.
        homeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (categoryTitle.getText() == "") {
                    shareApp();
                } else {
                    if (categoryTitle.getText() == "") {
                        HistoryFragment.refresh();
                    }
                    if (categoryTitle.getText() == "") {
                        SavedFragment.refresh();
                    }
                }
            }
        });

        // One shared listener, handed out by getImageLoadingListener, so every image view shares a
        // single record of which URIs have already faded in.
        imageLoadingListener = new FadeInImageListener();

        contentFrame = (FrameLayout) findViewById(R.id.content_frame);
        // showHistoryFragment and showSavedFragment use this manager to place list fragments into
        // content_framecate.
        fragmentManager = getSupportFragmentManager();

        //create and assign menu icon
        menuDrawable = new MaterialMenuDrawable(this,
                Color.WHITE, MaterialMenuDrawable.Stroke.THIN);

        // Comes from the inherited sliding-menu support; setupHorizontalTabs attaches the open and
        // close listeners to it.
        slidingMenu = getSlidingMenu();
        menuText = (TextView) findViewById(R.id.txtmenu);
        // Adds a coloured strip behind the translucent status bar.
        setupStatusBar();

        // If either tab setup throws, the app's launch intent is started again, this instance
        // finishes and onCreate returns, so the listeners below are never attached.
        try {
            setupHorizontalTabs();
            setupContentTabs();
        } catch (Exception e) {
            restartApp();
            finish();
            return;
        }


        // The article toolbar starts hidden at 0×0, while contentTabParams still holds its
        // original size.
        contentTabBar.setLayoutParams(zeroLayoutParams);
        // The refresh icon and the refresh text share one behaviour: reload the history list or
        // the saved list according to categoryTitle's text.
        refreshIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (categoryTitle.getText() == "") {
                    HistoryFragment.refresh();
                }
                if (categoryTitle.getText() == "") {
                    SavedFragment.refresh();
                }
            }
        });

        refreshText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (categoryTitle.getText() == "") {
                    HistoryFragment.refresh();
                }
                if (categoryTitle.getText() == "") {
                    SavedFragment.refresh();
                }
            }
        });

        // Recolours the tab bars by model index, so five horizontal models and four content models
        // must already be set.
        applyThemeColor();
        fileName = AppUtils.getPreference(appContext, "fname");
        // Cleared so that a value left in this static field by an earlier instance does not steer
        // onBackPressed.
        returnToHistory = false;

    }

    /**
     * Indexing and the view action start before super.onStart and only when an article is current;
     * onStop ends the action.
     */
    @Override
    protected void onStart() {

        if(currentArticle != null) {
            indexArticle();
            FirebaseUserActions.getInstance().start(createViewAction());
        }
        super.onStart();
    }

    /**
     * Builds a fresh view Action from currentArticle on every call, so start and end each use the
     * article that is current at that moment. Callers check currentArticle for null first.
     */
    private Action createViewAction() {
        return Actions.newView(
                currentArticle.getTitle(),
                currentArticle.getUrl());
    }

    /**
     * Ends the view action started in onStart, again only when currentArticle is set.
     */
    @Override
    protected void onStop() {
        if(currentArticle != null) {
            FirebaseUserActions.getInstance().end(createViewAction());
        }

        super.onStop();
    }


    /**
     * Adds or updates article to the local App Indexing index
     */
    private void indexArticle() {

        // All four fields come from currentArticle, which must be non-null here; onStart checks
        // this before calling.
        Indexable indexable = new Indexable.Builder()
                .setName(currentArticle.getTitle())
                .setUrl(currentArticle.getUrl())
                .setImage(currentArticle.getPhoto())
                .setDescription(currentArticle.getDescription())
                .build();

        // update() runs asynchronously, and the listeners below only log. They read currentArticle
        // when the task finishes, so the logged title can differ if the field changed in the
        // meantime.
        Task<Void> task = FirebaseAppIndex.getInstance().update(indexable);
        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                logSuccess(aVoid);
            }

            public void logSuccess(Void aVoid) {
                Log.d(logTag, "App Indexing API: Successfully added " + currentArticle.getTitle() + " to index");
            }
        });

        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Log.e(logTag, "App Indexing API: Failed to add " + currentArticle.getTitle() + " to index. " + e.getMessage());
            }
        });
    }


    /**
     * Builds the four-button article toolbar: save (0), a toast (1), larger text (2) and smaller
     * text (3). Each handler acts on the fragment tagged "viewArcFragment" when that fragment
     * exists, and any exception inside a handler is swallowed.
     */
    private void setupContentTabs() {

        contentTabBar.setBehaviorEnabled(true);
        final ArrayList<NavigationTabBar.Model> models = new ArrayList<>();
        models.add(
                new NavigationTabBar.Model.Builder(
                        getResources().getDrawable(R.drawable.ic_favorite),
                        Color.parseColor(application.themeColor)
                )
                        .title("")
                        .build()
        );
        // The second model carries a badge titled "1".
        models.add(
                new NavigationTabBar.Model.Builder(
                        getResources().getDrawable(R.drawable.report),
                        Color.parseColor(application.themeColor)
                )
                        .title("")
                        .badgeTitle("1")
                        .build()
        );
        models.add(
                new NavigationTabBar.Model.Builder(
                        getResources().getDrawable(R.drawable.ic_add),
                        Color.parseColor(application.themeColor)
                )
                        .title("")
                        .build()
        );
        models.add(
                new NavigationTabBar.Model.Builder(
                        getResources().getDrawable(R.drawable.ic_remove),
                        Color.parseColor(application.themeColor)
                )
                        .title("")
                        .build()
        );

        contentTabBar.setModels(models);
        contentTabBar.setBgColor(Color.parseColor(application.themeColor));
        contentTabBar.setInactiveColor(Color.WHITE);
        contentTabBar.setActiveColor(Color.WHITE);
        // The cast needs FrameLayout-compatible params. A ClassCastException here falls into
        // onCreate's catch, which restarts the app.
        contentTabParams = (FrameLayout.LayoutParams)contentTabBar.getLayoutParams();

        contentTabBar.setOnTabBarSelectedIndexListener(new NavigationTabBar.OnTabBarSelectedIndexListener() {

            @Override
            public void onStartTabSelected(NavigationTabBar.Model model, int index) {
                try{
                    if(index ==1){
                        Toast.makeText(getApplicationContext(),"",Toast.LENGTH_LONG).show();
                    } else {
                        // Looked up by tag on each tap, so it is null when no article is open;
                        // saving and redrawing are then skipped.
                        ArticleFragment articleFragment = (ArticleFragment)
                                getSupportFragmentManager().findFragmentByTag("viewArcFragment");
                        if(index==0 && articleFragment != null){
                            articleFragment.saveArticle();
                        }
                        // Index 2 stores setting_textsize 30 and index 3 stores 20. commit()
                        // writes synchronously, so the new value is already stored when showHtml
                        // redraws the article content.
                        if(index==2){
                            PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit()
                                    .putInt("setting_textsize", 30).commit();
                            if(articleFragment!=null)
                                articleFragment.showHtml(articleFragment.getArticle().content);
                        }
                        if(index==3){
                            PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit()
                                    .putInt("setting_textsize", 20).commit();
                            if(articleFragment!=null)
                                articleFragment.showHtml(articleFragment.getArticle().content);
                        }

                    }
                }catch (Exception e){

                }

            }

            @Override
            public void onEndTabSelected(NavigationTabBar.Model model, int index) {

            }


        });

    }

    /**
     * Wires the five-page pager to its tab bar, sets up the toolbar navigation button and hooks
     * the sliding menu's open and close events.
     */
    private void setupHorizontalTabs() {

        horizontalViewPager = (LockableViewPager) findViewById(R.id.vp_horizontal_ntb);
        horizontalTabBar = (NavigationTabBar)findViewById(R.id.ntb_horizontal);
        pagerAdapter = new HomePagerAdapter(getSupportFragmentManager());
        supportFragmentManager = getSupportFragmentManager();
        horizontalViewPager.setAdapter(pagerAdapter);
        // Pages within the limit on either side of the current page are kept. With five pages and
        // a limit of 5, all five fragments are created up front and none is destroyed by swiping.
        horizontalViewPager.setOffscreenPageLimit(5);

        horizontalTabBar.setBehaviorEnabled(true);
        final ArrayList<NavigationTabBar.Model> models = new ArrayList<>();
        // Model i labels pager position i; HomePagerAdapter.getItem gives the fragment at each
        // position.
        models.add(
                new NavigationTabBar.Model.Builder(
                        getResources().getDrawable(R.drawable.ic_hot),
                        Color.parseColor(application.themeColor)
                )
                        .title("")
                        .build()
        );

        models.add(
                new NavigationTabBar.Model.Builder(
                        getResources().getDrawable(R.drawable.chuyenmuc),
                        Color.parseColor(application.themeColor)
                )
                        .title("Chuyên Mục")
                        .build()
        );

        models.add(
                new NavigationTabBar.Model.Builder(
                        getResources().getDrawable(R.drawable.clock),
                        Color.parseColor(application.themeColor)
                )
                        .title("")
                        .build()
        );

        models.add(
                new NavigationTabBar.Model.Builder(
                        getResources().getDrawable(R.drawable.news),
                        Color.parseColor(application.themeColor)
                )
                        .title("")
                        .build()
        );
        models.add(
                new NavigationTabBar.Model.Builder(
                        getResources().getDrawable(R.drawable.videos),
                        Color.parseColor(application.themeColor)
                )
                        .title("Videos")
                        .build()
        );

        horizontalTabBar.setModels(models);
        horizontalTabBar.setBgColor(Color.parseColor(application.themeColor));
        horizontalTabBar.setInactiveColor(Color.LTGRAY);
        horizontalTabBar.setActiveColor(Color.WHITE);
        // Binds the bar to the pager starting at page 0. The same call with another index is used
        // elsewhere to jump between pages.
        horizontalTabBar.setViewPager(horizontalViewPager, 0);

        horizontalTabParams = (FrameLayout.LayoutParams)horizontalTabBar.getLayoutParams();

        horizontalTabBar.setOnTabBarSelectedIndexListener(new NavigationTabBar.OnTabBarSelectedIndexListener() {

            // Both the start and the end of a selection hide that tab's badge.
            @Override
            public void onStartTabSelected(NavigationTabBar.Model model, int index) {
                model.hideBadge();
            }

            @Override
            public void onEndTabSelected(NavigationTabBar.Model model, int index) {
                model.hideBadge();
            }
        });



        horizontalTabBar.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
            @Override
            public void onPageSelected(int position) {
                if(position==0){
                    slidingMenu.setSlidingEnabled(true);
                } else {
                    slidingMenu.setSlidingEnabled(false);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        toolbar = (Toolbar) findViewById(R.id.toolbutton);
        toolbar.setNavigationIcon(menuDrawable);
        // The navigation button acts as back when the label reads "Trở về" and toggles the menu on
        // page 0. On any other page it first jumps to page 0 and then toggles the menu.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(menuText.getText().toString().equals("Trở về")){
                    onBackPressed();
                } else if(horizontalViewPager.getCurrentItem()==0) {
                    slidingMenu.toggle();
                } else {
                    horizontalTabBar.setViewPager(horizontalViewPager, 0);
                    slidingMenu.toggle();
                }
            }
        });

        // Icon state is 0 while the menu is closed and 1 while it is open; the two listeners below
        // keep the icon in step with the menu.
        setToolbarState(0);


        slidingMenu.setOnOpenedListener(new SlidingMenu.OnOpenedListener() {
            @Override
            public void onOpened() {
                // Refreshes the saved-article count shown in the menu each time the menu opens.
                MenuFragment.heartCountText.setText("" + CategoryFragment.countSavedArticles());
                setToolbarState(1);
            }
        });

        slidingMenu.setOnClosedListener(new SlidingMenu.OnClosedListener() {
            @Override
            public void onClosed() {
                setToolbarState(0);
            }
        });

    }

    /**
     * Clears the header texts and restores homeIcon's background, leaving the header in the same
     * state that resetHomeViews produces.
     */
    public static void resetTitleViews() {
        refreshText.setText("");
        refreshIcon.setText("");
        logoText.setText("");
        homeIcon.setBackground(mainActivity.getResources().getDrawable(R.drawable.a));
    }

    public static void resetHomeViews() {
        refreshText.setText("");
        logoText.setText("");
        refreshText.setText("");
        refreshIcon.setText("");
        homeIcon.setBackground(mainActivity.getResources().getDrawable(R.drawable.a));
    }

    /**
     * Header state for the history and saved lists: refreshIcon gets the icon typeface and
     * homeIcon loses its background. iconTypeface must already be loaded.
     */
    public static void resetRefreshViews() {
        logoText.setText("");
        refreshText.setText("");
        refreshIcon.setText(new String(new char[]{}));
        refreshIcon.setTypeface(iconTypeface);
        homeIcon.setBackground(null);
    }

    /**
     * Reads shared state in this order: categoryTitle's text picks one of the two outer branches,
     * the pager's current item picks the page-specific branch, and the "Trở về" label decides
     * between closing a detail view and returning to page 0. Only page 0 without that label can
     * exit the app.
     */
    @Override
    public void onBackPressed() {

        // Every back press first hides the article toolbar and re-enables swiping; later branches
        // lock swiping again where needed.
        contentTabBar.setLayoutParams(zeroLayoutParams);
        horizontalViewPager.setSwipeEnabled(true);
        if(categoryTitle.getText() !="" &&
                categoryTitle.getText()!="") {
            // When the stored value parses to the integer 1, an interstitial is requested.
            // Integer.parseInt needs a numeric value here.
            String adSetting = AppUtils.getPreference(appContext, "");
            if(adSetting != null && adSetting.length()>0&& Integer.parseInt(adSetting) ==1){
                showInterstitialAd();
            }
        // Page 2 with the back label empties the content frame and restores the menu label, the
        // icon state, the tab bar and the header; without the label, the pager jumps to page 0.
        if(horizontalViewPager.getCurrentItem()==2) {

            if(menuText.getText().toString().equals("Trở về"))
            {
                exitPending = false;
                contentFrame.removeAllViews();
                menuText.setText("Menu");

                setToolbarState(0);
                horizontalTabBar.setLayoutParams(horizontalTabParams);

                resetHomeViews();
            } else {

                horizontalTabBar.setViewPager(horizontalViewPager, 0);
            }
        }
        else if(horizontalViewPager.getCurrentItem()==1) {

            // Page 1 with the back label takes one of two steps. One leaves the category: it
            // clears the title, sets CategoryFragment.currentCatId to 0, empties that fragment's
            // frame and restores the home header. The other empties the main contentFrame, shows
            // CategoryFragment.selectedCatName as the title and locks swiping again.
            if(menuText.getText().toString().equals("Trở về")) {
                if(categoryTitle.getText() != "") {
                    categoryTitle.setText("");
                    CategoryFragment.currentCatId = 0;
                    CategoryFragment.contentFrame.removeAllViews();
                    exitPending = false;
                    menuText.setText("Menu");
                    setToolbarState(0);
                    horizontalTabBar.setLayoutParams(horizontalTabParams);
                    resetHomeViews();
                }

                else
                {
                    contentFrame.removeAllViews();
                    categoryTitle.setText(CategoryFragment.selectedCatName);
                    horizontalViewPager.setSwipeEnabled(false);
                }

            } else {
                horizontalTabBar.setViewPager(horizontalViewPager, 0);
            }
        } else {

            if(menuText.getText().toString().equals("Trở về")) {
                // Pages 0 and 4 get the full reset in the else part. Page 3 is handled by the
                // block below, using the same two-step pattern as page 1 with
                // LocalCategoryFragment.categoryId and RemoteCategoryFragment.
                if(horizontalViewPager.getCurrentItem()==3) {

                }else {
                    categoryTitle.setText("");
                    horizontalViewPager.setSwipeEnabled(true);
                    exitPending = false;
                    contentFrame.removeAllViews();
                    menuText.setText("Menu");
                    setToolbarState(0);
                    slidingMenu.setSlidingEnabled(true);
                    horizontalTabBar.setLayoutParams(horizontalTabParams);
                    resetHomeViews();

                }

                if(horizontalViewPager.getCurrentItem()==3){

                    if(categoryTitle.getText()!=""){
                        categoryTitle.setText("");
                        // The category id reset and frame clearing are guarded, so a failure there
                        // still lets the header be restored.
                        try {
                            com.elvalin.baonet.articlelist.LocalCategoryFragment.categoryId = 0;
                            RemoteCategoryFragment.contentFrame.removeAllViews();
                        } catch (Exception e) {

                        }
                        exitPending = false;
                        menuText.setText("Menu");

                        setToolbarState(0);
                        horizontalTabBar.setLayoutParams(horizontalTabParams);
                        resetHomeViews();

                    }else{
                        contentFrame.removeAllViews();
                        categoryTitle.setText(RemoteCategoryFragment.categoryName);
                        horizontalViewPager.setSwipeEnabled(false);
                    }
                }
                // Page 4 keeps the side menu locked even though the reset above re-enabled
                // sliding.
                if(horizontalViewPager.getCurrentItem()==4) {
                    slidingMenu.setSlidingEnabled(false);
                }
            } else if(horizontalViewPager.getCurrentItem()>2) {

                // Pages 3 and 4 without the back label jump to page 0 instead of exiting.
                horizontalTabBar.setViewPager(horizontalViewPager, 0);
            } else {
                // Page 0 is the only page left here. The first press sets exitPending and shows a
                // confirmation toast, and a second press within 30000 ms sends the task to the
                // back and kills the process. Example: a press at 0 s and another at 10 s exits,
                // while a second press at 31 s only shows the toast again.
                if (exitPending) {
                    moveTaskToBack(true);
                    try {
                        android.os.Process.killProcess(android.os.Process.myPid());
                        System.exit(1);
                        System.exit(0);
                    } catch(Exception e) {
                        System.exit(0);
                    }
                }
                exitPending = true;
                showToast(getString(R.string.txt_exitconfirm));
                // new Handler() binds to the main looper, because onBackPressed runs on the UI
                // thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        exitPending = false;
                    }
                }, 30000);
            }
        }

    }

        else {

        // The other outer branch, chosen according to CategoryFragment.selectedCatName. One path
        // clears the main frame, the title and selectedCatName and keeps swiping locked. The other
        // leaves the category view entirely and returns to page 0 when returnToHistory is set,
        // clearing the flag, or to page 1 otherwise.
        if(CategoryFragment.selectedCatName=="") {
            AppUtils.log("dung");
            contentFrame.removeAllViews();
            categoryTitle.setText("");
            CategoryFragment.selectedCatName = "";
            horizontalViewPager.setSwipeEnabled(false);
        }else if(CategoryFragment.selectedCatName=="") {
            AppUtils.log("dung1");
            contentFrame.removeAllViews();
            categoryTitle.setText("");
            CategoryFragment.selectedCatName = "";
            horizontalViewPager.setSwipeEnabled(false);
        }
        else {
            AppUtils.log("");
            categoryTitle.setText("");
            CategoryFragment.currentCatId = 0;
            CategoryFragment.contentFrame.removeAllViews();
            exitPending = false;
            menuText.setText("Menu");
            setToolbarState(0);
            horizontalTabBar.setLayoutParams(horizontalTabParams);
            resetHomeViews();
            if (returnToHistory) {
                horizontalTabBar.setViewPager(horizontalViewPager, 0);
                returnToHistory = false;
            } else {
                horizontalTabBar.setViewPager(horizontalViewPager, 1);
            }
        }

    }



}

    /**
     * Maps 0 or 1 through AppUtils.toIconState onto the toolbar's menu drawable. Any exception,
     * such as one from a call before the toolbar exists, is ignored.
     */
    public static void setToolbarState(int state) {
        try{
            AppUtils.getMenuDrawable(toolbar).setIconState(AppUtils.toIconState(state));
        }catch(Exception e){

        }

    }



    /**
     * rewardedVideoAd is called first, so if it throws (for example while it is null) the WebView
     * resume calls are skipped as well. resumeTimers affects every WebView in the process.
     */
    @Override
    public void onResume() {
        try{
            rewardedVideoAd.resume(this);
            imageWebView.resumeTimers();
            imageWebView.onResume();
        }catch(Exception e)
        {

        }

        super.onResume();
    }

    /**
     * The interstitial is released only when it exists, and a failure releasing the rewarded ad is
     * ignored; super.onDestroy runs in every case.
     */
    @Override
    protected void onDestroy() {
        try {
            if (interstitialAd != null) {
                interstitialAd.destroy();
            }
            rewardedVideoAd.destroy(this);
        } catch (Exception e) {

        }
        super.onDestroy();
    }

    /**
     * Mirrors onResume. pauseTimers stops JavaScript timers for all WebViews in the process until
     * resumeTimers runs, and any failure is printed rather than rethrown.
     */
    @Override
    protected void onPause() {
        try {

            rewardedVideoAd.pause(this);
            imageWebView.pauseTimers();
            imageWebView.onPause();
            WebView.class
                    .getMethod("onPause")
                    .invoke(imageWebView, (Object[]) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    /**
     * From KitKat on, makes the status bar translucent and adds to the decor view a view of the
     * status bar's height, which serves as a coloured strip beneath it. Each call adds another
     * strip; onCreate calls this once.
     */
    public static void setupStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            Window window = mainActivity.getWindow();

            // This makes sure that the container activity has the
            // FLAG_TRANSLUCENT_STATUS flag set.
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            int height = AppUtils.getStatusBarHeight(mainActivity.getApplicationContext());

            View view = new View(mainActivity);

            view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            view.getLayoutParams().height = height;
            ViewGroup decorView = (ViewGroup) window.getDecorView();
            decorView.addView(view);

            // The colour choice matches applyThemeColor: a stored color of "1" selects a fixed
            // colour, otherwise application.themeColor is used. If Color.parseColor rejects that
            // string with IllegalArgumentException, a fixed fallback colour is used instead.
            if (AppUtils.getPreference(mainActivity,"color").equalsIgnoreCase("1")) {

                view.setBackgroundColor(Color.parseColor("#446261"));

            } else {
                try {

                    view.setBackgroundColor(Color.parseColor(application.themeColor));
                } catch (Exception e) {
                    view.setBackgroundColor(Color.parseColor("#EC2328"));
                }
            }

        }
    }



    /**
     * The four option sets differ only in their loading image and displayer. placeholderOptions
     * has no loading image, defaultImageOptions uses the light placeholder, nightImageOptions the
     * night placeholder, and roundedOptions the night placeholder with rounded corners. RGB_565
     * takes 2 bytes per pixel instead of 4, halving bitmap memory.
     */
    private void initImageOptions() {

        placeholderOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .showImageOnFail(R.drawable.loadingblack)
                .showImageForEmptyUri(R.drawable.loadingblack)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        defaultImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.placeholder)
                .showImageOnFail(R.drawable.loadingblack)
                .showImageForEmptyUri(R.drawable.loadingblack)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        nightImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.place_holder_night)
                .showImageOnFail(R.drawable.loadingblack)
                .showImageForEmptyUri(R.drawable.loadingblack)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        // RoundedBitmapDisplayer(1000, 0) draws with a 1000-pixel corner radius and no margin.
        roundedOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.place_holder_night)
                .showImageOnFail(R.drawable.loadingblack)
                .showImageForEmptyUri(R.drawable.loadingblack)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(1000, 0))
                .build();

        // Loader threads run at priority NORM_PRIORITY - 2 = 3, and LIFO serves the most recently
        // requested image first. Only one decoded size per URI is kept in memory, and disk cache
        // files are named by the MD5 of the URI.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .threadPriority(Thread.NORM_PRIORITY -2)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .writeDebugLogs()
                .build();

        // init configures the singleton for the whole process; the imageLoader field refers to
        // this same instance.
        ImageLoader.getInstance().init(config);
    }

    public static ImageLoader getImageLoader() {
        return imageLoader;
    }

    /**
     * Returns defaultImageOptions, the set with the light loading placeholder; no getter here
     * returns placeholderOptions.
     */
    public static DisplayImageOptions getPlaceholderOptions() {
        return defaultImageOptions;
    }

    public static DisplayImageOptions getNightOptions() {
        return nightImageOptions;
    }

    public static DisplayImageOptions getRoundedOptions() {
        return roundedOptions;
    }

    public static ImageLoadingListener getImageLoadingListener() {
        return imageLoadingListener;
    }

    public void showToast(String text) {
        Toast.makeText(getApplicationContext(), text, Toast.LENGTH_LONG).show();
    }

    /**
     * Closes the side menu only when it is open, because toggle() on its own would open a closed
     * menu.
     */
    public static void closeMenu() {
        if (slidingMenu.isMenuShowing()) {
            slidingMenu.toggle();
        }
    }

    /**
     * Removing the views and setting the same adapter again makes the pager rebuild its pages from
     * the adapter.
     */
    public static void resetPager() {
        horizontalViewPager.removeAllViews();
        horizontalViewPager.setAdapter(pagerAdapter);
    }



    /**
     * Needs five models on horizontalTabBar and four on contentTabBar, or get(i) throws
     * IndexOutOfBoundsException. Unlike setupStatusBar, this method has no fallback when the
     * themeColor string fails to parse.
     */
    public static void applyThemeColor() {

        if (AppUtils.getPreference(mainActivity,"color").equalsIgnoreCase("1")) {
            mainTabView.setBackgroundColor(Color.parseColor("#446261"));
            horizontalTabBar.setBgColor(Color.parseColor("#446261"));
            horizontalTabBar.setActiveColor(Color.WHITE);
            horizontalTabBar.setInactiveColor(Color.LTGRAY);
            horizontalTabBar.getModels().get(0).setColor(Color.parseColor("#446261"));
            horizontalTabBar.getModels().get(1).setColor(Color.parseColor("#446261"));
            horizontalTabBar.getModels().get(2).setColor(Color.parseColor("#446261"));
            horizontalTabBar.getModels().get(3).setColor(Color.parseColor("#446261"));
            horizontalTabBar.getModels().get(4).setColor(Color.parseColor("#446261"));
            contentTabBar.setBgColor(Color.parseColor("#446261"));
            contentTabBar.getModels().get(0).setColor(Color.parseColor("#446261"));
            contentTabBar.getModels().get(1).setColor(Color.parseColor("#446261"));
            contentTabBar.getModels().get(2).setColor(Color.parseColor("#446261"));
            contentTabBar.getModels().get(3).setColor(Color.parseColor("#446261"));


        } else {
            mainTabView.setBackgroundColor(Color.parseColor(application.themeColor));
            horizontalTabBar.setBgColor(Color.parseColor(application.themeColor));
            horizontalTabBar.setActiveColor(Color.WHITE);
            horizontalTabBar.setInactiveColor(Color.LTGRAY);
            horizontalTabBar.getModels().get(0).setColor(Color.parseColor(application.themeColor));
            horizontalTabBar.getModels().get(1).setColor(Color.parseColor(application.themeColor));
            horizontalTabBar.getModels().get(2).setColor(Color.parseColor(application.themeColor));
            horizontalTabBar.getModels().get(3).setColor(Color.parseColor(application.themeColor));
            horizontalTabBar.getModels().get(4).setColor(Color.parseColor(application.themeColor));
            contentTabBar.setBgColor(Color.parseColor(application.themeColor));
            contentTabBar.getModels().get(0).setColor(Color.parseColor(application.themeColor));
            contentTabBar.getModels().get(1).setColor(Color.parseColor(application.themeColor));
            contentTabBar.getModels().get(2).setColor(Color.parseColor(application.themeColor));
            contentTabBar.getModels().get(3).setColor(Color.parseColor(application.themeColor));

       }
    }




    /**
     * Jumps to page 1, locks swiping, hides the tab bar and toggles the side menu. It then
     * replaces content_framecate with a new HistoryFragment and adds that transaction to the back
     * stack. returnToHistory is set so that the last branch of onBackPressed goes to page 0.
     */
    public static void showHistoryFragment(){
        horizontalTabBar.setViewPager(horizontalViewPager, 1);
        horizontalViewPager.setSwipeEnabled(false);
        categoryTitle.setText("");
        menuText.setText("");
        slidingMenu.toggle();
        horizontalTabBar.setLayoutParams(zeroLayoutParams);
        contentFrame.removeAllViews();
        HistoryFragment frag = new HistoryFragment();

        fragmentManager.beginTransaction()
                .replace(R.id.content_framecate, frag, "listHistoryArcFragment")
                .addToBackStack(null).commit();
        resetRefreshViews();
        slidingMenu.setSlidingEnabled(false);
        setToolbarState(1);
        returnToHistory = true;
    }

    /**
     * Runs the same steps as showHistoryFragment, but only when SavedFragment.getSavedCount() is
     * above 0; with 0 saved items, only a short toast appears. Exceptions are swallowed.
     */
    public static void showSavedFragment(){
        try{
            SavedFragment frag = new SavedFragment();
            if(SavedFragment.getSavedCount()>0) {
                horizontalTabBar.setViewPager(horizontalViewPager, 1);
                returnToHistory = true;
                horizontalViewPager.setSwipeEnabled(false);
                categoryTitle.setText("");
                menuText.setText("");
                slidingMenu.toggle();
                slidingMenu.setSlidingEnabled(false);
                horizontalTabBar.setLayoutParams(new FrameLayout.LayoutParams(0,0));

                fragmentManager.beginTransaction()
                        .replace(R.id.content_framecate,  frag, "listSavedArcFragment")
                        .addToBackStack(null).commit();
                resetRefreshViews();
                setToolbarState(1);
            } else {
             Toast.makeText(appContext,"",Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {

        }

    }
    
    /**
     * Fades a bitmap in over 500 ms only the first time its URI finishes loading, then records the
     * URI. Later loads of the same URI, such as in a recycled list row, appear without animation.
     * The target view must be an ImageView, or the cast throws.
     */
    private static class FadeInImageListener extends SimpleImageLoadingListener {

        /**
         * Static, so it is shared by all instances; it is wrapped in a synchronized list, and
         * entries are only ever added.
         */
        static final List<String> loadedUrls = Collections.synchronizedList(
                new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedBitmap) {
            // A null bitmap leaves the URI unrecorded, so a later successful load still fades in.
            if(loadedBitmap != null) {
                ImageView imageView = (ImageView)view;
                boolean firstDisplay = !loadedUrls.contains(imageUri);
                if(firstDisplay) {
                    try {
                        FadeInBitmapDisplayer.animate(imageView, 500);
                    }catch (Exception e){

                    }

                    loadedUrls.add(imageUri);
                }
            }
        }
    }
    
    /**
     * Replaces the ad listener and starts a load. The ad is shown as soon as it has loaded, and a
     * load error opens the share chooser instead. interstitialAd must have been created in
     * onCreate, or this throws NullPointerException.
     */
    public static void showInterstitialAd(){
        
        InterstitialAdListener adListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
            HomeBAONET.shareApp();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                try{
                    HomeBAONET.interstitialAd.show();
                }catch (Exception e){

                }
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
            
        };
        interstitialAd.setAdListener(adListener);
        interstitialAd.loadAd();
    }

    /**
     * Starts the package's launch intent, and the caller in onCreate then finishes the current
     * instance. If starting it fails, a toast is shown and the process is killed.
     */
    public static void restartApp(){
        try {
            Intent mStartActivity = mainActivity.getBaseContext().getPackageManager()
                    .getLaunchIntentForPackage(mainActivity.getBaseContext().getPackageName());

            mainActivity.startActivity(mStartActivity);

        } catch (Exception e) {
            Toast.makeText(appContext,"",Toast.LENGTH_LONG).show();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
    }


    /**
     * Runs on the UI thread through runOnUiThread and does nothing while mainActivity is null.
     */
    public static void showProgressDialog(final String message) {
        if (mainActivity != null) {
            mainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // A dialog still showing from an earlier call is dismissed, not orphaned.
                        new DismissProgressTask().run();
                        progressDialog = new ProgressDialog(mainActivity);
                        progressDialog.setMessage(message);
                        progressDialog.show();
                    }  catch(Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }
    }


    /**
     * Posts DismissProgressTask to the UI thread; when no dialog is showing, it has no effect.
     */
    public static void dismissProgressDialog() {
        if (mainActivity != null) {
            mainActivity.runOnUiThread(new DismissProgressTask());
        }
    }

    /**
     * Opens a chooser sharing a plain-text Play Store link built from this app's package name;
     * failures are only printed.
     */
    public static void shareApp(){
        try{
            ShareCompat.IntentBuilder
                    .from(mainActivity)
                    .setType("text/plain")
                    .setChooserTitle("")
                    .setText("http://play.google.com/store/apps/details?id=" + mainActivity.getPackageName())
                    .startChooser();

        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public static void openRating(){
        String packageName = mainActivity.getPackageName();
        // Falls back to the web store page when no market app is installed
        try {
            mainActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException anfe) {
            mainActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                    "https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    // No feedback address is known here: the mail app opens with the recipient left empty.
    public static void openFeedback(){
        try{
            mainActivity.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")));
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public static void doNothing(){
            //do nothing
    }


    /**
     * FragmentPagerAdapter calls getItem only when the manager has no fragment yet for a position,
     * so each position's fragment is normally built once and then reused.
     */
    public static class HomePagerAdapter extends FragmentPagerAdapter {

        public HomePagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {

            // Positions 0 to 4 create HotArticleListFragment, CategoryFragment,
            // ArticleListFragment, RemoteCategoryFragment and HotArticleFragment. Any other
            // position returns whatever currentFragment held before.
            if (position == 1) {
                currentFragment = new CategoryFragment();
            }
            if (position == 0) {
                currentFragment = new HotArticleListFragment();
            }
            if (position == 2) {
                currentFragment = new ArticleListFragment();
            }
            if (position == 3) {
                currentFragment = new RemoteCategoryFragment();
            }
            if (position == 4) {
                currentFragment = new HotArticleFragment();
            }
            return currentFragment;
        }

        @Override
        public int getCount() {
            // Five pages, matching the five tab models in setupHorizontalTabs and the five
            // horizontal indices that applyThemeColor colours.
            return 5;
        }
    }

    /**
     * Dismisses the shared progress dialog only when one exists and is showing; both progress
     * helpers run it on the UI thread.
     */
    static class DismissProgressTask implements Runnable {
        @Override
        public void run() {
            try {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
