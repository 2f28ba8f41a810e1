/*
 * Turns one article into a stack of native views and appends suggested and popular items below it.
 * loadArticle picks a source: a preloaded body, cached content, or a network fetch through
 * StringLoader, whose ArticleLoadCallback returns to the UI thread. Each path ends in
 * renderContent, which parses the HTML, splits it at image spans into text and image views,
 * records history and then calls loadRelatedArticles. That method fetches related items and fills
 * relatedContainer, inserting the adContainer that topAdListener fills on its own schedule. Night
 * mode is decided again at each use by reading the "color" preference, where "1" selects the dark
 * variant.
 */
package com.elvalin.baonet.article;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.RequiresApi;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.google.android.gms.ads.AdView;
import com.elvalin.baonet.AppUtils;
import com.elvalin.baonet.CustomFontTextView;
import com.elvalin.baonet.HomeBAONET;
import com.elvalin.baonet.ImageViewActivity;
import com.elvalin.baonet.R;
import com.elvalin.baonet.StartActivity;
import com.elvalin.baonet.application;
import com.elvalin.baonet.basemore.BaseMoreFragment;
import com.elvalin.baonet.dto.ArticleItem;
import com.elvalin.baonet.manager.HistoryManager;
import com.elvalin.baonet.loader.ArticleListLoader;
import com.elvalin.baonet.loader.StringLoader;
import com.elvalin.baonet.mycustom.ContentImageView;
import com.elvalin.baonet.mycustom.ContentTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

import static com.elvalin.baonet.ThanhMEnu.MenuFragment.agencyFont;

/**
 * Shows one article as a vertical list of text and image views, then related and popular items
 * with native ads in between.
 */
public class ArticleFragment2 extends BaseMoreFragment {
    /**
     * Its height is set to 0 in onCreateView, so it takes no layout space.
     */
    public ImageView bannerImage;
    /**
     * Its click listener is attached in renderContent, so it has none until an article has been
     * rendered.
     */
    public Button sendFcmButton;
    public CustomFontTextView actionView;
    LinearLayout relatedContainer;
    /**
     * Recreated empty on every renderContent call and filled asynchronously as Picasso finishes
     * each image. It holds only images at least 100 px wide, without duplicates. openImageViewer
     * passes it as the gallery, so it contains only the images that had loaded before the tap.
     */
    private ArrayList<String> imageUrls;

    /**
     * Shows the loading and error messages only. renderContent writes the article into the
     * viewArcParent layout, not into this view.
     */
    private TextView articleTextView;
    /**
     * Used only when the article has neither body nor content, or when reading them throws.
     */
    private String url;
    /**
     * Must be set through setArticle before onCreateView. If it is null, the NullPointerException
     * in loadArticle is caught and the network fetch runs instead.
     */
    private ArticleItem article;
    private boolean isFirstLoad = true;
    private boolean isNightMode = false;
    View rootView;
    AdView headerAdView, secondHeaderAdView, bottomAdView, footerAdView;
    public LinearLayout adContainer, footerLayout;
    public LinearLayout gridLayout;
    public ScrollView scrollView;


    public void setArticle(ArticleItem item) {
        this.article = item;
    }

    public ArticleItem getArticle() {
        return article;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Writes into the current article, so setArticle must be called first or this throws
     * NullPointerException.
     */
    public void setArticleId(String articleId) {
        this.article.articleId = articleId;
    }


    /**
     * API 23 is required because View.setOnScrollChangeListener is used below.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_view_arc, container, false);
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
        isNightMode = prefs.getBoolean("setting_is_night_view", false);
        articleTextView = (TextView) rootView.findViewById(R.id.webViewArticle);
        relatedContainer = (LinearLayout) rootView.findViewById(R.id.viewrelay);
        bannerImage = (ImageView) rootView.findViewById(R.id.imbner);
        sendFcmButton = (Button)rootView.findViewById(R.id.btnsendfcm);
        actionView = (CustomFontTextView) rootView.findViewById(R.id.ctmoibabe);
            // Night mode ("1") uses a fixed rounded drawable. Otherwise a pill shape is built from
            // application.themeColor. parseColor throws on a malformed color string, and the catch
            // then leaves the view's default background.
            if ((AppUtils.getPref(HomeBAONET.mainActivity,"color")).equalsIgnoreCase("1")){
                    actionView.setBackgroundResource(R.drawable.shape_rounded2);
            }else {
                try {
                    final GradientDrawable shape = new GradientDrawable();
                    // A 250 px radius rounds both ends fully for any view up to 500 px tall.
                    shape.setCornerRadius(250);
                    shape.setColor(Color.parseColor(application.themeColor));
                    actionView.setBackground(shape);
                }catch (Exception e){

                }
            }
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HomeBAONET.shareApp();
            }
        });
        scrollView = (ScrollView) rootView.findViewById(R.id.scrollViewViewArc);
        footerLayout = (LinearLayout) rootView.findViewById(R.id.footerl);
        // scrollY is the new vertical scroll position and oldScrollY is the old one. Scrolling down hides the
        // footer and scrolling up shows it again. When the position does not change, the footer is
        // left as it is.
        scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (scrollY > oldScrollY)
                    footerLayout.setVisibility(View.GONE);
                if (scrollY < oldScrollY)
                    footerLayout.setVisibility(View.VISIBLE);
            }
        });
        headerAdView = (AdView) rootView.findViewById(R.id.adViewHeader);
        secondHeaderAdView = (AdView) rootView.findViewById(R.id.adViewHeader1);
        // The top ad starts loading before the article is rendered. Its listener fills
        // adContainer, which is not attached until loadRelatedArticles adds it, so the load may
        // finish before or after the container is shown.
        topAd = new NativeAd(getContext(), "YOUR_PLACEMENT_ID");
        topAd.setAdListener(this.topAdListener);


        // This container is filled by topAdListener when its ad loads. loadRelatedArticles later
        // places it as the first entry in the popular list.
        adContainer = (LinearLayout)inflater.inflate(R.layout.ads3, null, false);
        topAd.loadAd();
        secondAd = new NativeAd(getContext(), "YOUR_PLACEMENT_ID");
        secondAd.setAdListener(this.secondAdListener);
        // When the article already has body or content, this renders it synchronously, before
        // applyTheme runs.
        loadArticle();
          secondAd.loadAd();
        // Collapses the banner image so it takes no space.
        bannerImage.getLayoutParams().height =0;
        // Colors viewArcParent, rootView and articleTextView for night or day. renderContent picks
        // its own text colors for each block.
        applyTheme();

        // The bottom ad renders into the layout's native_ad_container, which is separate from the
        // containers the top and second ads use.
        bottomAd = new NativeAd(getContext(), "YOUR_PLACEMENT_ID");
        bottomAd.setAdListener(this.bottomAdListener);
        bannerImage.getLayoutParams().height =0;
        bottomAd.loadAd();
        return rootView;
    }
    private NativeAd bottomAd;
    private NativeAd secondAd;
    private NativeAd relatedAd;
    private NativeAd topAd;

    /**
     * Renders the second ad at the 300 height type into native_ad_container2. Any exception during
     * rendering, such as a null activity after detach, is swallowed and the slot stays empty.
     */
    private NativeAdListener secondAdListener = new NativeAdListener() {

        @Override
        public void onMediaDownloaded(Ad ad) {
        }

        @Override
        public void onError(Ad ad, AdError error) {
            // Ad error callback
        }

        @Override
        public void onAdLoaded(Ad ad) {
            try {
                View adView = NativeAdView.render(getActivity(), secondAd, NativeAdView.Type.HEIGHT_300, application.adViewAttributes);
                LinearLayout nativeAdContainer = (LinearLayout) rootView.findViewById(R.id.native_ad_container2);
                nativeAdContainer.addView(adView);
            } catch (Exception e){

            }
        }

        @Override
        public void onAdClicked(Ad ad) {
        }

        @Override
        public void onLoggingImpression(Ad ad) {

        }
    };
    /**
     * Renders the top ad into adContainer, which exists only in memory until loadRelatedArticles
     * inserts it as the first popular entry. A failed render leaves that entry empty.
     */
    private NativeAdListener topAdListener = new NativeAdListener() {

        @Override
        public void onMediaDownloaded(Ad ad) {

        }

        @Override
        public void onError(Ad ad, AdError error) {
            // Ad error callback
        }

        @Override
        public void onAdLoaded(Ad ad) {
            try {
                // Inflate Native Ad into Container
                View adView = NativeAdView.render(getActivity(), topAd, NativeAdView.Type.HEIGHT_300, application.adViewAttributes);
                adContainer.addView(adView);
            } catch (Exception e){

            }
        }

        @Override
        public void onAdClicked(Ad ad) {

        }

        @Override
        public void onLoggingImpression(Ad ad) {

        }
    };

    /**
     * Renders the bottom ad at the taller 400 height type into native_ad_container. Render
     * failures are swallowed.
     */
    private NativeAdListener bottomAdListener = new NativeAdListener() {

        @Override
        public void onMediaDownloaded(Ad ad) {
        }

        @Override
        public void onError(Ad ad, AdError error) {
            // Ad error callback
        }

        @Override
        public void onAdLoaded(Ad ad) {
            try {
                View adView = NativeAdView.render(getActivity(), bottomAd, NativeAdView.Type.HEIGHT_400, application.adViewAttributes);
                LinearLayout nativeAdContainer = (LinearLayout) rootView.findViewById(R.id.native_ad_container);
                nativeAdContainer.addView(adView);
            } catch (Exception e){

            }
        }

        @Override
        public void onAdClicked(Ad ad) {
        }

        @Override
        public void onLoggingImpression(Ad ad) {

        }
    };


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Receives the article HTML from StringLoader, possibly off the UI thread, and moves all view
     * work onto the UI thread.
     */
    class ArticleLoadCallback implements com.elvalin.baonet.basemore.CallbackHolder.LoadCallback {

        @Override
        public void onResult(Object data) {

            // Drops the result when the fragment is no longer attached, because getString and view
            // updates need the activity.
            if (getActivity() == null) {
                return;
            }

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String arcBody = (String) data;
                    // A null body is replaced with the can't-load message, which renderContent
                    // then displays as the article text.
                    if (arcBody == null)
                        arcBody = getString(R.string.txtCanNotLoadData);
                    // Removes this exact inline script statement so it does not reach
                    // Html.fromHtml with the rest of the body.
                    arcBody = arcBody.replace("(adsbygoogle = window.adsbygoogle || []).push({});", "");
                    try {
                        // Caches the fetched HTML on the item, so a later loadArticle for the same
                        // item takes the content branch without a network call.
                        article.content = arcBody;
                    } catch (Exception e){

                    }
                    renderContent(arcBody);
                }
            });
        }

        /**
         * Writes the can't-load message into articleTextView on the UI thread.
         */
        class ShowLoadErrorRunnable implements Runnable {

            @Override
            public void run() {
                articleTextView.setText(getString(R.string.txtCanNotLoadData));
            }
        }

        /**
         * Posts the error text whenever the loader calls onFinished, as long as the fragment is
         * attached. It changes only articleTextView, so content in viewArcParent is left alone.
         */
        @Override
        public void onFinished() {

            if (getActivity() != null)
                getActivity().runOnUiThread(new ShowLoadErrorRunnable());
        }
    }

    /**
     * Sets the loading text first, then picks a source in order: article.body, then
     * article.content, then a network fetch of url. Every source ends in renderContent.
     */
    private void loadArticle() {
        final String loaderTag = "viewArcFragment";
        AppUtils.log("view");
        articleTextView.setText(getString(R.string.txtDataLoading));

        try {
            // For a body, a centered h2 title and a source line are prepended. Example: title "A",
            // source "B" gives "<h2 style=\"text-align:center;\">A</h2>Nguồn : B" followed by the
            // body.
            if (article.body != null) {
                String header = "<h2 style=\"text-align:center;\">" + article.title + "</h2>";
                String source = "Nguồn : " + article.source;

                String content = header + source + article.body;
                renderContent(content);
            } else if (article.content != null)
                renderContent(this.article.content);
            else {
                new StringLoader(loaderTag, url, new ArticleLoadCallback()).load();
                AppUtils.log(url);
            }

        } catch (Exception e) {
            // Any exception in the branches above, such as a null article, falls back to fetching
            // url.
            new StringLoader(loaderTag, url, new ArticleLoadCallback()).load();
        }
    }


    /**
     * Converts HTML into spans and walks the image spans in text order. The text between them
     * becomes ContentTextView blocks, and each image becomes a ContentImageView. The result
     * replaces the children of viewArcParent, and the related list is then appended. It also
     * caches the body, adds the article to history and wires sendFcmButton.
     */
    public void renderContent(String content) {
        //nội dung được tách thành 1 mảng string và image
        try {
            imageUrls = new ArrayList<>();
            ArrayList<Object> parts = new ArrayList<>();
            final Spanned spanned = Html.fromHtml(content);
            int currentPos = 0;
            // Integer.MAX_VALUE as the end bound makes the query cover the whole spanned text.
            Object[] objects = spanned.getSpans(0, Integer.MAX_VALUE, Object.class);
            try {
                Object[] clone = objects.clone();
                // The walk below slices text from currentPos forward, so spans must be ordered by
                // start position. Start positions are non-negative, so p1 - p2 cannot overflow.
                Arrays.sort(clone, new Comparator<Object>() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        int p1 = spanned.getSpanStart(o1);
                        int p2 = spanned.getSpanStart(o2);
                        return p1 - p2;
                    }
                });
                objects = clone;
            } catch (Exception e) {
                e.printStackTrace();
            }
            for (Object span : objects) {
                if (span instanceof ImageSpan) {
                    // Cuts the text between the previous image and this one. Example: "ab" + image
                    // at 2..3 + "cd" yields "ab", the image, and later the final "cd". Two
                    // adjacent images produce an empty text block between them.
                    SpannableStringBuilder text = new SpannableStringBuilder(spanned.subSequence(currentPos, spanned.getSpanStart(span)));
                    parts.add(text);
                    String src = ((ImageSpan) span).getSource();
                    if (src != null && !src.startsWith("http"))
                        src = "http:" + src;
                    if (src != null) {
                        // The null drawable is fine because this span is only a holder for the
                        // source string, read back when the view is built and clicked.
                        ImageSpan imageSpan = new ImageSpan(null, src);
                        parts.add(imageSpan);
                    }
                    currentPos = spanned.getSpanEnd(span);
                }
            }
            // The final block runs to the end of the spanned text.
            SpannableStringBuilder text = new SpannableStringBuilder(spanned.subSequence(currentPos, spanned.length()));
            parts.add(text);
            LinearLayout viewParent = (LinearLayout)rootView.findViewById(R.id.viewArcParent);
            // Clears earlier blocks so a second render replaces the article instead of appending
            // to it.
            viewParent.removeAllViews();
            for (final Object part : parts) {
                View view = null;
                if (part instanceof ImageSpan) {
                    final ContentImageView imageView = new ContentImageView(getActivity());
                    view = imageView;
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            openImageViewer(getActivity(), ((ImageSpan)part).getSource());
                        }
                    });
                    imageView.setAdjustViewBounds(true);
                    // Loads asynchronously. The callback below decides whether the image joins the
                    // gallery list.
                    Picasso.with(getActivity().getApplicationContext())
                            .load(Uri.parse(((ImageSpan)part).getSource()))
                            .into(imageView, new Callback(){

                                @Override
                                public void onSuccess() {
                                    // An image under 100 px wide is kept on screen but left out of
                                    // imageUrls.
                                    if (imageView.getDrawable().getIntrinsicWidth() < 100) {
                                        imageView.setVisibility(View.VISIBLE);
                                        return;
                                    }
                                    String imageLink = ((ImageSpan)part).getSource();
                                    // A source already in the list is not added again, so a
                                    // repeated image appears once in the viewer.
                                    if (imageUrls.indexOf(imageLink) < 0)
                                        imageUrls.add(imageLink);
                                }

                                @Override
                                public void onError() {

                                }
                            });
                }
                else {
                    final ContentTextView textView = new ContentTextView(getActivity());
                    view = textView;
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
                    // Default size is 20. Any setting of 20 or less becomes 18, so the default
                    // shows at 18 while, for example, 24 stays 24.
                    int textSize = prefs.getInt("setting_textsize", 20);
                    if (textSize <= 20)
                        textSize = 18;
                    textView.setContentTextSize(textSize);
                    textView.setText((CharSequence)part);
                    if ((AppUtils.getPref(HomeBAONET.mainActivity,"color")).equalsIgnoreCase("1"))
                        textView.setTextColor(Color.WHITE);
                    else
                        textView.setTextColor(Color.BLACK);
                }
                viewParent.addView(view);
            }
            // Runs only if the whole split and view build succeeded. An exception earlier in this
            // try skips the related list.
            loadRelatedArticles(viewParent);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // A body longer than 10 characters is copied into content for later reuse. When body
            // is null, the NullPointerException is caught and content is kept.
            if (article.body.length() > 10)  {
                article.content =article.body ;
            }
        } catch (Exception e){

        }
        // Records the article on every render, including renders of the can't-load message.
        HistoryManager.getInstance().addArticle(article);
        sendFcmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String shortTitle = article.title;
                try {
                    // Titles shorter than 40 characters make substring throw. The catch then keeps
                    // the full title.
                    shortTitle = article.title.substring(0,40)+"...";
                }catch (Exception e){

                }
            }
        });
    }

    /**
     * Fetches up to 4 related items for a popular article chosen at random. It then adds a heading
     * and a native ad to container, and related and popular tiles to relatedContainer, so the two
     * groups sit in different parents.
     */
    private void loadRelatedArticles(final ViewGroup container) {
        final int random = AppUtils.randomInt(15, 1);
        // Indexes StartActivity.popularItems with the value from AppUtils.randomInt(15, 1). This
        // line is outside the try, so an index past the array end propagates to renderContent's
        // catch.
        String relatedUrl = "http://news.example/wp-api-mobile.php?action=related_arc&post_id=" + StartActivity.popularItems[random].articleId + "&limit=4";
        try {
            final ArticleListLoader loader = new ArticleListLoader("viewArcFragment", relatedUrl, new com.elvalin.baonet.basemore.CallbackHolder.LoadCallback() {
                @Override
                public void onResult(Object data) {
                    // The result is dropped when the fragment has detached, because the UI work
                    // needs the activity.
                    if (getActivity() == null) {
                        logDebug("activity is null, no action");
                        return;
                    }

                    final ArticleItem[] relatedItems = (ArticleItem[]) data;

                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                int index = 0;
                                //tiêu đề cho loại bài viết
                                final TextView textViewTitle = new TextView(getActivity().getApplicationContext());
                                textViewTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                                if ((AppUtils.getPref(HomeBAONET.mainActivity,"color")).equalsIgnoreCase("1")){
                                    textViewTitle.setTextColor(Color.WHITE);
                                }else {
                                    textViewTitle.setTextColor(Color.BLACK);
                                }
                                textViewTitle.setText("Tin đề xuất");

                                final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                                params.setMargins(20,0,0,0);
                                textViewTitle.setLayoutParams(params);

                                // The heading goes into the article's own container. The tiles
                                // built below go into relatedContainer.
                                container.addView(textViewTitle);

                                final LayoutInflater inflater = LayoutInflater.from(getActivity().getApplicationContext());
                                // A new ad is created on every call. On load it is wrapped in an
                                // ads3 layout and appended to the end of container, so its
                                // position depends on when the load finishes.
                                relatedAd = new NativeAd(getContext(), "YOUR_PLACEMENT_ID");
                                relatedAd.setAdListener(new NativeAdListener() {
                                                                  @Override
                                                                  public void onAdLoaded(Ad ad) {
                                                                      try {
                                                                          // Inflate Native Ad into Container
                                                                          View adView = NativeAdView.render(getActivity(), relatedAd, NativeAdView.Type.HEIGHT_400, application.adViewAttributes);
                                                                          LinearLayout relatedAdContainer = (LinearLayout)inflater.inflate(R.layout.ads3, null, false);
                                                                          relatedAdContainer.addView(adView);
                                                                          container.addView(relatedAdContainer);
                                                                      } catch (Exception e) {

                                                                      }
                                                                  }

                                                                  @Override
                                                                  public void onError(Ad ad, AdError adError) { }

                                                                  @Override
                                                                  public void onAdClicked(Ad ad) { }

                                                                  @Override
                                                                  public void onLoggingImpression(Ad ad) { }

                                                                  @Override
                                                                  public void onMediaDownloaded(Ad ad) { }
                                                              }
                                );
                                relatedAd.loadAd();

                                // A null result makes this loop throw. The catch below then leaves
                                // the heading and ad in place without any tiles.
                                for (final ArticleItem item : relatedItems) {
                                    LinearLayout gridLayout ;
                                    if ((AppUtils.getPref(HomeBAONET.appContext,"color")).equalsIgnoreCase("1")){
                                        gridLayout = (LinearLayout) inflater.inflate(R.layout.my_grid_night, null, false);
                                    }else {
                                        gridLayout = (LinearLayout) inflater.inflate(R.layout.my_grid, null, false);
                                    }
                                    TextView textViewSource = (TextView)gridLayout.findViewById(R.id.source);
                                    final ImageView imageViewLogo = (ImageView)gridLayout.findViewById(R.id.imageviewThumb);
                                    ((TextView) gridLayout.findViewById(R.id.title)).setText(Html.fromHtml(item.title));
                                    textViewSource.setTypeface(agencyFont);
                                    ((TextView) gridLayout.findViewById(R.id.title)).setTypeface(agencyFont);

                                    // Keeps only the text before the first "-". For example "Site
                                    // - Section" becomes "Site ". This writes back into the item
                                    // itself.
                                    if (item.source == null) {
                                        item.source = "Tin liên quan";
                                    }
                                    else {
                                        item.source = item.source.split("-")[0];
                                    }
                                    textViewSource.setText(item.source);

                                    if (item.thumbUrl != null) {
                                        if ((AppUtils.getPref(HomeBAONET.mainActivity,"color")).equalsIgnoreCase("1")){
                                            HomeBAONET.getImageLoader().displayImage(item.thumbUrl, imageViewLogo, HomeBAONET.getNightOptions(), HomeBAONET.imageLoadingListener);
                                        }else {
                                            HomeBAONET.getImageLoader().displayImage(item.thumbUrl, imageViewLogo, HomeBAONET.getPlaceholderOptions(), HomeBAONET.imageLoadingListener);

                                        }
                                    }

                                    gridLayout.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // Opening an item adds a new fragment on top of
                                            // content_frame, without replacing this one, and
                                            // pushes it on the back stack so Back returns here.
                                            // The static ClickCounter.count is incremented each
                                            // time.
                                            final ArticleFragment2 viewFragmentNext = new ArticleFragment2();
                                            String fullurl = "http://news.example/wp-api-mobile.php?action=single&post_id="+item.articleId;
                                            viewFragmentNext.setUrl(fullurl);
                                            viewFragmentNext.setArticle(item);
                                            getActivity().getSupportFragmentManager().beginTransaction().add(R.id.content_frame, viewFragmentNext, "viewArcFragment").addToBackStack(null).commit();
                                            ClickCounter.count++;
                                        }
                                    });
                                    relatedContainer.addView(gridLayout);
                                }

                                // index counts from 1. Position 1 inserts this fragment's ad container,
                                // and positions 2 to 7 show the matching popular items. Popular
                                // items at position 8 and later are skipped.
                                for (ArticleItem item : StartActivity.popularItems) {
                                    // index starts at 1 for the first popular item. Position 1
                                    // shows adContainer, even before its ad has loaded. Positions
                                    // 2 to 7 show tiles, and items from 8 on are skipped.
                                    index++;
                                    if (index < 8)
                                    {
                                        if (index == 1) {
                                            // adContainer is a single view, so it can have only
                                            // one parent at a time.
                                            relatedContainer.addView(adContainer);
                                        }
                                        else {
                                            if ((AppUtils.getPref(HomeBAONET.appContext, "color")).equalsIgnoreCase("1")) {
                                                gridLayout = (LinearLayout) inflater.inflate(R.layout.my_grid_night, null, false);}
                                            else {
                                                gridLayout = (LinearLayout) inflater.inflate(R.layout.my_grid, null, false);
                                            }
                                            TextView textViewSource = (TextView)gridLayout.findViewById(R.id.source);
                                            final ImageView imageViewLogo = (ImageView)gridLayout.findViewById(R.id.imageviewThumb);
                                            ((TextView) gridLayout.findViewById(R.id.title)).setText(Html.fromHtml(item.title));
                                            textViewSource.setTypeface(agencyFont);
                                            ((TextView) gridLayout.findViewById(R.id.title)).setTypeface(agencyFont);

                                            if (item.source == null) {
                                                item.source = "Đề Xuất";
                                            }
                                            else {
                                                // These items belong to the shared
                                                // StartActivity.popularItems array, so the trimmed
                                                // source persists for every later screen that reads
                                                // it.
                                                item.source = item.source.split("-")[0];
                                            }
                                            textViewSource.setText(item.source);

                                            if (item.thumbUrl != null) {
                                                if ((AppUtils.getPref(HomeBAONET.mainActivity,"color")).equalsIgnoreCase("1")){
                                                    HomeBAONET.getImageLoader().displayImage(item.thumbUrl, imageViewLogo, HomeBAONET.getNightOptions(), HomeBAONET.imageLoadingListener);
                                                }else {
                                                    HomeBAONET.getImageLoader().displayImage(item.thumbUrl, imageViewLogo, HomeBAONET.getPlaceholderOptions(), HomeBAONET.imageLoadingListener);

                                                }
                                            }

                                            gridLayout.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    final ArticleFragment2 viewFragmentNext = new ArticleFragment2();
                                                    String fullurl = "http://news.example/wp-api-mobile.php?action=single&post_id="+item.articleId;
                                                    viewFragmentNext.setUrl(fullurl);
                                                    viewFragmentNext.setArticle(item);
                                                    getActivity().getSupportFragmentManager().beginTransaction().add(R.id.content_frame, viewFragmentNext, "viewArcFragment").addToBackStack(null).commit();
                                                    ClickCounter.count++;
                                                }
                                            });
                                            relatedContainer.addView(gridLayout);
                                        }
                                    }

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public void onFinished() { }
            });
            loader.load();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the saved list as a JSON array under "savedArc", appends the current article unless an
     * entry has the same articleId, and writes the whole list back. An entry with a null articleId
     * makes the comparison throw.
     */
    public void saveArticle() {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        final String saved_json = prefs.getString("savedArc", null);
        ArrayList<ArticleItem> list = new ArrayList<>();
        if (saved_json != null) {
            ArticleItem[] items = com.elvalin.baonet.util.AppUtils.getGson().fromJson(saved_json, ArticleItem[].class);
            Collections.addAll(list, items);
        }

        boolean isExists = false;
        for (ArticleItem t : list) {
            if (t.articleId.compareTo(this.article.articleId) == 0) {
                isExists = true;
                break;
            }
        }
        if (!isExists)
            list.add(article);
        // commit writes synchronously before the toast is shown.
        prefs.edit().putString("savedArc", com.elvalin.baonet.util.AppUtils.getGson().toJson(list)).commit();
        Toast.makeText(getContext(), "Tin đã được lưu !", Toast.LENGTH_SHORT).show();
    }


    /**
     * Passes the gallery collected so far and the tapped source. The tapped source may be missing
     * from the list if it was narrow or had not finished loading.
     */
    private void openImageViewer(Context context, String url) {
        Intent viewer = new Intent(context, ImageViewActivity.class);
        viewer.putStringArrayListExtra("imagelist", imageUrls);
        viewer.putExtra("startlink", url);
        startActivity(viewer);
    }


    /**
     * Any exception, such as a missing view or resources read after detach, leaves the current
     * colors unchanged.
     */
    private void applyTheme(){
        try {
            final LinearLayout container = (LinearLayout) rootView.findViewById(R.id.viewArcParent);
            if ((AppUtils.getPref(HomeBAONET.mainActivity,"color")).equalsIgnoreCase("1")){
                container.setBackgroundColor(Color.BLACK);
                rootView.setBackgroundColor(Color.BLACK);
                articleTextView.setTextColor(getResources().getColor(R.color.white));
            }else {
                container.setBackgroundColor(getResources().getColor(R.color.white));
                rootView.setBackgroundColor(Color.WHITE);
                articleTextView.setTextColor(getResources().getColor(R.color.black));
            }
        }catch (Exception e){

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
