/*
 * Adapts a list of ArticleListResponse sections to list rows, each row showing the first article
 * of its section. getView inflates one of four row layouts, picked from the "color" and "list"
 * settings, but only when no recycled view is passed in. It then hands the row to bindItem and
 * bindViews, which fill the title, the source/date line and the thumbnail, and attach click
 * listeners that open an ArticleFragment. When an article has no thumbUrl, binding also writes
 * back into that article: it sets thumbUrl, content and source, so later binds and the opened
 * fragment see the changed object.
 */
package com.elvalin.baonet.articlelist;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvalin.baonet.HomeBAONET;
import com.elvalin.baonet.R;
import com.elvalin.baonet.article.ArticleFragment;
import com.elvalin.baonet.article.ClickCounter;
import com.elvalin.baonet.AppUtils;
import com.elvalin.baonet.dto.ArticleItem;
import com.elvalin.baonet.dto.ArticleListResponse;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The same items list is passed to ArrayAdapter and kept here, and getCount reads it, so changes
 * made to that list show after notifyDataSetChanged.
 */
public class ArticleListAdapter extends ArrayAdapter<ArticleListResponse> {
    private ArrayList<ArticleListResponse> items;
    private Context context;
    /**
     * Used only by ArticleClickListener to add the article screen into R.id.content_frame.
     */
    private FragmentManager fragmentManager;


    public ArticleListAdapter(Context context, FragmentManager fragmentManager, int textViewResourceId, ArrayList<ArticleListResponse> items) {
        super(context, textViewResourceId, items);
        this.items = items;
        this.context = context;
        this.fragmentManager = fragmentManager;
    }

    public boolean selected = false;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final View view;
        final ArticleListResponse listItem = items.get(position);

        // Settings are read only for new rows; a recycled convertView keeps the layout it was
        // first inflated with. For example, "color" "1" with "list" "1" gives
        // listview_layoutnight, and "color" "1" with any other list value gives
        // listview_layout2night.
        if (convertView == null) {
            // Stored in the public field as a side effect, so it holds the value read for the most
            // recently inflated row.
            listLayoutType = AppUtils.getSetting(context, "list").toString();
            if (AppUtils.getSetting(context, "color").equalsIgnoreCase("1")) {
                if (listLayoutType.equalsIgnoreCase("1")) {
                    view = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.listview_layoutnight, parent, false);
                } else {
                    view = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.listview_layout2night, parent, false);
                }

            } else {
                if (listLayoutType.equalsIgnoreCase("1")) {
                    view = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.listview_layout, parent, false);
                } else {
                    view = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.listview_layout2, parent, false);
                }

            }

        } else {
            view = convertView;
        }
        this.bindItem(listItem, view, position);
        return view;
    }

    @Override
    public int getCount() {

        // The row count comes from the list given to the constructor.
        return items.size();

    }

    public String listLayoutType;

    /**
     * Only delegates to bindViews, with the argument order changed.
     */
    private void bindItem(final ArticleListResponse item, View convertView, int position) {
        this.bindViews(convertView, item, position);


    }

    private void bindViews(final View convertView, ArticleListResponse item, int position) {
        //get view
        final TextView titleView, sourceView;
        ImageView thumbView;
        ImageView imgplay;

        titleView = (TextView) convertView.findViewById(R.id.titleLeft);
        sourceView = (TextView) convertView.findViewById(R.id.sourceLeft);
        thumbView = (ImageView) convertView.findViewById(R.id.thumbLeft);
        imgplay = (ImageView) convertView.findViewById(R.id.imgplay);
        // Hidden on every bind, so a recycled row never keeps a visible play icon.
        imgplay.setVisibility(View.GONE);

        //get data
        ArticleItem article = item.articles.get(0);
        // Both row containers get a listener for the same article, so a tap on either one opens
        // it.
        try {
            LinearLayout articleLink = (LinearLayout) convertView.findViewById(R.id.parentLeft);
            articleLink.setOnClickListener(new ArticleClickListener(article));

            articleLink = (LinearLayout) convertView.findViewById(R.id.parentLeft2);
            articleLink.setOnClickListener(new ArticleClickListener(article));
        } catch (Exception e) {
            article = null;
        }


        // The title is parsed as HTML, so markup and entities in it are rendered, not shown as
        // text.
        if (article.title != null && article.title != "") {
            titleView.setText(Html.fromHtml(article.title));
        }

        // With a source and a dateTime, the line is the category title, or "Clip - Videos - " when
        // that title is empty, followed by the time. Appending "000" to dateTime multiplies it by
        // 1000 as text, so 1500000000 becomes 1500000000000.
        if (article.source != null && !article.source.isEmpty()) {
            if (article.dateTime != null) {
                if (HomeBAONET.categoryTitle.getText() == "" || HomeBAONET.categoryTitle.getText() == null) {
                    sourceView.setText("Clip - Videos - " + AppUtils.formatTimestamp(article.dateTime + "000"));
                } else {
                    sourceView.setText(HomeBAONET.categoryTitle.getText() + " - " + AppUtils.formatTimestamp(article.dateTime + "000"));
                }
            } else {
                // With a source but no dateTime, every "0" in the source is replaced by the random
                // number. For example, a result of 3 turns "10" into "13".
                int numbr = AppUtils.randomInt(6, 1);
                sourceView.setText(Pattern.compile("0").matcher(article.source).replaceAll("" + numbr));
                String dateToReplace = "" + sourceView.getText();
                String dateNew = "Đề xuất - ";
                Pattern p = Pattern.compile(Pattern.quote(dateToReplace));
                Matcher m = p.matcher(article.source);
                String output = m.replaceAll(dateNew);
            }
        } else {
            // Without a source, publishedDate is parsed and shown after the category title, or
            // after "Đề xuất - " when that title is empty. A parse failure is only logged and the
            // text is left as it was, so a recycled row keeps its earlier line.
            try {
                long d = AppUtils.parseDate(article.publishedDate);
                if (HomeBAONET.categoryTitle.getText() == "") {
                    sourceView.setText("Đề xuất - " + AppUtils.formatTime(d));
                } else {
                    sourceView.setText(HomeBAONET.categoryTitle.getText() + " - " + AppUtils.formatTime(d));
                }
            } catch (Exception e) {
                AppUtils.log(e.toString());
            }
        }

        String linksource = "";
        // An existing thumbUrl is loaded as is, with night display options when "color" is "1".
        if (article.thumbUrl != null) {
            try {
                if (AppUtils.getSetting(HomeBAONET.mainActivity, "color").equalsIgnoreCase("1")) {
                    HomeBAONET.getImageLoader().displayImage(article.thumbUrl, thumbView, HomeBAONET.getNightOptions(), HomeBAONET.imageLoadingListener);
                } else {
                    HomeBAONET.getImageLoader().displayImage(article.thumbUrl, thumbView, HomeBAONET.getPlaceholderOptions(), HomeBAONET.imageLoadingListener);
                }
            } catch (Exception e) {

            }

        } else {
            String bodyHtml = article.body;
            // The non-greedy group stops at the first closing quote, so a body with img src
            // "a.jpg" followed by src "b.jpg" yields "a.jpg". Without a match, one of the fixed
            // fallback images is picked at random.
            Pattern p = Pattern.compile("src=\"(.*?)\"");
            Matcher m = p.matcher(bodyHtml);
            if (m.find()) {
                linksource = m.group(1);
            } else {
                int numbr = AppUtils.randomInt(5, 1);
                if (numbr == 1) {
                    linksource = "https://www.nflfullhd.com/wp-content/themes/watchzaa/images/no-image-landscape.png";
                }
                if (numbr == 2) {
                    linksource = "http://tutaki.org.nz/wp-content/uploads/2016/04/no-image-available.png";
                }
                if (numbr == 3) {
                    linksource = "http://thcsvanyen.pgdhadong.edu.vn/uploads/thcsvanyen/noimage.png";
                }
                if (numbr == 4) {
                    linksource = "http://www.clker.com/cliparts/d/L/P/X/z/i/no-image-icon-md.png";
                }
                if (numbr == 5) {
                    linksource = "http://saigonporthiepphuoc.com/data/upload/no.png";
                }
            }
            // Because the article object is changed here, later binds of the same item take the
            // thumbUrl branch above. The ArticleItem handed to ArticleFragment on a tap also
            // carries this content.
            article.thumbUrl = linksource;
            String title = "<h2 style=\"text-align:center;\">" + article.title + "</h2>";
            String source = "Nguồn : " + article.source;
            article.content = title + source + article.body;
            // The source is overwritten only after the original was copied into content, so
            // content keeps the "Nguồn : " line while the row's next bind sees the displayed text
            // as its source.
            article.source = sourceView.getText().toString();
            try {
                if (AppUtils.getSetting(HomeBAONET.mainActivity, "color").equalsIgnoreCase("1")) {
                    HomeBAONET.getImageLoader().displayImage(linksource, thumbView, HomeBAONET.getNightOptions(), HomeBAONET.imageLoadingListener);
                } else {
                    HomeBAONET.getImageLoader().displayImage(linksource, thumbView, HomeBAONET.getPlaceholderOptions(), HomeBAONET.imageLoadingListener);
                }
            } catch (Exception e) {

            }
        }

    }

    /**
     * Holds the article of the row at bind time; each bind creates new listeners, so a recycled
     * row opens its current article.
     */
    class ArticleClickListener implements View.OnClickListener {
        private ArticleItem article;

        public ArticleClickListener(ArticleItem article) {
            this.article = article;
        }

        public void onClick(View view) {
            ArticleFragment fragment = new ArticleFragment();
            fragment.setArticle(this.article);
            // The category title is cleared before the article opens, so rows bound afterwards use
            // the empty-title wording.
            HomeBAONET.categoryTitle.setText("");
            AppUtils.log(this.article.articleId + "---------------");
            // add with addToBackStack keeps the list fragment underneath, so Back pops the article
            // and shows the list again; commit is scheduled, not run at once.
            ArticleListAdapter.this.fragmentManager.beginTransaction().add(R.id.content_frame, fragment, "viewArcFragment").addToBackStack(null).commit();
            ClickCounter.count++;
        }
    }
}
