/*
 * Draws video rows from ArticleListResponse items, each showing its first ArticleItem, and opens a
 * video screen on a tap. getView inflates one of four video layouts chosen by the "color" and
 * "list" preferences. bindViews fills the title and source, loads the thumbnail or a random
 * placeholder, and attaches a VideoClickListener to both row containers. On a tap the listener
 * records the title in the static currentTitle and shows a progress dialog. It then either opens
 * ArcViewFragment with the item's summary as the video id, or dismisses the dialog and shows a
 * toast.
 */
package com.elvalin.baonet.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elvalin.baonet.HomeBAONET;
import com.elvalin.baonet.R;
import com.elvalin.baonet.ThanhMEnu.MenuFragment;
import com.elvalin.baonet.article.ArcViewFragment;
import com.elvalin.baonet.dto.ArticleItem;
import com.elvalin.baonet.dto.ArticleListResponse;
import com.elvalin.baonet.AppUtils;

import java.util.ArrayList;

public class VideoAdapter extends ArrayAdapter<ArticleListResponse> 
{
    /**
     * This list also backs the ArrayAdapter, and getCount reports its size.
     */
    private ArrayList<ArticleListResponse> items;
    private Context context;
    private FragmentManager fragmentManager;
    public String listType;
    public boolean expanded = false;
    /**
     * Static, so it holds the title of the most recently tapped video for the whole app. It is set
     * on every tap, before the video id is checked.
     */
    public static String currentTitle = "";

    public VideoAdapter(Context pContext, FragmentManager pFragmentManager, int textViewResourceId, ArrayList<ArticleListResponse> items) 
    {
        super(pContext, textViewResourceId, items);
        this.items = items;
        this.context = pContext;
        this.fragmentManager = pFragmentManager;
    }
    
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View view = convertView;
        ArticleListResponse item = items.get(position);
        if (view == null)
        {
        	// The layout preferences are read only when a row is inflated; recycled rows keep the
        	// layout they were created with. A "color" of "1" picks the night video layouts, and a
        	// "list" of "1" picks the first style.
        	listType = AppUtils.getPreference(context, "list");
			if (AppUtils.getPreference(context,"color").equalsIgnoreCase("1"))
			{
	            if (listType.equalsIgnoreCase("1"))
	            {
	                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_layoutnightvideos, parent, false);
	            }
	            else
	            {
	                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_layout2nightvideos, parent, false);
	            }				
			}
			else
			{
	            if (listType.equalsIgnoreCase("1"))
	            {
	                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_layoutvideos, parent, false);
	            }
	            else
	            {
	                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_layout2videos, parent, false);
	            }				
			}
        }
        bindItem(item, view,position);
        return view;
    }
    
    public int getCount() 
    {
        return items.size();
    }
    private void bindItem(final ArticleListResponse item, View view, int index) 
    {
        bindViews(view, item,index);
    }
    
    private void bindViews(View view, ArticleListResponse article, int index) 
    {
        TextView title = (TextView) view.findViewById(R.id.titleLeft);
        TextView source = (TextView) view.findViewById(R.id.sourceLeft);

        title.setTypeface(MenuFragment.agencyFont);
        source.setTypeface(MenuFragment.agencyFont);
        
        

        ImageView thumb = (ImageView) view.findViewById(R.id.thumbLeft);

        // Only the first article of each response is used, so an empty articles list throws here.
        ArticleItem detail = article.articles.get(0);
        // Each of the two row containers gets its own listener for the same video, so a tap on
        // either one opens it.
        try 
        {
            LinearLayout parentLeft = (LinearLayout) view.findViewById(R.id.parentLeft);
            parentLeft.setOnClickListener(new VideoClickListener(detail));

            LinearLayout parentLeft2 = (LinearLayout) view.findViewById(R.id.parentLeft2);
            parentLeft2.setOnClickListener(new VideoClickListener(detail));
        }
        catch (Exception e)
        {
            detail = null;
        }

        if (detail.title != null && detail.title != "")
        {
        	title.setText(Html.fromHtml(detail.title));
        }
        else
        {
        	title.setText("");
        }
        
        // Unlike the news rows, the source line is always detail.source, with no date fallback.
        source.setText(detail.source);
					
        // An empty thumbnail, like a null one, takes the placeholder branch below.
        if (detail.thumbUrl != null && !detail.thumbUrl.isEmpty())
        {
            try 
            {
            	
                if (AppUtils.getPreference( HomeBAONET.mainActivity,"color").equalsIgnoreCase("1"))
                {
                    HomeBAONET.getImageLoader().displayImage(detail.thumbUrl, thumb, HomeBAONET.getNightOptions(),HomeBAONET.imageLoadingListener);
                }
                else
                {
                    HomeBAONET.getImageLoader().displayImage(detail.thumbUrl, thumb, HomeBAONET.getPlaceholderOptions(), HomeBAONET.imageLoadingListener);
                }
            } catch (Exception e) 
            {
            }
        } 
        else 
        {
            
            // The value from AppUtils.randomInt(5, 1) picks one of five fixed placeholder URLs.
            // Any other value leaves imgSrc empty.
            String imgSrc = "";

                // no thumbnail: pick a random placeholder image
                int num = AppUtils.randomInt(5, 1);
                
			if (num == 1) imgSrc = "https://www.nflfullhd.com/wp-content/themes/watchzaa/images/no-image-landscape.png";        						
									
			if (num == 2) imgSrc = "http://tutaki.org.nz/wp-content/uploads/2016/04/no-image-available.png";										
			
			if (num == 3) imgSrc = "http://thcsvanyen.pgdhadong.edu.vn/uploads/thcsvanyen/noimage.png";
			
			if (num == 4)	imgSrc = "http://www.clker.com/cliparts/d/L/P/X/z/i/no-image-icon-md.png";
			
			if (num == 5)	imgSrc = "http://saigonporthiepphuoc.com/data/upload/no.png";
                
            // Unlike the news rows, content is built here even when the body is null. The
            // placeholder is stored in the item, so a later bind loads it directly whenever imgSrc
            // was not left empty.
            detail.thumbUrl = imgSrc;
            String titleHtml = "<h2 style=\"text-align:center;\">"+detail.title+"</h2>";
            String sourceLine = "Nguồn : "+detail.source;
            detail.content = titleHtml + sourceLine + detail.body;
            // TextView shows a null source as empty text, so a null detail.source becomes "" in
            // the item.
            detail.source = source.getText().toString();
            try 
            {
                if (AppUtils.getPreference( HomeBAONET.mainActivity,"color").equalsIgnoreCase("1"))
                {
                    HomeBAONET.getImageLoader().displayImage(imgSrc, thumb,HomeBAONET.getNightOptions(),HomeBAONET.imageLoadingListener);
                }
                else
                {
                    HomeBAONET.getImageLoader().displayImage(imgSrc, thumb,HomeBAONET.getPlaceholderOptions(),HomeBAONET.imageLoadingListener);
                }
            } catch (Exception e) 
            {
            }
        }
    }
    
    class VideoClickListener implements View.OnClickListener 
    {
        private ArticleItem video;

        public VideoClickListener (ArticleItem pItem) 
        {
            this.video = pItem;
        }

        /**
         * The annotation only marks the method for KitKat lint checks and does not change what it
         * does.
         */
        @TargetApi(Build.VERSION_CODES.KITKAT)
        public void onClick(View viewParam) 
        {   
            // The title is recorded and the progress dialog is shown before the id check, so both
            // branches below must dismiss the dialog.
            currentTitle = video.title;
            HomeBAONET.showProgressDialog("Đang tải dữ liệu Videos ! Vui lòng chờ ...");
            try
            {
	            // A summary longer than one character counts as a video id. A one-character or
	            // empty summary shows the toast. A null summary throws into the catch, which
	            // dismisses the dialog and shows the same toast.
	            final String videoId = video.summary;
	            if (videoId.length() > 1)
	            {
		            // The dialog is dismissed before the video screen is added on top of
		            // content_frame with a back-stack entry, through
		            // HomeBAONET.supportFragmentManager.
		            HomeBAONET.mainActivity.runOnUiThread(new Runnable() {
		                public void run() 
		                {
		                    HomeBAONET.dismissProgressDialog();  
		                    // making the fragment that show videos item in Video Container
		                    final ArcViewFragment contentFragment = new ArcViewFragment()	;
		                    HomeBAONET.categoryTitle.setText("");
		                    contentFragment.setUrl(video.thumbUrl);
		                    contentFragment.setArticleUrl("http://news.example/video/" + videoId);
		                    ArcViewFragment.setContent(video.title);
		                    HomeBAONET.supportFragmentManager.beginTransaction().add(R.id.content_frame, contentFragment, "viewArcFragment").addToBackStack(null).commit();                   
		                }
		            });
				}
				else
				{
					HomeBAONET.dismissProgressDialog();  
		            Toast.makeText(HomeBAONET.appContext, "Videos hiện đang điều chỉnh, vui lòng quay lại sau !", Toast.LENGTH_LONG).show();
				}	        	            	
            }
            catch (Exception e)
            {
                AppUtils.log("loi load videos ---");
                HomeBAONET.dismissProgressDialog();  
                Toast.makeText(HomeBAONET.appContext, "Videos hiện đang điều chỉnh, vui lòng quay lại sau !", Toast.LENGTH_LONG).show();
            }
            

 
        }
    }
}
