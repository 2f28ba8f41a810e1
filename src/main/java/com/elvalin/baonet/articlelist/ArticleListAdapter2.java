/*
 * Adapts a list of feed responses to list rows, where each row shows the first article of its
 * response. getView inflates one of four row layouts from the "color" and "list" settings only
 * when no recycled view is given, then bindViews fills the title, the source line and the
 * thumbnail, and attaches a click listener to two parent layouts. A click adds an
 * ArticleViewFragment through the shared fragment manager and increments ClickCounter.count.
 * Binding reads and writes static state on HomeBAONET. When an article has no image link, binding
 * writes the chosen link and the shown source text back onto that article.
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

import com.elvalin.baonet.AppUtils;
import com.elvalin.baonet.HomeBAONET;
import com.elvalin.baonet.R;
import com.elvalin.baonet.article.ArticleViewFragment;
import com.elvalin.baonet.article.ClickCounter;
import com.elvalin.baonet.dto.FeedArticle;
import com.elvalin.baonet.dto.FeedListResponse;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ArticleListAdapter2 extends ArrayAdapter<FeedListResponse> {


    private Context context;
    /**
     * Used only by ArticleClickListener to add the article fragment.
     */
    private FragmentManager fragmentManager;
    /**
     * getView and getCount read this list directly rather than going through ArrayAdapter's
     * getItem.
     */
    private ArrayList<FeedListResponse> items;
    /**
     * Reassigned from the "list" setting each time a row is inflated; "1" selects the
     * listview_layout variants and any other value selects the listview_layout2 variants.
     */
    public String listStyle;
    public boolean initialized = false;

    public ArticleListAdapter2(Context context, FragmentManager fm, int resource, ArrayList<FeedListResponse> objects) {
        super(context, resource, objects);
        this.items = objects;
        this.context = context;
        this.fragmentManager = fm;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;

        final FeedListResponse feedData = items.get(position);

            // Settings are read only for new rows, so a recycled row keeps the layout it was
            // inflated with even after the settings change.
            if (rowView == null) {
                listStyle = AppUtils.getSetting(context, "list").toString();
                // For example, color "1" with list "2" inflates listview_layout2night.
                if (AppUtils.getSetting(context, "color").equalsIgnoreCase("1")) {
                    if (listStyle.equalsIgnoreCase("1")) {
                        rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_layoutnight, parent, false);
                    } else {
                        rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_layout2night, parent, false);
                    }
                } else {
                    if (listStyle.equalsIgnoreCase("1")) {
                        rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_layout, parent, false);
                    } else {
                        rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_layout2, parent, false);
                    }
                }

            }




        this.bindItem(feedData, rowView,position);

        return rowView;
    }

    @Override
    public int getCount() {
        return items.size();
    }


    private void bindItem(FeedListResponse feedData, View rowView,int position) {

        bindViews(rowView, feedData,position);

    }


    /**
     * Only articles.get(0) is shown, so feedData.articles must be non-empty, or get(0) throws.
     */
    private void bindViews(View view, FeedListResponse feedData,int position) {

        TextView titleTextView = view.findViewById(R.id.titleLeft);
        TextView sourceTextView = view.findViewById(R.id.sourceLeft);
        ImageView thumbImageView = view.findViewById(R.id.thumbLeft);
        ImageView img = view.findViewById(R.id.imgplay);
        // The play icon is hidden on every bind, so a recycled row never keeps it visible.
        img.setVisibility(View.GONE);

        FeedArticle article = feedData.articles.get(0);



        // When article is clicked on
        try {
            LinearLayout articleLink = view.findViewById(R.id.parentLeft);
            // The listeners are set again on every bind, so a recycled row opens its current
            // article rather than the one it showed before.
            articleLink.setOnClickListener(new ArticleClickListener(article));
            LinearLayout articleLink2 = view.findViewById(R.id.parentLeft2);
            articleLink2.setOnClickListener(new ArticleClickListener(article));
        }catch (Exception e){
            article = null;
        }


        // The title check uses != and compares references, not contents.
        if (article.title != null && article.title != "") {
            titleTextView.setText(Html.fromHtml(article.title));

        }
        if (article.source != null && !article.source.isEmpty()) {
            // Appending "000" to the text form of dateTime scales the number by 1000 before
            // formatTime sees it; for example, 1500 becomes "1500000".
            if (article.dateTime!= null) {
                if (HomeBAONET.categoryTitle.getText() != "" && HomeBAONET.categoryTitle.getText() != null){
                    sourceTextView.setText(HomeBAONET.categoryTitle.getText() + " - " + AppUtils.formatTime(article.dateTime + "000"));
                }else {
                    sourceTextView.setText("Clip - Videos - " + AppUtils.formatTime(article.dateTime + "000"));
                }

            } else {
                int rand = AppUtils.randomInt(6,1);
                String randomDigit = "" + rand;
                String source = article.source;


                // replace every "0" in the source with the random digit
                Pattern pattern1 = Pattern.compile("0");
                // For example, source "10 phút" with random digit 3 is shown as "13 phút".
                Matcher matcher1 = pattern1.matcher(source);
                sourceTextView.setText(matcher1.replaceAll(randomDigit));

                // the result of this replacement is discarded
                Pattern pattern2 = Pattern.compile(Pattern.quote(sourceTextView.getText() + ""));
                Matcher matcher2 = pattern2.matcher(source);
                matcher2.replaceAll("Đề xuất - ");
            }
        }else{

            // When source is null or empty, the line uses the category title and crawlerDate. On
            // failure the error is logged and the TextView keeps its previous text, possibly from
            // a recycled row.
            try {
                sourceTextView.setText(HomeBAONET.categoryTitle.getText() + " - " + AppUtils.formatTime(article.crawlerDate));
            }catch (Exception e){
                AppUtils.logError(e.toString());
            }
        }


        // Night or placeholder display options follow the "color" setting, and any exception from
        // the image loader is ignored.
        if (article.imageLink != null) {
            try {
            if (AppUtils.getSetting(HomeBAONET.mainActivity, "color").equalsIgnoreCase("1")) {
                HomeBAONET.getImageLoader().displayImage(article.imageLink, thumbImageView, HomeBAONET.getNightOptions(), HomeBAONET.imageLoadingListener);
            } else {
                HomeBAONET.getImageLoader().displayImage(article.imageLink, thumbImageView, HomeBAONET.getPlaceholderOptions(), HomeBAONET.imageLoadingListener);
            }
            }catch (Exception e){

            }

        }else {
            String urlimage = "";
            // The non-greedy group stops at the first closing quote; for example, body <img
            // src="a.jpg" alt=""> yields a.jpg.
            Pattern pattern = Pattern.compile("src=\"(.*?)\"");
            Matcher matcher = pattern.matcher(article.body);
            if (matcher.find())
            {
                urlimage = matcher.group(1);
            } else {
                // One of five fixed URLs is chosen by the returned value. Any value outside 1 to 5
                // leaves urlimage empty.
                int rand = AppUtils.randomInt(5,1);
                if (rand ==1){
                    urlimage = "https://www.nflfullhd.com/wp-content/themes/watchzaa/images/no-image-landscape.png";
                }
                if (rand ==2){
                    urlimage = "http://tutaki.org.nz/wp-content/uploads/2016/04/no-image-available.png";
                }
                if (rand ==3){
                    urlimage = "http://thcsvanyen.pgdhadong.edu.vn/uploads/thcsvanyen/noimage.png";
                }
                if (rand ==4){
                    urlimage = "http://www.clker.com/cliparts/d/L/P/X/z/i/no-image-icon-md.png";
                }
                if (rand ==5){
                    urlimage = "http://saigonporthiepphuoc.com/data/upload/no.png";
                }
            }

            // Stored on the article, so later binds of the same article take the first branch.
            article.imageLink = urlimage;
            // Storing the shown text makes source non-empty, so later binds of this article take
            // the source branch.
            article.source = sourceTextView.getText().toString();

            try {
            if (AppUtils.getSetting(HomeBAONET.mainActivity, "color").equalsIgnoreCase("1")) {
                HomeBAONET.getImageLoader().displayImage(urlimage, thumbImageView, HomeBAONET.getNightOptions(), HomeBAONET.imageLoadingListener);
            } else {
                HomeBAONET.getImageLoader().displayImage(urlimage, thumbImageView, HomeBAONET.getPlaceholderOptions(), HomeBAONET.imageLoadingListener);
            }
            }catch (Exception e){
            }
        }
    }




    /**
     * Captures the article at bind time, so the click opens the article that was bound when the
     * listener was set.
     */
    class ArticleClickListener implements View.OnClickListener {

        private FeedArticle article;

        public ArticleClickListener(FeedArticle article) {
            this.article = article;
        }

        @Override
        public void onClick(View v) {
            ArticleViewFragment articleViewFragment = new ArticleViewFragment();

            // The relative redirectLink is appended to a fixed host; a null redirectLink ends the
            // URL with the text "null".
            String url = "http://news.example" + this.article.redirectLink;

            articleViewFragment.setUrl(url);
            HomeBAONET.categoryTitle.setText("");
            // add keeps the list fragment underneath, and the back stack entry lets Back remove
            // the article view.
            fragmentManager.beginTransaction()
                    .add(R.id.content_frame, articleViewFragment, "viewArcFragment")
                    .addToBackStack(null)
                    .commit();
            // Static counter shared by all listeners and incremented on every click.
            ClickCounter.count++;

        }

    }


}
