/*
 * Shows one news article inside the home activity's content frame, built from HTML that is already
 * held on the article item or fetched from the article link. The HTML is split at each inline
 * image into alternating text views and image views, so images can be tapped to open a gallery.
 * The fragment also shows a related-articles list and a few popular articles, and requests several
 * native ads into fixed slots. Display settings such as color mode and text size are read from
 * preferences on each render. It also changes static toolbar and menu state on HomeBAONET while it
 * is created.
 */
package com.elvalin.baonet.article;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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
import com.elvalin.baonet.manager.HistoryManager;
import com.elvalin.baonet.loader.ArticleListLoader;
import com.elvalin.baonet.loader.StringLoader;
import com.elvalin.baonet.mycustom.ContentImageView;
import com.elvalin.baonet.mycustom.ContentTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Callers must call setArticle and setLink before the fragment is added, because onCreateView
 * reads both right away through loadArticle. A new instance is pushed with FragmentManager.add and
 * the tag "viewArcFragment" each time a related or popular row is tapped.
 */
public class ArticleFragment extends BaseMoreFragment {

    public ImageView bannerImage;
    public Button sendButton;
    View rootView;
    /**
     * Article being shown; showHtml writes back into its content field, so reopening the same item
     * renders from memory instead of the network.
     */
    private ArticleItem article;
    /**
     * Used only when the article has neither body nor content, or when reading the article throws,
     * as the address StringLoader fetches.
     */
    private String articleLink;
    private TextView txtView;
    /**
     * Gallery list for ImageViewActivity. It is rebuilt empty on every showHtml and filled only as
     * Picasso finishes loading each wide image.
     */
    private ArrayList<String> imgList;
    private boolean isLoaded = true;
    /**
     * Each ad is kept in a field because its listener reads the same field back in onAdLoaded to
     * render it.
     */
    private NativeAd topAd, secondAd, bottomAd, relatedAd;
    private boolean nightMode = false;
    /**
     * Must be called before the view is created; a null article sends loadArticle straight to its
     * catch branch and a network load of articleLink.
     */
    public void setArticle(ArticleItem item) {
        this.article = item;
    }

    public ArticleItem getArticle() {
        return article;
    }

    public void setLink(String link) {
        this.articleLink = link;
    }

    /**
     * adContainer is inflated in onCreateView, filled by the top ad, and later placed as the first
     * popular slot by loadRelated. gridItem only holds the row most recently inflated there.
     */
    public LinearLayout adContainer, gridItem, footer;
    public CustomFontTextView actionButton;
    public ScrollView scrollView;
    /**
     * View.setOnScrollChangeListener, used below for the footer, exists only from API 23, hence
     * the annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        this.rootView = inflater.inflate(R.layout.fragment_view_arc, container, false);
        nightMode = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext())
                .getBoolean("setting_is_night_view", false);

        // Lấy nội dung cho view bai viet
        // 1. Load header bai viet
        // 2. load noi dung
        txtView = (TextView) rootView.findViewById(R.id.webViewArticle);
        // Related and popular rows are added to this container, while the caption and the related
        // ad go into the article parent.
        relatedContainer = (LinearLayout) rootView.findViewById(R.id.viewrelay);
        bannerImage = (ImageView) rootView.findViewById(R.id.imbner);
        sendButton = (Button) rootView.findViewById(R.id.btnsendfcm);
        actionButton = (CustomFontTextView) rootView.findViewById(R.id.ctmoibabe);
        // A color setting of "1" selects the dark layout throughout this class. Any other value,
        // or a failing theme color parse, falls back to the default look.
        String colorMode = AppUtils.getSetting(HomeBAONET.mainActivity, "color");
        if (colorMode.equalsIgnoreCase("1")) {
            actionButton.setBackgroundResource(R.drawable.shape_rounded2);
        } else {
            // Builds a pill-shaped background in the app theme color. A bad color string throws
            // inside parseColor and the button keeps its inflated background.
            try {
                GradientDrawable gd = new GradientDrawable();
                gd.setCornerRadius(250);
                gd.setColor(Color.parseColor(application.themeColor));
                actionButton.setBackground(gd);
            } catch (Exception e) {
            }
        }
        // The round action button shares the app itself, not this article.
        actionButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                HomeBAONET.shareApp();
            }
        });
        scrollView = (ScrollView) rootView.findViewById(R.id.scrollViewViewArc);
        footer = (LinearLayout) rootView.findViewById(R.id.footerl);

        // Hides the footer while the user scrolls down and shows it again on scrolling up. Equal
        // positions leave it as it is.
        scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (scrollY > oldScrollY) {
                    footer.setVisibility(View.GONE);
                }
                if (scrollY < oldScrollY) {
                    footer.setVisibility(View.VISIBLE);
                }

            }
        });
        // Top ad: once loaded it is rendered into adContainer, which loadRelated later places at
        // the head of the popular list.
        topAd = new NativeAd(getContext(), "YOUR_PLACEMENT_ID");
        topAd.setAdListener(new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ad loaded callback
                View adView;
                try {
                    // Render or add failures are swallowed, so a failed ad only leaves its slot
                    // empty.
                    adView = NativeAdView.render(getActivity(), topAd, NativeAdView.Type.HEIGHT_300, application.adViewAttributes);
                    adContainer.addView(adView);

                } catch (Exception e) {
                }

            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onMediaDownloaded(Ad ad) {
                // Video autoplay callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        // adContainer is inflated after the listener is set but before loadAd, so the field is
        // non-null by the time onAdLoaded can run.
        adContainer = (LinearLayout) inflater.inflate(R.layout.ads3, null, false);
        topAd.loadAd();

        // seconTop ads
        secondAd = new NativeAd(getContext(), "YOUR_PLACEMENT_ID");
        // Second ad goes into native_ad_container2, looked up in rootView only when the ad
        // arrives.
        secondAd.setAdListener(new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ad loaded callback
                View adView;
                try {
                    adView = NativeAdView.render(getActivity(), secondAd, NativeAdView.Type.HEIGHT_300, application.adViewAttributes);
                    // A missing container makes the cast result null and addView throw; the catch
                    // then drops the ad.
                    LinearLayout nativeAdContainer = (LinearLayout) rootView.findViewById(R.id.native_ad_container2);
                    nativeAdContainer.addView(adView);

                } catch (Exception e) {
                }

            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onMediaDownloaded(Ad ad) {
                // Video autoplay callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        // Runs after txtView and relatedContainer are bound, since showHtml may run synchronously
        // here when the article already carries HTML.
        loadArticle();
        secondAd.loadAd();

        // Switches the shared home toolbar into back mode, locks the sliding menu and collapses
        // the horizontal tab bar. These are static fields, so the state lasts until other code
        // resets it.
        HomeBAONET.menuText.setText("Trở về");
        HomeBAONET.setToolbarState(1);
        HomeBAONET.slidingMenu.setSlidingEnabled(false);
        HomeBAONET.horizontalTabBar.setLayoutParams(HomeBAONET.zeroLayoutParams);
        HomeBAONET.contentTabBar.setLayoutParams(HomeBAONET.contentTabParams);
        // Runs after loadArticle, so it recolors the backgrounds and the loading text whether or
        // not the content came back yet.
        applyTheme();
        // bottom ads
        bottomAd = new NativeAd(getContext(), "YOUR_PLACEMENT_ID");
        // Bottom ad uses the taller HEIGHT_400 template and the native_ad_container slot.
        bottomAd.setAdListener(new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ad loaded callback
                View adView;
                try {
                    adView = NativeAdView.render(getActivity(), bottomAd, NativeAdView.Type.HEIGHT_400, application.adViewAttributes);
                    LinearLayout nativeAdContainer = (LinearLayout) rootView.findViewById(R.id.native_ad_container);
                    nativeAdContainer.addView(adView);

                } catch (Exception e) {
                }

            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onMediaDownloaded(Ad ad) {
                // Video autoplay callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        bottomAd.loadAd();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    // if (body || content) !=null load chung, ngược lại -> connect toi link get view arc
    private void loadArticle() {

        // Placeholder shown until showHtml or the error runnable replaces the view contents.
        txtView.setText(getString(R.string.txtDataLoading));

        try {

            // Body wins over content. For example, title "Hello" and body "<p>x</p>" render as a
            // centered h2 "Hello" followed by the paragraph.
            if (article.body != null) {
                String heading = "<h2 style=\"text-align:center;\">" + article.title + "</h2>";
                showHtml(heading + article.body);
            } else if (article.content != null) {
                // Content already holds full HTML, either cached by ArticleCallback or supplied
                // with the item, so no heading is added.
                showHtml(article.content);

            } else {
                AppUtils.log(articleLink);
                // Neither field is set, so the page HTML is fetched from articleLink and handled
                // by ArticleCallback.
                new StringLoader("viewArcFragment", articleLink, new ArticleCallback()).load();
                }
        } catch (Exception e) {
            // Any exception above, including a null article, falls back to the same network load.
            new StringLoader("viewArcFragment", articleLink, new ArticleCallback()).load();
            AppUtils.log("loi --" + e);
        }
    }


    // view arc callback
    class ArticleCallback implements CallbackHolder.LoadCallback {

        /**
         * Called by StringLoader with the fetched page as a String. Work is posted to the UI
         * thread because views are touched.
         */
        @Override
        public void onResult(Object result) {
            // The fragment may have been detached while loading; with no activity there is nothing
            // to draw into.
            if (getActivity() == null) {
                return;
            }

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A null result still renders, as the can-not-load message run through
                    // showHtml.
                    String contentString = (String) result;
                    if (contentString == null) {
                        contentString = getString(R.string.txtCanNotLoadData);
                    }
                    // Removes this inline script call from the HTML text before parsing.
                    contentString = contentString.replace("(adsbygoogle = window.adsbygoogle || []).push({});", "");

                    try {
                        // Caches the fetched HTML on the item so the content branch of loadArticle
                        // can reuse it; a null article only skips caching.
                        article.content = contentString;
                    } catch (Exception e) {
                    }

                    showHtml(contentString);
                }
            });
        }

        @Override
        public void onFinished() {
            // Also needs an attached activity, because the error text is set through its UI
            // thread.
            if (getActivity() == null) {
                return;
            }

            // The runnable sets txtView to the can-not-load message whenever the loader reports it
            // is finished.
            getActivity().runOnUiThread(new ShowErrorRunnable());
        }

        class ShowErrorRunnable implements Runnable {

            @Override
            public void run() {
                txtView.setText(getString(R.string.txtCanNotLoadData));
            }
        }

    }

    /**
     * Parses HTML into a Spanned, cuts it at each ImageSpan into text pieces and image
     * placeholders in reading order, then rebuilds the article parent with one view per piece.
     * After drawing it appends related content, may copy body into content and records the article
     * in history. Errors during parsing or view building are printed and the later steps still
     * run.
     */
    public void showHtml(String html) {
        try {
            imgList = new ArrayList<>();
            List<Object> contentItemList = new ArrayList<>();

            // fromHtml keeps each img tag as an ImageSpan over one placeholder character, with the
            // tag's src as its source.
            Spanned htmlSpanned = Html.fromHtml(html);

            // Fetches every span type, not only images, across the whole text. Only ImageSpans are
            // used below.
            Object[] spans = htmlSpanned.getSpans(0, Integer.MAX_VALUE, Object.class);

            try {
                // getSpans gives no order by position, so spans are sorted by start; if sorting
                // throws, the unsorted order is used.
                spans = spans.clone();
                Arrays.sort(spans, new Comparator<Object>() {
                    @Override
                    public int compare(Object a, Object b) {
                        return htmlSpanned.getSpanStart(a) - htmlSpanned.getSpanStart(b);
                    }
                });
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
            // Start of the text not yet copied into a piece.
            int currentIndex = 0;

            for (Object span : spans) {
                if (span instanceof ImageSpan) {

                    // them span text
                    CharSequence charSequence = htmlSpanned.subSequence(
                            currentIndex,
                            htmlSpanned.getSpanStart(span));
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(charSequence);
                    contentItemList.add(spannableStringBuilder);

                    String imgSource = ((ImageSpan) span).getSource();

                    if (imgSource != null &&
                            !imgSource.startsWith("http")) {
                        imgSource = "http:" + imgSource;
                    }

                    // An image with no source adds no image piece, but the text before it is still
                    // kept.
                    if (imgSource != null) {
                        // them span image
                        ImageSpan imageSpan = new ImageSpan(null, imgSource); // save source url image to span
                        contentItemList.add(imageSpan);
                    }
                    // Moves past the image's placeholder character so it never shows up in the
                    // next text piece.
                    currentIndex = htmlSpanned.getSpanEnd(span);
                }
            }

            // add the rest of the text
            CharSequence charSequence = htmlSpanned.subSequence(currentIndex, htmlSpanned.length());
            // Text after the last image, or the whole text when there are no images; this piece is
            // always added, even when empty.
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(charSequence);
            contentItemList.add(spannableStringBuilder);

            // vong lap add noi dung
            LinearLayout articleParent = (LinearLayout) rootView.findViewById(R.id.viewArcParent);
            // Clears previous pieces so a re-render replaces the article rather than appending a
            // second copy.
            articleParent.removeAllViews();
            for (Object part : contentItemList) {
                View view = null;

                if (part instanceof ImageSpan) {
                    ImageSpan imgSpan = (ImageSpan) part;

                    // them image
                    final ContentImageView imageView = new ContentImageView(getActivity());
                    view = imageView;

                    // Opens the gallery at this image's source, using whatever imgList holds at
                    // tap time.
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // click mo ra activity image view
                            openImage(getActivity(), ((ImageSpan) part).getSource());
                        }
                    });
                    imageView.setAdjustViewBounds(true);
                    // Loads the image asynchronously; the view is added to the layout right away
                    // and filled once Picasso finishes.
                    Picasso.with(getActivity().getApplicationContext())
                            .load(Uri.parse(imgSpan.getSource()))
                            .into(imageView, new Callback() {
                                @Override
                                public void onSuccess() {
                                    Drawable draw = imageView.getDrawable();
                                    // Images narrower than 100 px are left out of the gallery
                                    // list. For example, a 40 px icon stays visible inline but is
                                    // not in imgList, while an 800 px photo is added.
                                    if (draw.getIntrinsicWidth() < 100) {
                                        imageView.setVisibility(View.VISIBLE);
                                    } else {
                                        String imgSource = ((ImageSpan) part).getSource();
                                        // indexOf skips duplicates, so the same source appearing
                                        // twice is listed once.
                                        if (imgList.indexOf(imgSource) < 0) {
                                            imgList.add(imgSource);
                                        }
                                    }
                                }

                                @Override
                                public void onError() {
                                }
                            });

                } else {

                    // them text
                    ContentTextView textView = new ContentTextView(getActivity());
                    view = textView;

                    // set font size trước khi cho chạy text vào
                    int fontSize = PreferenceManager.getDefaultSharedPreferences(getActivity()).getInt("setting_textsize", 20);
                    // Any stored size of 20 or less is shown as 18; 16 becomes 18, 20 becomes 18,
                    // and 24 stays 24.
                    if (fontSize <= 20) fontSize = 18;
                    textView.setFontSize(fontSize);

                    textView.setText((CharSequence) part);
                    String colorMode = AppUtils.getSetting(HomeBAONET.mainActivity, "color");
                    // Text is white on the dark theme and black otherwise, matching the
                    // backgrounds set in applyTheme.
                    if (colorMode.equalsIgnoreCase("1")) {
                        textView.setTextColor(Color.WHITE);
                    } else {
                        textView.setTextColor(Color.BLACK);
                    }
                }
                articleParent.addView(view);
            }
            // Related content is requested only after the article pieces are in place, so it
            // appears after them in the article parent.
            loadRelated(articleParent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Copies a body longer than 10 characters into content. A null body throws here and is
            // ignored, leaving content as is.
            if (article.body.length() > 10) {
                article.content = article.body;
            }
        } catch (Exception e) {
        }

        // Runs on every render, including re-renders of the same article.
        HistoryManager.getInstance().add(article);
        sendButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String shortTitle = article.title;
                try {
                    shortTitle = shortTitle.substring(0, 40);
                    shortTitle = shortTitle + "...";
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Bound in onCreateView; loadRelated empties and refills it each time its result arrives.
     */
    LinearLayout relatedContainer;

    /**
     * Fetches up to four related articles and, on the UI thread, adds a caption and a related ad
     * to articleParent, then rows for each related item and for up to six popular items to
     * relatedContainer. Every failure inside is swallowed, so rows added before an exception stay
     * on screen.
     */
    private void loadRelated(final ViewGroup articleParent) {

        // Chooses a popular item by the index AppUtils.randomInt(15, 1) returns; the related query
        // is keyed on that item, not on the article being read.
        int index = AppUtils.randomInt(15, 1);
        // The query asks the server for related posts of that chosen item with limit=4.
        String rel = "http://news.example/wp-api-mobile.php?action=related_arc&post_id=" + StartActivity.popularItems[index].articleId + "&limit=4";
        try {
            new ArticleListLoader("viewArcFragment", rel, new CallbackHolder.LoadCallback() {
                @Override
                public void onResult(Object result) {
                    // A result that arrives after the fragment is detached is dropped.
                    if (getActivity() == null) {
                        logDebug("activity is null, no action");
                        return;
                    }

                    // ArticleListLoader is expected to hand back an ArticleItem array; a different
                    // type throws ClassCastException before the runnable is posted.
                    final ArticleItem[] items = (ArticleItem[]) result;
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // A re-render (text size) rebuilds the rows instead of appending them again.
                                relatedContainer.removeAllViews();
                                // The caption goes into articleParent, which showHtml empties on a
                                // re-render, so it is not duplicated there.
                                TextView txtCaption = new TextView(getActivity().getApplicationContext());
                                txtCaption.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                                String colorMode = AppUtils.getSetting(HomeBAONET.mainActivity, "color");
                                if (colorMode.equalsIgnoreCase("1")) {
                                    txtCaption.setTextColor(Color.WHITE);
                                } else {
                                    txtCaption.setTextColor(Color.BLACK);
                                }
                                txtCaption.setText("Tin đề xuất");
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                params.setMargins(20, 0, 0, 0);
                                txtCaption.setLayoutParams(params);
                                articleParent.addView(txtCaption);
                                LayoutInflater inflater = LayoutInflater.from(getActivity().getApplicationContext());
                                // A new related ad is requested on every result and, once loaded,
                                // appended to articleParent after whatever it holds at that
                                // moment.
                                relatedAd = new NativeAd(getContext(), "YOUR_PLACEMENT_ID");
                                relatedAd.setAdListener(new NativeAdListener() {
                                    @Override
                                    public void onError(Ad ad, AdError adError) {
                                        // Ad error callback
                                    }

                                    @Override
                                    public void onAdLoaded(Ad ad) {
                                        // Ad loaded callback
                                        View adView;
                                        try {
                                            adView = NativeAdView.render(getActivity(), relatedAd, NativeAdView.Type.HEIGHT_400, application.adViewAttributes);
                                            // Each loaded related ad gets its own fresh ads3
                                            // wrapper, so it never clashes with adContainer used
                                            // by the top ad.
                                            LinearLayout adContainer = (LinearLayout) inflater.inflate(R.layout.ads3, null, false);
                                            adContainer.addView(adView);
                                            articleParent.addView(adContainer);
                                        } catch (Exception e) {
                                        }

                                    }

                                    @Override
                                    public void onAdClicked(Ad ad) {
                                        // Ad clicked callback
                                    }

                                    @Override
                                    public void onMediaDownloaded(Ad ad) {
                                        // Video autoplay callback
                                    }

                                    @Override
                                    public void onLoggingImpression(Ad ad) {
                                    }
                                });
                                relatedAd.loadAd();

                                // One row per related item, in the order the server returned them.
                                for (final ArticleItem item : items) {

                                    // The dark setting picks the night grid layout so row colors
                                    // match the article theme.
                                    String gridColor = AppUtils.getSetting(HomeBAONET.appContext, "color");
                                    if (gridColor.equalsIgnoreCase("1")) {
                                        gridItem = (LinearLayout) inflater.inflate(R.layout.my_grid_night, null, false);
                                    } else {
                                        gridItem = (LinearLayout) inflater.inflate(R.layout.my_grid, null, false);
                                    }

                                    TextView source = (TextView) gridItem.findViewById(R.id.source);

                                    ImageView imageView = (ImageView) gridItem.findViewById(R.id.imageviewThumb);

                                    TextView title = (TextView) gridItem.findViewById(R.id.title);
                                    title.setText(Html.fromHtml(item.title));

                                    // Writes back into the shared item: a null source becomes "Tin
                                    // liên quan", and "Site A - Section" becomes "Site A " (text
                                    // before the first dash).
                                    if (item.source == null) {
                                        item.source = "Tin liên quan";
                                    } else {
                                        item.source = item.source.split("-")[0];
                                    }
                                    source.setText(item.source);

                                    // Items without a thumbnail keep the layout's default image
                                    // view.
                                    if (item.thumbUrl != null) {
                                        String imageColor = AppUtils.getSetting(HomeBAONET.mainActivity, "color");
                                        if (imageColor.equalsIgnoreCase("1")) {
                                            HomeBAONET.getImageLoader().displayImage(item.thumbUrl, imageView, HomeBAONET.getNightOptions(), HomeBAONET.imageLoadingListener);
                                        } else {
                                            HomeBAONET.getImageLoader().displayImage(item.thumbUrl, imageView, HomeBAONET.getPlaceholderOptions(), HomeBAONET.imageLoadingListener);
                                        }
                                    }

                                    // Opens the tapped item in a new ArticleFragment, which shows
                                    // its body or content if present and otherwise fetches the
                                    // single-post URL.
                                    gridItem.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            ArticleFragment fragment = new ArticleFragment();
                                            fragment.setLink(
                                                    "http://news.example/wp-api-mobile.php?action=single&post_id=" + item.articleId);
                                            fragment.setArticle(item);
                                            // add plus addToBackStack keeps this fragment
                                            // underneath, so Back returns to the article the
                                            // reader came from.
                                            getActivity().getSupportFragmentManager().beginTransaction()
                                                    .add(R.id.content_frame, fragment, "viewArcFragment")
                                                    .addToBackStack(null)
                                                    .commit();
                                            // Every tap on a related or popular row increments
                                            // this shared counter.
                                            ClickCounter.count++;
                                        }
                                    });
                                    relatedContainer.addView(gridItem);
                                }



                                // position counts popular items from 1: the first slot shows this reader's
                                // adContainer instead of an item, the next six show items, and the
                                // rest are skipped, so at most six popular items appear.
                                int position = 0;
                                for (final ArticleItem item : StartActivity.popularItems) {
                                    position++;
                                    if (position < 8) {
                                        if (position == 1) {
                                            // adContainer is this reader's container filled by
                                            // the top ad.
                                            relatedContainer.addView(adContainer);
                                        } else {
                                            // Same row building as the related loop, but on the
                                            // shared popular items array, whose sources are edited
                                            // in place too.
                                            String gridColor = AppUtils.getSetting(HomeBAONET.appContext, "color");
                                            if (gridColor.equalsIgnoreCase("1")) {
                                                gridItem = (LinearLayout) inflater.inflate(R.layout.my_grid_night, null, false);
                                            } else {
                                                gridItem = (LinearLayout) inflater.inflate(R.layout.my_grid, null, false);
                                            }

                                            TextView source = (TextView) gridItem.findViewById(R.id.source);

                                            ImageView imageView = (ImageView) gridItem.findViewById(R.id.imageviewThumb);

                                            TextView title = (TextView) gridItem.findViewById(R.id.title);
                                            title.setText(Html.fromHtml(item.title));

                                            // Popular items with no source show "Đề Xuất" instead
                                            // of the related-list default.
                                            if (item.source == null) {
                                                item.source = "Đề Xuất";
                                            } else {
                                                item.source = item.source.split("-")[0];
                                            }
                                            source.setText(item.source);

                                            if (item.thumbUrl != null) {
                                                String imageColor = AppUtils.getSetting(HomeBAONET.mainActivity, "color");
                                                if (imageColor.equalsIgnoreCase("1")) {
                                                    HomeBAONET.getImageLoader().displayImage(item.thumbUrl, imageView, HomeBAONET.getNightOptions(), HomeBAONET.imageLoadingListener);
                                                } else {
                                                    HomeBAONET.getImageLoader().displayImage(item.thumbUrl, imageView, HomeBAONET.getPlaceholderOptions(), HomeBAONET.imageLoadingListener);
                                                }
                                            }

                                            // Same navigation as a related row: new fragment,
                                            // single-post URL for this item, back stack entry and
                                            // counter increment.
                                            gridItem.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    ArticleFragment fragment = new ArticleFragment();
                                                    fragment.setLink(
                                                            "http://news.example/wp-api-mobile.php?action=single&post_id=" + item.articleId);
                                                    fragment.setArticle(item);
                                                    getActivity().getSupportFragmentManager().beginTransaction()
                                                            .add(R.id.content_frame, fragment, "viewArcFragment")
                                                            .addToBackStack(null)
                                                            .commit();
                                                    ClickCounter.count++;
                                                }
                                            });
                                            relatedContainer.addView(gridItem);
                                        }
                                    }

                                }

                            } catch (Exception catchEx) {
                            }
                        }
                    });

                }

                @Override
                public void onFinished() {
                }
            }).load();
        } catch (Exception e) {
        }
    }

    /**
     * Adds the current article to the JSON list stored under "savedArc" unless an entry with the
     * same articleId is already there, then shows a toast. Needs an attached activity and a
     * non-null article.
     */
    public void saveArticle() {
        String jsonList = PreferenceManager.getDefaultSharedPreferences(getActivity())
                .getString("savedArc", null);

        ArrayList<ArticleItem> articleArr = new ArrayList<>();

        if (jsonList != null) {
            // Parsing uses the Gson from the util AppUtils, the same one used to write the list
            // below, so the stored format round-trips.
            Collections.addAll(articleArr, com.elvalin.baonet.util.AppUtils.getGson().fromJson(jsonList, ArticleItem[].class));
        }

        boolean isExist = false;

        // Identity is articleId only; a saved copy with the same id is kept unchanged, even if its
        // other fields differ.
        for (ArticleItem e : articleArr) {
            if (e.articleId.compareTo(this.article.articleId) == 0) {
                isExist = true;
                break;
            }
        }

        if (!isExist) {
            articleArr.add(this.article);
        }

        // commit writes synchronously and the toast appears after it, even when the article was
        // already saved.
        PreferenceManager.getDefaultSharedPreferences(getActivity())
                .edit().putString("savedArc", com.elvalin.baonet.util.AppUtils.getGson().toJson(articleArr))
                .commit();
        Toast.makeText(getContext(), "Tin đã được lưu !", Toast.LENGTH_SHORT).show();
    }

    /**
     * Starts the image viewer with the gallery list and the tapped image's source as its starting
     * entry.
     */
    private void openImage(Context con, String img) {
        Intent imgIntent = new Intent(con, ImageViewActivity.class);

        // imgList holds only images at least 100 px wide that have finished loading, so the tapped
        // image may be missing from it.
        imgIntent.putStringArrayListExtra("imagelist", imgList);
        imgIntent.putExtra("startlink", img);
        startActivity(imgIntent);
    }

    // set the theme
    private void applyTheme() {
        // Colors the article parent, root view and loading text to match the color setting; a
        // missing view or setting only leaves the inflated colors.
        try {
            LinearLayout articleParent = (LinearLayout) rootView.findViewById(R.id.viewArcParent);
            String colorMode = AppUtils.getSetting(HomeBAONET.mainActivity, "color");
            // "1" means the dark theme: black backgrounds with white text. Any other value gives
            // white backgrounds with black text.
            if (colorMode.equalsIgnoreCase("1")) {
                articleParent.setBackgroundColor(Color.BLACK);
                rootView.setBackgroundColor(Color.BLACK);
                txtView.setTextColor(getResources().getColor(R.color.white));
            } else {
                articleParent.setBackgroundColor(getResources().getColor(R.color.white));
                rootView.setBackgroundColor(Color.WHITE);
                txtView.setTextColor(getResources().getColor(R.color.black));
            }

        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
