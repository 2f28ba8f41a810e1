/*
 * Shows one article page inside a fragment: a WebView loads the address passed to setUrl, and the
 * rest of the screen is filled with native ad units and a list of related article cards fetched
 * over HTTP. onCreateView looks up the views and picks a dark or light ad palette from the "color"
 * setting. It then wires the footer to scrolling, requests the top ad, starts the content load,
 * reconfigures the shared HomeBAONET toolbar, applies colors and requests the bottom ad.
 * loadContent hands off to loadRelatedArticles, whose loader callback builds a header, a third ad
 * and one card per result on the UI thread; tapping a card pushes an ArticleFragment onto the back
 * stack. saveArticle keeps the current article in a JSON list in shared preferences.
 */
package com.elvalin.baonet.article;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ShareCompat;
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
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdViewAttributes;
import com.google.android.gms.ads.AdView;
import com.elvalin.baonet.AppUtils;
import com.elvalin.baonet.CustomFontTextView;
import com.elvalin.baonet.HomeBAONET;
import com.elvalin.baonet.ImageViewActivity;
import com.elvalin.baonet.R;
import com.elvalin.baonet.StartActivity;
import com.elvalin.baonet.application;
import com.elvalin.baonet.basemore.BaseMoreFragment;
import com.elvalin.baonet.basemore.CallbackHolder;
import com.elvalin.baonet.dto.ArticleItem;
import com.elvalin.baonet.loader.ArticleListLoader;

import java.util.ArrayList;
import java.util.Collections;

/**
 * setUrl must be called before the fragment's view is created, because onCreateView passes url
 * straight to loadContent; article must be set before saveArticle runs.
 */
public class ViewArcFragment extends BaseMoreFragment {
    public Button sendFcmButton;
    public WebView notifyWebView;
    public ViewGroup arcParent;
    public LinearLayout footerLayout;
    public ScrollView scrollView;
    public CustomFontTextView moiBabeText;
    public ImageView thumbnailImage;
    /**
     * Static, so it is shared by every instance; each onCreateView overwrites it, and all three ad
     * callbacks read it when their ad arrives, not when it was requested.
     */
    public static NativeAdViewAttributes adAttributes;
    View rootView;
    LinearLayout relayLayout;
    AdView headerAdView;
    AdView secondHeaderAdView;
    AdView thirdHeaderAdView;
    private NativeAd bottomNativeAd;
    private NativeAd topNativeAd;
    private NativeAd relatedNativeAd;
    private String link;
    private ArticleItem article;
    private TextView contentText;
    private boolean ready = true;
    private boolean nightMode = false;
    private ArrayList<String> imageLinks;
    private String url = "";

    public void setArticle(ArticleItem article) {
        this.article = article;
    }

    public ArticleItem getArticle() {
        return this.article;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Marked for API 23 because View.setOnScrollChangeListener, used on the ScrollView below,
     * exists only from that level.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_view_videos, container, false);
        // Stores the night preference in nightMode, but the colors chosen in this method come from
        // the separate "color" setting read through AppUtils.
        nightMode = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext()).getBoolean("setting_is_night_view", false);

        contentText = (TextView) rootView.findViewById(R.id.webViewArticle);
        relayLayout = (LinearLayout) rootView.findViewById(R.id.viewrelay);
        thumbnailImage = (ImageView) rootView.findViewById(R.id.imbner);

        sendFcmButton = (Button) rootView.findViewById(R.id.btnsendfcm);
        notifyWebView = (WebView) rootView.findViewById(R.id.wvNotify);
        arcParent = (LinearLayout) rootView.findViewById(R.id.viewArcParent);
        // A "color" value equal to "1", ignoring case, selects the dark palette; any other value
        // selects the light one.
        if (AppUtils.getSetting(HomeBAONET.mainActivity, "color").equalsIgnoreCase("1")) {
            adAttributes = new NativeAdViewAttributes()
                    .setBackgroundColor(Color.BLACK)
                    .setTitleTextColor(Color.WHITE)
                    .setButtonTextColor(Color.WHITE)
                    .setButtonBorderColor(Color.WHITE)
                    .setButtonColor(Color.BLACK);
        } else {
            adAttributes = new NativeAdViewAttributes()
                    .setBackgroundColor(Color.WHITE)
                    .setTitleTextColor(Color.DKGRAY)
                    .setButtonTextColor(Color.DKGRAY)
                    .setButtonBorderColor(Color.GRAY)
                    .setButtonColor(Color.WHITE);
        }
        moiBabeText = (CustomFontTextView) rootView.findViewById(R.id.ctmoibabe);
        if (AppUtils.getSetting(HomeBAONET.mainActivity, "color").equalsIgnoreCase("1")) {
            moiBabeText.setBackgroundResource(R.drawable.shape_rounded2);
        } else {
            // The light pill is built in code with a 250 px corner radius and
            // application.themeColor; Color.parseColor throws on a malformed color string, which
            // is caught, leaving the view's inflated background.
            try {
                GradientDrawable shape = new GradientDrawable();
                shape.setCornerRadius(250);
                shape.setColor(Color.parseColor(application.themeColor));
                moiBabeText.setBackground(shape);
            } catch (Exception e) {

            }

        }
        moiBabeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeBAONET.shareApp();
            }
        });
        scrollView = (ScrollView) rootView.findViewById(R.id.scrollViewViewArc);
        footerLayout = (LinearLayout) rootView.findViewById(R.id.footerl);
        // Hide the footer while scrolling down, show it again when scrolling up
        scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Equal old and new positions match neither branch, so visibility stays as it was.
                if (scrollY > oldScrollY) {
                    footerLayout.setVisibility(View.GONE);
                }
                if (scrollY < oldScrollY) {
                    footerLayout.setVisibility(View.VISIBLE);
                }
            }

        });
        headerAdView = (AdView) rootView.findViewById(R.id.adViewHeader);
        secondHeaderAdView = (AdView) rootView.findViewById(R.id.adViewHeader1);

        // The listener is attached before loadAd is called further down, so the loaded callback
        // cannot be missed.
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
                // Renders the 300-tall template into native_ad_container2; any exception, such as
                // a null activity after the user has left, is swallowed and the slot stays empty.
                try {
                    View adView = NativeAdView.render(getActivity(), topNativeAd, NativeAdView.Type.HEIGHT_300,adAttributes);
                    LinearLayout nativeAdContainer = (LinearLayout) rootView.findViewById(R.id.native_ad_container2);
                    nativeAdContainer.addView(adView);
                } catch (Exception e) {

                }


            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        // loadContent reads notifyWebView and arcParent, so it must come after they are
        // looked up above.
        loadContent(this.url);
        // Collapses the thumbnail by editing its existing layout params; the change takes effect
        // when the view is first laid out.
        thumbnailImage.getLayoutParams().height = 0;

        topNativeAd.loadAd();


        // These lines change static state held by HomeBAONET: the menu label, toolbar state 1, a
        // disabled sliding menu and a zero-size horizontal tab bar. This fragment does not restore
        // them itself.
        HomeBAONET.menuText.setText("Trở về");
        HomeBAONET.setToolbarState(1);
        HomeBAONET.slidingMenu.setSlidingEnabled(false);
        HomeBAONET.horizontalTabBar.setLayoutParams(HomeBAONET.zeroLayoutParams);
        HomeBAONET.contentTabBar.setLayoutParams(HomeBAONET.contentTabParams);
        // Must run after rootView and contentText are assigned, since applyColors reads both.
        applyColors();
        // Same pattern as the top ad, but the result goes into native_ad_container.
        bottomNativeAd = new NativeAd(getContext(), "YOUR_FB_PLACEMENT_ID");
        bottomNativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                try {
                    View adView = NativeAdView.render(getActivity(), bottomNativeAd, NativeAdView.Type.HEIGHT_300,adAttributes);
                    LinearLayout nativeAdContainer = (LinearLayout) rootView.findViewById(R.id.native_ad_container);
                    nativeAdContainer.addView(adView);
                } catch (Exception e) {

                }


            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        bottomNativeAd.loadAd();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Enables JavaScript, and a client that returns false so that taps on links load inside this
     * WebView rather than in another app. The related list is requested straight away, without
     * waiting for the page to finish.
     */
    private void loadContent(String link) {
        notifyWebView.getSettings().setJavaScriptEnabled(true);
        notifyWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });
        notifyWebView.loadUrl(link);

        loadRelatedArticles(arcParent);
    }


    /**
     * The related query is keyed on a post id taken from StartActivity.popularItems at the index
     * returned by AppUtils.pickIndex(15, 1), not on this fragment's article, and asks for at most
     * four items.
     */
    private void loadRelatedArticles(final ViewGroup parent) {
        int index = AppUtils.pickIndex(15, 1);
        String url = "http://news-portal.example/wp-api-mobile.php?action=related_arc&post_id=" + StartActivity.popularItems[index].articleId + "&limit=4";
        try {
            // The callback may arrive off the main thread, which is why view work is posted with
            // runOnUiThread below.
            ArticleListLoader loader = new ArticleListLoader("viewArcFragment", url, new CallbackHolder.LoadCallback() {
                @Override
                public void onResult(Object result) {
                    // Checked first because getActivity() is needed to post to the UI thread at
                    // all.
                    if (getActivity() == null) {
                        logDebug("activity is null, no action");
                        return;
                    }
                    // The result is cast to ArticleItem[]; a wrong type fails here, outside the
                    // inner try, while a null array fails in the loop and reaches the catch that
                    // calls restartApp.
                    final ArticleItem[] articles = (ArticleItem[]) result;
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The user may have left the screen before this ran.
                            if (getActivity() == null) {
                                return;
                            }
                            try {
                                TextView headerText = new TextView(getActivity().getApplicationContext());
                                headerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                                if (AppUtils.getSetting(HomeBAONET.mainActivity, "color").equalsIgnoreCase("1")) {
                                    headerText.setTextColor(Color.WHITE);
                                } else {
                                    headerText.setTextColor(Color.BLACK);
                                }
                                headerText.setText(getString(R.string.txt_related));
                                LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                                // The margins are raw pixels, not dp, so the 20 px indent looks
                                // smaller on denser screens.
                                layout.setMargins(20, 0, 0, 0); //substitute parameters for left, top, right, bottom

                                headerText.setLayoutParams(layout);
                                // The header and the related ad go into parent (arcParent), while
                                // the article cards go into relayLayout, so the two groups never
                                // interleave.
                                parent.addView(headerText);
                                final LayoutInflater inflater = LayoutInflater.from(getActivity().getApplicationContext());

                                // A new ad object is stored in the field on each result, replacing
                                // any earlier one.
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
                                            // Inflated with a null root, so the ads3 wrapper is
                                            // appended to parent after the header at whatever
                                            // moment the ad arrives.
                                            LinearLayout relatedAdContainer = (LinearLayout) inflater.inflate(R.layout.ads3, null, false);
                                            relatedAdContainer.addView(adView);
                                            parent.addView(relatedAdContainer);
                                        } catch (Exception e) {

                                        }


                                    }

                                    @Override
                                    public void onAdClicked(Ad ad) {

                                    }

                                    @Override
                                    public void onLoggingImpression(Ad ad) {

                                    }
                                });
                                // Initiate a request to load an ad.
                                relatedNativeAd.loadAd();

                                // One card per returned item; the dark check here reads the
                                // setting through HomeBAONET.appContext rather than mainActivity.
                                for (final ArticleItem item : articles) {

                                    LinearLayout relay;
                                    if (AppUtils.getSetting(HomeBAONET.appContext, "color").equalsIgnoreCase("1")) {
                                        relay = (LinearLayout) inflater.inflate(R.layout.my_grid_night, null, false);
                                    } else {
                                        relay = (LinearLayout) inflater.inflate(R.layout.my_grid, null, false);
                                    }

                                    TextView textSource = (TextView) relay.findViewById(R.id.source);
                                    ImageView image = (ImageView) relay.findViewById(R.id.imageviewThumb);


                                    TextView textTitle = (TextView) relay.findViewById(R.id.title);
                                    // Titles may carry HTML markup or entities, so they are
                                    // rendered through Html.fromHtml.
                                    String html = item.title;
                                    textTitle.setText(Html.fromHtml(html));
                                    // The item itself is changed, so the ArticleFragment opened
                                    // from this card receives the edited source. A null source
                                    // becomes a fixed label; otherwise only the text before the
                                    // first "-" is kept, e.g. "Alpha - Beta" becomes "Alpha " with
                                    // its trailing space.
                                    if (item.source == null) {
                                        item.source = "Đề xuất";
                                    } else {
                                        item.source = item.source.split("-")[0];
                                    }
                                    textSource.setText(item.source);
                                    // With no thumbnail address, the image view keeps whatever the
                                    // layout gives it.
                                    if (item.thumbUrl != null) {
                                        if (AppUtils.getSetting(HomeBAONET.mainActivity, "color").equalsIgnoreCase("1")) {
                                            HomeBAONET.getImageLoader().displayImage(item.thumbUrl, image, HomeBAONET.getNightOptions(), HomeBAONET.imageLoadingListener);
                                        } else {
                                            HomeBAONET.getImageLoader().displayImage(item.thumbUrl, image, HomeBAONET.getPlaceholderOptions(), HomeBAONET.imageLoadingListener);
                                        }
                                    }


                                    // The click builds a single-post request from the item's
                                    // articleId and adds, not replaces, the new fragment over
                                    // content_frame under the tag "viewArcFragment". The back
                                    // stack entry lets Back return to this screen, and the static
                                    // ClickCounter.count goes up once per tap.
                                    relay.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            final ArticleFragment articleFragment = new ArticleFragment();
                                            articleFragment.setLink("http://news-portal.example/wp-api-mobile.php?action=single&post_id=" + item.articleId);
                                            articleFragment.setArticle(item);
                                            getActivity().getSupportFragmentManager().beginTransaction()
                                                    .add(R.id.content_frame, articleFragment, "viewArcFragment")
                                                    .addToBackStack(null)
                                                    .commit();
                                            ClickCounter.count++;
                                        }
                                    });

                                    relayLayout.addView(relay);
                                }


                            } catch (Exception e) {
                                // Any failure while building these views is logged and then
                                // handled by restartApp.
                                AppUtils.log("loi ---" + e);
                                restartApp();
                            }

                        }
                    });
                }

                @Override
                public void onFinished() {

                }
            });
            // Exceptions thrown while starting the load are swallowed, so the page still shows,
            // just without related items.
            loader.load();
        } catch (Exception e) {

        }
    }

    /**
     * Reads the JSON array stored under "savedArc", appends the current article only if no saved
     * item has the same articleId, and writes the whole list back. For example, with A and B
     * stored, saving B leaves the list unchanged, while saving C gives A, B, C. Requires an
     * attached activity and a non-null article.
     */
    public void saveArticle() {
        String data = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("savedArc", null);
        ArrayList<ArticleItem> savedArticles = new ArrayList<ArticleItem>();
        if (data != null) {
            Collections.addAll(savedArticles, com.elvalin.baonet.util.AppUtils.getGson().fromJson(data, ArticleItem[].class));
        }
        boolean exist = false;
        for (ArticleItem item : savedArticles) {
            // Ids are matched with compareTo equal to zero, so this needs a non-null articleId on
            // every stored item.
            if (item.articleId.compareTo(article.articleId) == 0) {
                exist = true;
                break;
            }
        }
        if (!exist) {
            savedArticles.add(article);
        }
        // The list is rewritten and the toast shown even when the article was already saved;
        // commit writes synchronously on the calling thread.
        PreferenceManager.getDefaultSharedPreferences(getActivity()).edit()
                .putString("savedArc", com.elvalin.baonet.util.AppUtils.getGson().toJson(savedArticles)).commit();
        Toast.makeText(getContext(), "Tin đã được lưu !", Toast.LENGTH_SHORT).show();
    }

    public void shareApp() {
        try {
            // Shares a Play Store link built from the package name; failures, including a detached
            // activity, are only printed.
            ShareCompat.IntentBuilder.from(getActivity())
                    .setType("text/plain")
                    .setChooserTitle("Chia sẻ SAMPLE NEWS đến bạn bè !")
                    .setText("http://play.google.com/store/apps/details?id=" + getActivity().getPackageName())
                    .startChooser();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Opens ImageViewActivity with the whole imageLinks list under "imagelist" and the tapped
     * image under "startlink", so the viewer can start at that image.
     */
    private void openImageViewer(Context context, String link) {
        Intent intent = new Intent(context, ImageViewActivity.class);
        intent.putStringArrayListExtra("imagelist", imageLinks);
        intent.putExtra("startlink", link);
        startActivity(intent);
    }

    private void applyColors() {
        try {
            // Looks viewArcParent up again by id instead of using arcParent; dark mode sets black
            // backgrounds with white text, and light mode the reverse. Exceptions, such as a
            // detached fragment in getResources, are swallowed.
            LinearLayout parent = (LinearLayout) rootView.findViewById(R.id.viewArcParent);
            if (AppUtils.getSetting(HomeBAONET.mainActivity, "color").equalsIgnoreCase("1")) {
                parent.setBackgroundColor(Color.BLACK);
                rootView.setBackgroundColor(Color.BLACK);

                contentText.setTextColor(getResources().getColor(R.color.white));
            } else {
                parent.setBackgroundColor(getResources().getColor(R.color.white));
                rootView.setBackgroundColor(Color.WHITE);
                contentText.setTextColor(getResources().getColor(R.color.black));
            }

        } catch (Exception e) {

        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
