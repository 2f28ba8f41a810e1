/*
 * Shows one article and builds the screen around it. onCreateView inflates the layout, reads the
 * night-view preference, styles the share button and wires a scroll listener that hides and shows
 * the footer. It also starts three native ads whose views go into fixed containers when they load.
 * Between the ad setups, trackPageView loads the article URL into the WebView and requests related
 * articles; that callback adds a heading, starts a fourth ad and fills relatedLayout with related
 * rows, then popular rows. saveArticle merges the current article into a JSON list kept in default
 * shared preferences.
 */
package com.elvalin.baonet.article;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.elvalin.baonet.AppUtils;
import com.elvalin.baonet.CustomFontTextView;
import com.elvalin.baonet.HomeBAONET;
import com.elvalin.baonet.ImageViewActivity;
import com.elvalin.baonet.R;
import com.elvalin.baonet.StartActivity;
import com.elvalin.baonet.ThanhMEnu.MenuFragment;
import com.elvalin.baonet.application;
import com.elvalin.baonet.basemore.BaseMoreFragment;
import com.elvalin.baonet.basemore.CallbackHolder;
import com.elvalin.baonet.dto.ArticleItem;
import com.elvalin.baonet.loader.ArticleListLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

/**
 * @Description show detail of article
 */

public class ArticleViewFragment extends BaseMoreFragment {
    /**
     * Each ad stays in a field so its listener can hand it to NativeAdView.render once it loads.
     * topAd fills adContainer, middleAd and bottomAd fill two containers in the layout, and
     * relatedAd fills a fresh container in the article parent.
     */
    private NativeAd topAd;
    private NativeAd middleAd;
    private NativeAd bottomAd;
    private NativeAd relatedAd;



    /**
     * setArticleId writes into this object, so setArticle has to be called before it; getArticle
     * returns whatever was last set.
     */
    private ArticleItem article;
    /**
     * loadArticle loads this URL, and onCreateView reaches loadArticle through trackPageView, so
     * setUrl has to be called before the fragment's view is created.
     */
    private String url;


    /**
     * openImageViewer passes this list to ImageViewActivity as the "imagelist" extra.
     */
    private ArrayList<String> imageList;

    public Button sendFcmButton;
    /**
     * The popular-list loop in loadRelatedArticles assigns each row it builds to this field, so
     * after a rebuild it holds the last popular row. The related-row loop uses its own local
     * variable of the same name instead.
     */
    public LinearLayout gridItem;
    /**
     * Inflated from ads3 in onCreateView and filled by topAd. loadRelatedArticles attaches it to
     * relatedLayout as the first popular slot.
     */
    public LinearLayout adContainer;
    public LinearLayout footerLayout;
    public ScrollView scrollView;
    /**
     * Rounded button whose click calls HomeBAONET.shareApp; its background depends on the "color"
     * setting.
     */
    public CustomFontTextView actionButton;

    /**
     * Receives the related rows first, then the popular rows with the top ad in the first popular
     * slot.
     */
    LinearLayout relatedLayout;
    View rootView;
    public void setArticle(ArticleItem article) {
        this.article = article;
    }
    public ArticleItem getArticle() {
        return article;
    }
    public void setUrl(String url) {
        this.url = url;
    }
    public void setArticleId(String articleId) {
        this.article.articleId = articleId;
    }
    private WebView webView;
    public ImageView bannerImage;
    /**
     * nightMode is read from the setting_is_night_view preference in onCreateView; the colour
     * choices in this class test the "color" app setting instead.
     */
    private boolean loaded = true;
    private boolean nightMode = false;

    /**
     * View.setOnScrollChangeListener exists only from API 23, which is why this method carries the
     * API level M requirement.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_view_arcnews, container,false);

        // setting
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
        // With no stored value the key defaults to false.
        nightMode = prefs.getBoolean("setting_is_night_view", false);

        webView = (WebView) rootView.findViewById(R.id.webViewArticle);
        // Scripts are turned off, so pages loaded into this WebView render without running
        // JavaScript.
        webView.getSettings().setJavaScriptEnabled(false);

        relatedLayout = (LinearLayout) rootView.findViewById(R.id.viewrelay);
        bannerImage = (ImageView) rootView.findViewById(R.id.imbner);
        sendFcmButton = (Button)rootView.findViewById(R.id.btnsendfcm);
        actionButton =(CustomFontTextView)rootView.findViewById(R.id.ctmoibabe);

        // A "color" setting of "1" selects the dark styling everywhere in this class. Here that
        // means the shape_rounded2 drawable; any other value gets a pill built from
        // application.themeColor.
        if (AppUtils.getSetting(HomeBAONET.mainActivity, "color").equalsIgnoreCase("1")) {
            actionButton.setBackgroundResource(R.drawable.shape_rounded2);
        }else{
            try {
                GradientDrawable gd = new GradientDrawable();
                // GradientDrawable caps the corner radius at half the shorter side, so 250 pixels
                // gives fully rounded ends on any button under 500 pixels high.
                gd.setCornerRadius(250);
                // Color.parseColor throws on a string it cannot parse; the empty catch then leaves
                // the button's layout background in place.
                gd.setColor(Color.parseColor(application.themeColor));
                actionButton.setBackground(gd);
            }catch(Exception e){}
        }
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HomeBAONET.shareApp();
            }
        });
        scrollView =(ScrollView)rootView.findViewById(R.id.scrollViewViewArc);
        footerLayout =(LinearLayout)rootView.findViewById(R.id.footerl);
        // scrollY and oldScrollY are the new and old vertical scroll positions. Scrolling
        // down hides the footer and scrolling up shows it again; an unchanged position leaves it
        // as it is.
        scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (scrollY > oldScrollY){
                    footerLayout.setVisibility(View.GONE);
                }
                if (scrollY < oldScrollY) {
                    footerLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        // The listener only acts in onAdLoaded; errors, clicks and impressions are ignored.
        topAd = new NativeAd(getContext(), "YOUR_PLACEMENT_ID");
        topAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }
            @Override
            public void onError(Ad ad, AdError adError) {
            }
            @Override
            public void onAdLoaded(Ad ad) {
                try{
                    // Rendering uses the 300-pixel template. A failure while rendering or adding
                    // is swallowed, which leaves adContainer empty.
                    View adView = NativeAdView.render(getActivity(), topAd, NativeAdView.Type.HEIGHT_300,application.adViewAttributes);
                    adContainer.addView(adView);
                }
                catch (Exception e){
                }
            }
            @Override
            public void onAdClicked(Ad ad) {

            }
            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

        // This must run before topAd.loadAd() below, because the top ad's onAdLoaded adds its view
        // to this container. The container is not attached here. The related-articles
        // callback attaches it to relatedLayout in the first slot of the popular list.
        adContainer = (LinearLayout) inflater.inflate(R.layout.ads3, null, false);

        // loadAd returns at once and the listener runs later, which is why adContainer could be
        // assigned just above and still be ready.
        topAd.loadAd();
        middleAd = new NativeAd(getContext(), "YOUR_PLACEMENT_ID");
        middleAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
            }

            @Override
            public void onAdLoaded(Ad ad) {

                try{
                    // Create native UI using the ad metadata.

                    View adView = NativeAdView.render(getActivity(), middleAd, NativeAdView.Type.HEIGHT_300,application.adViewAttributes);
                    // The container is looked up in rootView when the ad arrives rather than at
                    // setup time.
                    LinearLayout nativeAdContainer = (LinearLayout) rootView.findViewById(R.id.native_ad_container2);
                    nativeAdContainer.addView(adView);
                }
                catch (Exception e){
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });

        // trackPageView has to run after rootView and webView are assigned, because loadArticle
        // uses both.
        trackPageView();
        middleAd.loadAd();
        // The banner collapses to zero height. The view has not been laid out yet, so the new
        // height applies at the first layout pass without a requestLayout call.
        bannerImage.getLayoutParams().height = 0;

        // Sets the backgrounds of the root and the article parent to match the "color" setting.
        applyThemeBackground();



        bottomAd = new NativeAd(getContext(), "YOUR_PLACEMENT_ID");
        bottomAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }
            @Override
            public void onError(Ad ad, AdError adError) {
            }
            @Override
            public void onAdLoaded(Ad ad) {
                try{
                    // Create native UI using the ad metadata.
                    View adView = NativeAdView.render(getActivity(), bottomAd, NativeAdView.Type.HEIGHT_400,application.adViewAttributes);
                    LinearLayout nativeAdContainer = (LinearLayout) rootView.findViewById(R.id.native_ad_container);
                    nativeAdContainer.addView(adView);
                }
                catch (Exception e){
                }
            }
            @Override
            public void onAdClicked(Ad ad) {
            }
            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });

        // The same collapse as above, repeated before the bottom ad starts loading.
        bannerImage.getLayoutParams().height = 0;

        bottomAd.loadAd();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Records the "view" screen and then loads the article. Any exception from loadArticle is
     * swallowed, so onCreateView still returns its view.
     */
    private void trackPageView() {
        AppUtils.trackScreen("view");
        try {
            loadArticle();
        } catch (Exception e) {

        }
    }

    /**
     * Starts the WebView load, then builds the related and popular lists under the viewArcParent
     * container.
     */
    public void loadArticle(){
        webView.loadUrl(url);
        ViewGroup viewGroup =  (LinearLayout)rootView.findViewById(R.id.viewArcParent);

        loadRelatedArticles(viewGroup);
    }
    /**
     * The related query is seeded with a randomly chosen popular article rather than the current
     * one. onResult wraps all view work in runOnUiThread, so the loader may call it from a
     * background thread.
     */
    private void loadRelatedArticles (final ViewGroup articleParent){

        // The index goes straight into StartActivity.popularItems, so that array must be long
        // enough for any value randomInt returns here.
        int index = AppUtils.randomInt(15, 1);
        // Asks for at most 4 articles related to the chosen popular post.
        String relatedUrl = "http://news.example/wp-api-mobile.php?action=related_arc&post_id=" + StartActivity.popularItems[index].articleId + "&limit=4";
        try {
            new ArticleListLoader("viewArcFragment", relatedUrl, new CallbackHolder.LoadCallback() {
                @Override
                public void onResult(Object result) {
                    // A callback that arrives after the fragment has left its activity is dropped,
                    // since every step below needs getActivity().
                    if (getActivity() == null) {
                        logDebug("activity is null, no action");
                        return;
                    }

                    // The loader's result is treated as an ArticleItem array.
                    final ArticleItem[] items = (ArticleItem[]) result;
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The heading uses 18sp text, white or black by the "color"
                                // setting, and a 20-pixel left margin.
                                TextView textView = new TextView(getActivity().getApplicationContext());
                                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
                                if(AppUtils.getSetting(HomeBAONET.mainActivity,"color").equalsIgnoreCase("1")){
                                    textView.setTextColor(Color.WHITE);
                                }else {
                                    textView.setTextColor(Color.BLACK);
                                }
                                textView.setText("Tin đề xuất");
                                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.WRAP_CONTENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT);
                                layoutParams.setMargins(20,0,0,0);
                                textView.setLayoutParams(layoutParams);
                                // The heading goes into articleParent, not into relatedLayout.
                                articleParent.addView(textView);
                                //local items
                                LayoutInflater inflater = LayoutInflater.from(getActivity().getApplicationContext());

                                // This ad is wrapped in a fresh ads3 container and appended to articleParent
                                // whenever it loads. Where it lands relative to the heading
                                // depends on load timing.
                                relatedAd = new NativeAd(getContext(), "YOUR_PLACEMENT_ID");
                                relatedAd.setAdListener(new NativeAdListener() {
                                    @Override
                                    public void onMediaDownloaded(Ad ad) {
                                    }
                                    @Override
                                    public void onError(Ad ad, AdError adError) {
                                    }
                                    @Override
                                    public void onAdLoaded(Ad ad) {
                                        try{
                                            // Create native UI using the ad metadata.
                                            View adView = NativeAdView.render(getActivity(), relatedAd, NativeAdView.Type.HEIGHT_400,application.adViewAttributes);
                                            // This local container shadows the field adContainer,
                                            // so the related ad never replaces the top ad's
                                            // container.
                                            LinearLayout adContainer = (LinearLayout) inflater.inflate(R.layout.ads3, null, false);
                                            adContainer.addView(adView);
                                            articleParent.addView(adContainer);
                                        }
                                        catch (Exception e){
                                        }
                                    }
                                    @Override
                                    public void onAdClicked(Ad ad) {
                                    }
                                    @Override
                                    public void onLoggingImpression(Ad ad) {
                                    }
                                });

                                // The ad loads asynchronously, so the row loops below finish
                                // before its container is appended.
                                relatedAd.loadAd();
                                // Each related article becomes one row in relatedLayout. An empty
                                // array adds no related rows, but the popular list is still built.
                                for (final ArticleItem item : items) {

                                    LinearLayout gridItem;
                                    // The night layout is chosen when the "color" setting is "1",
                                    // and the standard grid layout otherwise.
                                    if (AppUtils.getSetting(HomeBAONET.appContext, "color").equalsIgnoreCase("1")) {
                                        gridItem = (LinearLayout) inflater.inflate(R.layout.my_grid_night, null, false);
                                    } else {
                                        gridItem = (LinearLayout) inflater.inflate(R.layout.my_grid, null, false);
                                    }

                                    TextView sourceTv = (TextView) gridItem.findViewById(R.id.source);
                                    ImageView imageView = (ImageView) gridItem.findViewById(R.id.imageviewThumb);
                                    TextView titleTv = (TextView) gridItem.findViewById(R.id.title);
                                    // Titles go through Html.fromHtml so that entities and inline
                                    // tags in them render as text.
                                    titleTv.setText(Html.fromHtml(item.title));

                                    sourceTv.setTypeface(MenuFragment.agencyFont);
                                    titleTv.setTypeface(MenuFragment.agencyFont);

                                    // The source on the shared item is overwritten with the text
                                    // before its first hyphen, so "Site - Section" becomes "Site
                                    // ". A second pass leaves "Site " unchanged because it holds
                                    // no hyphen. A null source gets a fixed label instead.
                                    if (item.source == null) {
                                        item.source = "Tin liên quan";
                                    } else {
                                        item.source = item.source.split("-")[0];
                                    }
                                    sourceTv.setText(item.source);
                                    // Without a thumbnail URL the image view keeps whatever its
                                    // layout sets; with one, the loader uses night or placeholder
                                    // options.
                                    if (item.thumbUrl != null) {
                                        if (AppUtils.getSetting(HomeBAONET.mainActivity,"color").equalsIgnoreCase("1")) {
                                            HomeBAONET.getImageLoader().displayImage(item.thumbUrl, imageView, HomeBAONET.getNightOptions(), HomeBAONET.imageLoadingListener);
                                        } else {
                                            HomeBAONET.getImageLoader().displayImage(item.thumbUrl, imageView, HomeBAONET.getPlaceholderOptions(), HomeBAONET.imageLoadingListener);
                                        }
                                    }
                                    // A tap opens another ArticleViewFragment on the single-post
                                    // URL for this item's id and increments ClickCounter.count.
                                    gridItem.setOnClickListener(new View.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(View v) {
                                                                        ArticleViewFragment fragment = new ArticleViewFragment();
                                                                        fragment.setUrl("http://news.example/wp-api-mobile.php?action=single&post_id="+item.articleId);
                                                                        fragment.setArticle(item);
                                                                        FragmentManager fm = getActivity().getSupportFragmentManager();
                                                                        FragmentTransaction fragmentTransaction = fm.beginTransaction();
                                                                        // The new fragment is added over content_frame
                                                                        // rather than replacing this one. Together with the
                                                                        // back stack entry, Back returns to the current
                                                                        // article.
                                                                        fragmentTransaction.add(R.id.content_frame, fragment, "viewArcFragment");
                                                                        fragmentTransaction.addToBackStack(null).commit();
                                                                        ClickCounter.count++;
                                                                    }
                                                                }
                                    );
                                    // Related rows are appended to relatedLayout in the order the
                                    // loader returned them.
                                    relatedLayout.addView(gridItem);
                                }
                                // The popular list fills positions 1 to 7. Position 1 holds the
                                // top ad's container instead of an article. That means at most
                                // six popular articles follow, and the loop stops at the eighth
                                // item.
                                int top = 0;
                                // Example: with ten popular items, top runs from 1 to 8; slot 1
                                // shows the ad, slots 2 to 7 show articles two to seven, and slot
                                // 8 breaks the loop.
                                for (final ArticleItem item : StartActivity.popularItems) {
                                    top++;
                                    if (top < 8) {
                                        if(top == 1){
                                            // A View can have only one parent. If this callback
                                            // runs twice in the same fragment, adding the same
                                            // container again will throw, and the catch
                                            // below ends the rebuild.
                                            relatedLayout.addView(adContainer);
                                        }
                                        else {
                                        // This assigns the gridItem field, since the loop-local
                                        // gridItem above is out of scope here.
                                        if (AppUtils.getSetting(HomeBAONET.appContext, "color").equalsIgnoreCase("1")) {
                                            gridItem = (LinearLayout) inflater.inflate(R.layout.my_grid_night, null, false);
                                        } else {
                                            gridItem = (LinearLayout) inflater.inflate(R.layout.my_grid, null, false);
                                        }
                                        TextView sourceTv = (TextView) gridItem.findViewById(R.id.source);
                                        ImageView imageView = (ImageView) gridItem.findViewById(R.id.imageviewThumb);
                                        TextView titleTv = (TextView) gridItem.findViewById(R.id.title);
                                        titleTv.setText(Html.fromHtml(item.title));

                                        sourceTv.setTypeface(MenuFragment.agencyFont);
                                        titleTv.setTypeface(MenuFragment.agencyFont);

                                        if (item.source == null) {
                                            // Popular rows use a different fallback label from
                                            // related rows when the source is null.
                                            item.source = "Đề Xuất";
                                        } else {
                                            item.source = item.source.split("-")[0];
                                        }
                                        sourceTv.setText(item.source);
                                        if (item.thumbUrl != null) {
                                            if (AppUtils.getSetting(HomeBAONET.mainActivity, "color").equalsIgnoreCase("1")) {
                                                HomeBAONET.getImageLoader().displayImage(item.thumbUrl, imageView, HomeBAONET.getNightOptions(), HomeBAONET.imageLoadingListener);
                                            } else {
                                                HomeBAONET.getImageLoader().displayImage(item.thumbUrl, imageView, HomeBAONET.getPlaceholderOptions(), HomeBAONET.imageLoadingListener);
                                            }
                                        }
                                        gridItem.setOnClickListener(new View.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(View v) {
                                                                            // Popular rows open an ArticleFragment through
                                                                            // setLink, whereas related rows open another
                                                                            // ArticleViewFragment.
                                                                            ArticleFragment fragment = new ArticleFragment();
                                                                            fragment.setLink("http://news.example/wp-api-mobile.php?action=single&post_id="+item.articleId);
                                                                            fragment.setArticle(item);
                                                                            FragmentManager fm = getActivity().getSupportFragmentManager();
                                                                            FragmentTransaction fragmentTransaction = fm.beginTransaction();
                                                                            fragmentTransaction.add(R.id.content_frame, fragment, "viewArcFragment");
                                                                            fragmentTransaction.addToBackStack(null).commit();
                                                                            ClickCounter.count++;
                                                                        }
                                                                    }
                                        );
                                        relatedLayout.addView(gridItem);
                                    }
                                } else break;
                                        }
                            } catch (Exception e) {
                                // Any exception ends the rebuild and keeps the rows already added.
                                e.printStackTrace();
                            }
                        }
                    });
                }

                // Nothing needs to happen when loading finishes; all work is done in onResult.
                @Override
                public void onFinished() {
                }
            }).load();
        } catch (Exception e) {
            // Only failures in building or starting the loader land here; exceptions inside the UI
            // runnable are handled by its own catch.
            e.printStackTrace();
        }
    }
    /**
     * Reads the savedArc JSON list, appends the current article unless an entry with the same
     * articleId is already there, and writes the list back. For example, stored [A, B] with
     * current B is rewritten unchanged, yet the toast still appears. New entries go at the end, so
     * the list keeps the order of saving.
     */
    public void saveArticle() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getActivity());
        final String SAVED_ARC = "savedArc";
        String savedJsonStr = settings.getString(SAVED_ARC, null);
        ArrayList<ArticleItem> articleItems = new ArrayList<>();

        if (savedJsonStr != null) {
            // With nothing stored yet the list starts empty. Parsing uses the Gson instance from
            // the util package's AppUtils, not the AppUtils imported at the top.
            Collections.addAll(articleItems, com.elvalin.baonet.util.AppUtils.getGson().fromJson(savedJsonStr, ArticleItem[].class));
        }
        boolean add = true;
        for (ArticleItem item : articleItems) {
            // A compareTo result of 0 means the two id strings are equal.
            if (item.articleId.compareTo(article.articleId) == 0) {
                add = false;
                break;
            }
        }
        if (add) {
            articleItems.add(article);
        }

        // commit writes synchronously on the calling thread before the toast is shown; its boolean
        // result is ignored.
        settings.edit().putString(SAVED_ARC, com.elvalin.baonet.util.AppUtils.getGson().toJson(articleItems)).commit();
        Toast.makeText(getContext(),"Tin đã được lưu !",Toast.LENGTH_SHORT).show();
    }

    /**
     * Opens ImageViewActivity with the full image list and the tapped image's URL as the
     * "startlink" extra.
     */
    private void openImageViewer(Context context, String url) {
        Intent intent = new Intent(context, ImageViewActivity.class);
        intent.putStringArrayListExtra("imagelist", imageList);
        intent.putExtra("startlink", url);
        startActivity(intent);
    }
    /**
     * With the "color" setting at "1", both the root and the article parent turn black. Otherwise
     * the parent takes the white colour resource and the root turns white. Any exception, such as
     * a missing view, is swallowed.
     */
    private void applyThemeBackground() {
        try {
            ViewGroup articleParent = (LinearLayout) rootView.findViewById(
                    R.id.viewArcParent);
            if (AppUtils.getSetting(HomeBAONET.mainActivity,"color").equalsIgnoreCase("1")) {
                articleParent.setBackgroundColor(Color.BLACK);
                rootView.setBackgroundColor(Color.BLACK);
            } else {
                articleParent.setBackgroundColor(getResources().getColor(R.color.white));
                rootView.setBackgroundColor(Color.WHITE);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
