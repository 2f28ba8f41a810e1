/*
 * Displays one article screen: the view is inflated, the native ad colours are chosen from the
 * "color" setting, the web view is loaded with the article URL, and the stored article text is
 * shown. Two native ads are requested for the top and bottom containers. If the bottom one fails,
 * the AdMob header banner is used in its place. Loading the web view also starts a fetch of
 * related articles. The rows for these are built on the UI thread, together with a heading and a
 * third native ad. Several views and the ad attributes are kept in static fields, so every
 * instance shares them and the latest onCreateView overwrites them; setArticleUrl and setContent
 * must be called before the view is created.
 */
package com.elvalin.baonet.article;

import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdViewAttributes;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.elvalin.baonet.AppUtils;
import com.elvalin.baonet.HomeBAONET;
import com.elvalin.baonet.R;
import com.elvalin.baonet.StartActivity;
import com.elvalin.baonet.basemore.BaseMoreFragment;
import com.elvalin.baonet.basemore.CallbackHolder;
import com.elvalin.baonet.dto.ArticleItem;
import com.elvalin.baonet.loader.ArticleListLoader;

import java.util.ArrayList;

public class ArcViewFragment extends BaseMoreFragment {

    /**
     * Collapsed to zero height in onCreateView, so it takes no space unless other code resizes it.
     */
    public ImageView bannerImage;
    View rootView;
    LinearLayout relatedContainer;
    /**
     * Each ad has its own listener, and each listener renders that ad into a different container
     * when it loads; a failed load shows nothing, except for the bottom ad's banner fallback.
     */
    private NativeAd topNativeAd, bottomNativeAd,relatedNativeAd;
    /**
     * headerAdView stays untouched unless the bottom native ad fails, in which case it gets
     * wrap-content params and a banner request.
     */
    AdView spareAdView, headerAdView, secondHeaderAdView;
    /**
     * Static and shared by every instance. setContent must run before onCreateView, because
     * onCreateView copies it into the text view only once.
     */
    public static String content = "";
    /**
     * Static and replaced on each onCreateView, so it always points at the text view of the most
     * recently created instance.
     */
    public static TextView articleText;
    private boolean loaded = true;
    public static WebView webView;
    private String url;
    private ArrayList<String> urlList;
    private boolean nightMode = false;
    /**
     * Passed to the web view during onCreateView; if setArticleUrl was not called first, the empty
     * default is what gets loaded.
     */
    private String articleUrl = "";
    /**
     * Built anew in each onCreateView and read by all three ad listeners at render time, so an ad
     * that loads late uses whichever colours the latest instance chose.
     */
    public static NativeAdViewAttributes adAttributes;
    private ArticleItem article;
    public static Button sendButton;
    public static ViewGroup arcParent;

    /**
     * Only stores the item; nothing shown here reads it besides getArticle.
     */
    public void setArticle(ArticleItem art) {
        article = art;
    }

    public ArticleItem getArticle() {
        return article;
    }

    public void setUrl(String url) {

        this.url = url;
    }

    /**
     * Must be called before the view is created, because onCreateView reads the field only once.
     */
    public void setArticleUrl(String url) {
        this.articleUrl = url;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {

        // The later findViewById calls and the ad callbacks all search this root, so it has to be
        // assigned before any of them run.
        rootView = inflater.inflate(R.layout.fragment_view_arcvideos2, container, false);
        nightMode = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext()).getBoolean("setting_is_night_view", false);
        articleText = (TextView) rootView.findViewById(R.id.webViewArticle);
        relatedContainer = (LinearLayout) rootView.findViewById(R.id.viewrelay);
        bannerImage = (ImageView) rootView.findViewById(R.id.imbner);
        sendButton = (Button) rootView.findViewById(R.id.btnsendfcm);
        webView =(WebView) rootView.findViewById(R.id.wvNotify);
        arcParent = (LinearLayout) rootView.findViewById(R.id.viewArcParent);


        // A value of "1" (compared ignoring case) gives dark ad colours; any other value,
        // including an unset one, gives the light set.
        if (AppUtils.getSetting(HomeBAONET.mainActivity,"color").equalsIgnoreCase("1"))
        {
            //Noi dung trang ngay la mau den (o ban dem)
             adAttributes = new NativeAdViewAttributes()
                    .setBackgroundColor(Color.BLACK)
                    .setTitleTextColor(Color.WHITE)
                    .setButtonTextColor(Color.WHITE)
                    .setButtonBorderColor(Color.WHITE)
                    .setButtonColor(Color.BLACK);

        }
        else
        {
            //Noi dung trang ngay la mau trang
             adAttributes = new NativeAdViewAttributes()
                    .setBackgroundColor(Color.WHITE)
                    .setTitleTextColor(Color.DKGRAY)
                    .setButtonTextColor(Color.DKGRAY)
                    .setButtonBorderColor(Color.GRAY)
                    .setButtonColor(Color.WHITE);
        }


        //QUAN CAO
        headerAdView = (AdView) rootView.findViewById(R.id.adViewHeader);
        secondHeaderAdView = (AdView) rootView.findViewById(R.id.adViewHeader1);

        // The top ad's listener adds the rendered view to native_ad_container2; errors and clicks
        // are ignored.
        topNativeAd = new NativeAd(getContext(), "YOUR_FB_PLACEMENT_ID");
        topNativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                try {
                    // If the fragment has been detached by the time the ad arrives, render or the
                    // lookup can throw, and the empty catch drops the ad.
                    View adView = NativeAdView.render(getActivity(), topNativeAd, NativeAdView.Type.HEIGHT_300,adAttributes);
                    LinearLayout adsTopLayout = (LinearLayout) rootView.findViewById(R.id.native_ad_container2);
                    adsTopLayout.addView(adView);
                }
                catch (Exception e)
                {

                }

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

        // Called before either ad request, so the page and the related-article fetch start first;
        // the argument is whatever setArticleUrl stored.
        loadArticleWebView(articleUrl);
		
        // Setting the height on the existing params takes effect at the first layout pass, which
        // has not happened yet at this point.
        bannerImage.getLayoutParams().height = 0;

        topNativeAd.loadAd();

        // These lines change shared chrome in the host activity: a back label, toolbar state 1, a
        // locked sliding menu and a collapsed horizontal tab bar. Nothing shown here restores
        // them.
        HomeBAONET.menuText.setText("Trở về");
        HomeBAONET.setToolbarState(1);

        HomeBAONET.slidingMenu.setSlidingEnabled(false);

        HomeBAONET.horizontalTabBar.setLayoutParams(HomeBAONET.zeroLayoutParams);
        HomeBAONET.contentTabBar.setLayoutParams(HomeBAONET.contentTabParams);

        // Colours are applied before the text is set; if the theme lookup throws, it is swallowed
        // and the text still appears with default colours.
        applyNightTheme();
        // Copies the static content once; a later setContent call does not refresh this view.
        articleText.setText(content);


        bottomNativeAd = new NativeAd(getContext(), "YOUR_FB_PLACEMENT_ID");
        bottomNativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Show the AdMob header banner instead when the native ad fails
                try {
                    // Wrap-content params replace whatever size the layout gave the banner, so it
                    // can take its natural size once the request fills it.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    headerAdView.setLayoutParams(params);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    headerAdView.loadAd(adRequest);
                }
                catch (Exception e)
                {

                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                try {
                    View adView = NativeAdView.render(getActivity(), bottomNativeAd, NativeAdView.Type.HEIGHT_300,adAttributes);
                    LinearLayout adsBottomLayout = (LinearLayout) rootView.findViewById(R.id.native_ad_container);
                    adsBottomLayout.addView(adView);
                }
                catch (Exception e)
                {

                }
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        // Loads asynchronously; the view is returned before either ad arrives.
        bottomNativeAd.loadAd();
        return rootView;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Static, so it sets the text for whichever instance next runs onCreateView.
     */
    public static void setContent(String s) {
        content = s;
    }

    /**
     * The parameter shadows the field of the same name. A WebViewClient that returns false keeps
     * link navigation inside this web view instead of passing it to another app.
     */
    private void loadArticleWebView(String url) {

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                return false;
            }
        });

        webView.loadUrl(url);
        // The related section goes into arcParent. Because this runs inside onCreateView,
        // arcParent has already been assigned.
        loadRelatedArticles(arcParent);
    }

    /**
     * The related list is keyed on a popular item chosen by AppUtils.pickIndex(15, 1) from
     * StartActivity.popularItems, not on this fragment's article. The request asks for at most
     * four items.
     */
    private void loadRelatedArticles(final ViewGroup parentView) {
        int popularItemIndex = AppUtils.pickIndex(15, 1);
        String articleUrl = "http://news.example/wp-api-mobile.php?action=related_arc&post_id=" + StartActivity.popularItems[popularItemIndex].articleId + "&limit=4";

        ArticleListLoader articleListLoader;
        try {
            // The UI work in this callback is posted through runOnUiThread, so the result may
            // arrive on another thread.
            articleListLoader = new ArticleListLoader("viewArcFragment", articleUrl, new CallbackHolder.LoadCallback() {
                @Override
                public void onResult(Object data) {
                    // Returns early when the fragment is detached, because the Runnable below
                    // needs the activity to post and to build views.
                    if (getActivity() == null) {
                        logDebug("activity is null, no action");
                        return;
                    }
                    // The cast requires an ArticleItem array. If the data is null, the for loop
                    // below throws inside the try, and that leads to restartApp.
                    final ArticleItem[] relatedArticles = (ArticleItem[]) data;
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The user may have left the screen before this ran.
                            if (getActivity() == null) {
                                // A second check, because the fragment can detach between posting
                                // and running.
                                return;
                            }
                            try {
                                TextView relatedHeader = new TextView(getActivity().getApplicationContext());
                                relatedHeader.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

                                if (AppUtils.getSetting(HomeBAONET.mainActivity,"color").equalsIgnoreCase("1"))
                                {
                                    // color trang tren noi dung
                                    relatedHeader.setTextColor(Color.WHITE);
                                }
                                else
                                {
                                    //Color den tren trang tin tuc
                                    relatedHeader.setTextColor(Color.BLACK);
                                }
                                relatedHeader.setText(getString(R.string.txt_related));

                                // setMargins takes pixels, so this is 20 px regardless of screen
                                // density.
                                int leftMargin = 20;
                                LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                titleParams.setMargins(leftMargin, 0, 0, 0);
                                relatedHeader.setLayoutParams(titleParams);

                                // The heading and the related ad go into parentView (arcParent),
                                // while the article rows go into relatedContainer, which is a
                                // different container.
                                parentView.addView(relatedHeader);

                                final LayoutInflater inflater = LayoutInflater.from(getActivity().getApplicationContext());

                                // Replaced on every callback; the rendered ad is wrapped in the
                                // ads3 layout and appended after the heading whenever it arrives.
                                relatedNativeAd = new NativeAd(getContext(), "YOUR_FB_PLACEMENT_ID");
                                relatedNativeAd.setAdListener(new NativeAdListener() {
                                    @Override
                                    public void onMediaDownloaded(Ad ad) {
                                    }

                                    @Override
                                    public void onError(Ad ad, AdError adError) {

                                    }

                                    @Override
                                    public void onAdLoaded(Ad ad) {
                                        try {
                                            View adView = NativeAdView.render(getActivity(), relatedNativeAd, NativeAdView.Type.HEIGHT_300,adAttributes);
                                            LinearLayout view = (LinearLayout) inflater.inflate(R.layout.ads3, null, false);
                                            view.addView(adView);
                                            parentView.addView(view);
                                        }
                                        catch (Exception e)
                                        {

                                        }
                                    }

                                    @Override
                                    public void onAdClicked(Ad ad) {

                                    }

                                    @Override
                                    public void onLoggingImpression(Ad ad) {

                                    }
                                });

                                relatedNativeAd.loadAd();
                                // Adds one row per returned item, in the order given, to
                                // relatedContainer.
                                for (final ArticleItem relatedArticle : relatedArticles) {
                                    LinearLayout view;

                                    // This check reads the setting through HomeBAONET.appContext,
                                    // while the other theme checks use HomeBAONET.mainActivity.
                                    if (AppUtils.getSetting(HomeBAONET.appContext, "color").equalsIgnoreCase("1")) {

                                        view = (LinearLayout) inflater.inflate(R.layout.my_grid_night, null, false);
                                    } else {
                                        view = (LinearLayout) inflater.inflate(R.layout.my_grid, null, false);
                                    }


                                    String feedHeadLine = relatedArticle.title;
                                    TextView source = (TextView) view.findViewById(R.id.source);
                                    ImageView thumb = (ImageView) view.findViewById(R.id.imageviewThumb);
                                    TextView titleText = (TextView) view.findViewById(R.id.title);

                                    titleText.setText(Html.fromHtml(feedHeadLine));

                                    // Mutates the item itself, so the ArticleFragment opened on
                                    // click receives the shortened source. For example, "Site -
                                    // World" becomes "Site " with a trailing space. A source made
                                    // only of dashes splits into an empty array, and the index
                                    // access then throws into the catch below.
                                    if (relatedArticle.source == null) {
                                        relatedArticle.source = "Đề xuất";
                                    } else {
                                        String[] components = relatedArticle.source.split("-");
                                        relatedArticle.source = components[0];
                                    }
                                    source.setText(relatedArticle.source);

                                    // A null thumbUrl leaves the thumbnail at its layout default;
                                    // otherwise the loader options follow the same "1" colour
                                    // check.
                                    String url = relatedArticle.thumbUrl;
                                    if (url != null) {
                                        if (AppUtils.getSetting(HomeBAONET.mainActivity, "color").equalsIgnoreCase("1")) {
                                            HomeBAONET.getImageLoader().displayImage(url, thumb, HomeBAONET.getNightOptions(), HomeBAONET.imageLoadingListener);
                                        } else {
                                            HomeBAONET.getImageLoader().displayImage(url, thumb, HomeBAONET.getPlaceholderOptions(), HomeBAONET.imageLoadingListener);
                                        }
                                    }

                                    //set OnClick action
                                    view.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {

                                            // Adds the new fragment on top of content_frame rather
                                            // than replacing it, and puts the transaction on the
                                            // back stack so Back returns here. It also bumps the
                                            // shared ClickCounter.count.
                                            ArticleFragment articleFragment = new ArticleFragment();
                                            articleFragment.setLink("http://news.example/wp-api-mobile.php?action=single&post_id=" + relatedArticle.articleId);
                                            articleFragment.setArticle(relatedArticle);
                                            getActivity().getSupportFragmentManager().beginTransaction()
                                                    .add(R.id.content_frame, articleFragment, "viewArcFragment")
                                                    .addToBackStack(null)
                                                    .commit();
                                            ClickCounter.count++;
                                        }
                                    });
                                    relatedContainer.addView(view);
                                }
                            }
                            catch (Exception e) {
                                // Any failure while building the related section restarts the
                                // app.
                                AppUtils.log("loi ---"+e);
                                restartApp();
                            }

                        }
                    });
                }

                @Override
                public void onFinished() {

                }
            });
            // If the loader's constructor or load throws, the method returns quietly and no
            // related section appears.
            articleListLoader.load();
        } catch (Exception e) {
            return;
        }

    }

    /**
     * Colours the article container, the root view and the text from the "color" setting. Any
     * exception, such as being called before rootView exists, is swallowed, leaving the layout
     * colours.
     */
    private void applyNightTheme() {


        try {
            final LinearLayout articleLayout = (LinearLayout) rootView.findViewById(R.id.viewArcParent);
            if (AppUtils.getSetting(HomeBAONET.mainActivity,"color").equalsIgnoreCase("1")){
                articleLayout.setBackgroundColor(Color.BLACK);

                rootView.setBackgroundColor(Color.BLACK);
                articleText.setTextColor(getResources().getColor(R.color.white));


            }
            else {
                articleLayout.setBackgroundColor(getResources().getColor(R.color.white));

                rootView.setBackgroundColor(Color.WHITE);
                articleText.setTextColor(getResources().getColor(R.color.black));
            }
		}catch (Exception e){

        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
