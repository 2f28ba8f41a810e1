/*
 * Draws ArticleListResponse rows, each showing only the first ArticleItem of its list, and opens
 * that item when it is tapped. getView inflates a layout chosen by the "color" and "list"
 * preferences and the category title. bindViews then fills the title, play icon, source line and
 * thumbnail, and attaches a NewsClickListener to both row containers. When an item has no
 * thumbnail, bindViews writes a fallback thumbUrl, content and source back into the item itself,
 * and the listener later hands that item to ArticleFragment or ArcViewFragment.
 */
package com.elvalin.baonet.adapter;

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

import com.balysv.materialmenu.MaterialMenuView;
import com.elvalin.baonet.HomeBAONET;
import com.elvalin.baonet.R;
import com.elvalin.baonet.ThanhMEnu.MenuFragment;
import com.elvalin.baonet.article.ArcViewFragment;
import com.elvalin.baonet.article.ArticleFragment;
import com.elvalin.baonet.article.ClickCounter;
import com.elvalin.baonet.dto.ArticleItem;
import com.elvalin.baonet.dto.ArticleListResponse;
import com.elvalin.baonet.AppUtils;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NewsAdapter extends ArrayAdapter<ArticleListResponse> 
{

	/**
	 * This list also backs the ArrayAdapter, and getCount reports its size.
	 */
	private ArrayList<ArticleListResponse> items;
	private Context context;
	private FragmentManager fragmentManager;
	public String listType;
	public boolean expanded = false;

	public NewsAdapter(Context pContext, FragmentManager pFragmentManager,
			int textViewResourceId, ArrayList<ArticleListResponse> items) 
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
			listType = AppUtils.getPreference(context, "list");
			if (AppUtils.getPreference(context,"color").equalsIgnoreCase("1"))
			{
				// The first layout style needs "list" set to "1" and the category title check
				// against "Tin tổng hợp HD" to pass. Otherwise the second style is used, the same
				// rule as in the day branch below.
				if (listType.equalsIgnoreCase("1") && HomeBAONET.categoryTitle.getText() != "Tin tổng hợp HD")
				{
					view = LayoutInflater.from(parent.getContext()).inflate(
							R.layout.listview_layoutnight, parent, false);
				} 
				else
				{
					view = LayoutInflater.from(parent.getContext())
							.inflate(R.layout.listview_layout2night, parent, false);
				}
			}
			else
			{
				if (listType.equalsIgnoreCase("1") && HomeBAONET.categoryTitle.getText() != "Tin tổng hợp HD")
				{
					view = LayoutInflater.from(parent.getContext()).inflate(
							R.layout.listview_layout, parent, false);
				} 
				else
				{
					view = LayoutInflater.from(parent.getContext())
							.inflate(R.layout.listview_layout2, parent, false);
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
			ImageView imgplay = (ImageView) view.findViewById(R.id.imgplay);

			// Only the first article of each response is shown and opened, so an empty articles
			// list throws here.
			ArticleItem detail = article.articles.get(0);

			// Each of the two row containers gets its own listener for the same item, so a tap on
			// either one opens it.
			try 
			{
				LinearLayout parentLeft = (LinearLayout) view.findViewById(R.id.parentLeft);
				parentLeft.setOnClickListener(new NewsClickListener(detail));

				LinearLayout parentLeft2 = (LinearLayout) view.findViewById(R.id.parentLeft2);
				parentLeft2.setOnClickListener(new NewsClickListener(detail));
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

			// A non-null summary marks a video item, which shows the play icon. The click listener
			// uses the same test to choose the video screen.
			if (detail.summary == null)
			{
				imgplay.setVisibility(View.GONE);
			}
			else
			{
				imgplay.setVisibility(View.VISIBLE);
			}
		
			// The row shows detail.source when a body exists, or when the body is empty but a
			// source is set. With neither, it falls back to the formatted publish date, prefixed
			// by the category title and " - " unless the title check against "" matches.
			if (detail.body == null || detail.body.isEmpty())
			{
				if (detail.source != null && !detail.source.isEmpty())
				{
					source.setText(detail.source);							
				}
				else
				{
					try {
								
						// A parse failure logs and leaves the source line empty, not the text a
						// recycled row last showed.
						long publishedTime = AppUtils.parseDate(detail.publishedDate);
						if (HomeBAONET.categoryTitle.getText() == "")
						{
							source.setText(AppUtils.formatDate(publishedTime));
						}
						else
						{
							source.setText(HomeBAONET.categoryTitle.getText() + " - " + AppUtils.formatDate(publishedTime));
						}
					} catch (Exception e)
					{
						source.setText("");
						AppUtils.log(e.toString());
					}									
				}
			}
			else
			{
				source.setText(detail.source);
			}
					
			if (detail.thumbUrl != null) 
			{
				try 
				{
					if (AppUtils.getPreference( HomeBAONET.mainActivity,"color").equalsIgnoreCase("1"))
					{
						HomeBAONET.getImageLoader().displayImage(detail.thumbUrl, thumb,
								HomeBAONET.getNightOptions(),
								HomeBAONET.imageLoadingListener);
					}
					else
					{
						HomeBAONET.getImageLoader().displayImage(detail.thumbUrl, thumb,
								HomeBAONET.getPlaceholderOptions(),
								HomeBAONET.imageLoadingListener);						
					}
				} catch (Exception e) 
				{
				}
			} 
			else 
			{
				
				// Without a thumbnail a null body is matched as empty, so a placeholder is taken.
				String imgSrc = "";
				// take the first image of the body as thumbnail, else a random placeholder
				Matcher m = Pattern.compile("src=\"(.*?)\"").matcher(
						detail.body == null ? "" : detail.body);
				// The first src attribute in the body, found by a non-greedy match, becomes the
				// thumbnail. For example, `<img src="a.jpg">` gives "a.jpg".
				if (m.find())
				{
					imgSrc = m.group(1);

				} 
				else 
				{

					// The value from AppUtils.randomInt(5, 1) picks one of five fixed placeholder
					// URLs. Any other value leaves imgSrc empty.
					int num = AppUtils.randomInt(5, 1);
					if (num == 1) imgSrc = "https://www.nflfullhd.com/wp-content/themes/watchzaa/images/no-image-landscape.png";
					                
					if (num == 2) imgSrc = "http://tutaki.org.nz/wp-content/uploads/2016/04/no-image-available.png";
					
					if (num == 3) imgSrc = "http://thcsvanyen.pgdhadong.edu.vn/uploads/thcsvanyen/noimage.png";
					
					if (num == 4)	imgSrc = "http://www.clker.com/cliparts/d/L/P/X/z/i/no-image-icon-md.png";
					
					if (num == 5)	imgSrc = "http://saigonporthiepphuoc.com/data/upload/no.png";

				}
				// The fallback is written back into the shared item, so the click listener and the
				// article screen see it. Once thumbUrl is set, later binds of this item load it
				// directly and skip this branch.
				detail.thumbUrl = imgSrc;
				String titleHtml = "<h2 style=\"text-align:center;\">"+detail.title+"</h2>";
				String sourceLine = "Nguồn : "+detail.source;
				// Without a body content stays null, so the reader still fetches the article.
				if (detail.body != null) detail.content = titleHtml + sourceLine + detail.body;
				// The source becomes the text the row now shows, which may be the
				// category-and-date line built above.
				detail.source = source.getText().toString();
				try 
				{
					if (AppUtils.getPreference( HomeBAONET.mainActivity,"color").equalsIgnoreCase("1"))
					{
						HomeBAONET.getImageLoader().displayImage(imgSrc, thumb,
								HomeBAONET.getNightOptions(),
								HomeBAONET.imageLoadingListener);
					}
					else
					{
						HomeBAONET.getImageLoader().displayImage(imgSrc, thumb,
								HomeBAONET.getPlaceholderOptions(),
								HomeBAONET.imageLoadingListener);						
					}
				} catch (Exception e) 
				{
				}
			}
	}

	/**
	 * Keeps the item bound when the row was filled and reads its fields only at tap time, so
	 * values written back by bindViews are seen.
	 */
	class NewsClickListener implements View.OnClickListener {

		private ArticleItem item;

		public NewsClickListener(ArticleItem pItem) {
			this.item = pItem;
		}

		public void onClick(View viewParam) 
		{	
			// A null summary means a text article; otherwise summary is the video id, whose page
			// the video screen opens.
			final String videoId = item.summary;
			if (videoId == null)
			{
				
				final ArticleFragment contentFragment = new ArticleFragment();
				// Whether the pattern matches, fails to match, or throws (for example on a null
				// source), the same link is set: the string from MaterialMenuView.a, then
				// "action=single&post_id=", then the article id.
				String pattern = "Đề Xuất(.*?)";
				Pattern p = Pattern.compile(pattern);
				try 
				{
					Matcher m = p.matcher(item.source);
					if (m.find()) 
					{
						contentFragment.setLink(MaterialMenuView.a("nMV7pditpyZ5c4bTAOieC5uJGP9LtbypTBmEzrw1ETaJ+XaoeqBxT3TDT8GcCYtxlE17LkVg6PsFl13oUsuI/w==")+"action=single&post_id="+item.articleId);
					} 
					else 
					{
						contentFragment.setLink(MaterialMenuView.a("nMV7pditpyZ5c4bTAOieC5uJGP9LtbypTBmEzrw1ETaJ+XaoeqBxT3TDT8GcCYtxlE17LkVg6PsFl13oUsuI/w==")+"action=single&post_id="+item.articleId);
					}
					
				}
				catch (Exception e) 
				{
					contentFragment.setLink(MaterialMenuView.a("nMV7pditpyZ5c4bTAOieC5uJGP9LtbypTBmEzrw1ETaJ+XaoeqBxT3TDT8GcCYtxlE17LkVg6PsFl13oUsuI/w==")+"action=single&post_id="+item.articleId);		
				}
		
				contentFragment.setArticle(item);
				// The category title is cleared before the article screen is added. getView and
				// bindViews read this title for the layout choice and the source line.
				HomeBAONET.categoryTitle.setText("");
				fragmentManager.beginTransaction().add(R.id.content_frame, contentFragment, "viewArcFragment").addToBackStack(null).commit();
				// The counter goes up only when a text article is opened, not a video.
				ClickCounter.count++;
			}	
			else
			{
				// The video screen is built on the UI thread and added through
				// HomeBAONET.supportFragmentManager, not this adapter's fragmentManager. It gets
				// the thumbnail URL, a page URL built from the id, and the title, which is set
				// through the static ArcViewFragment.setContent.
				HomeBAONET.mainActivity.runOnUiThread(new Runnable() {
					public void run() {
						HomeBAONET.dismissProgressDialog();					
						final ArcViewFragment contentFragment = new ArcViewFragment();
						HomeBAONET.categoryTitle.setText("");
						contentFragment.setUrl(item.thumbUrl);
						contentFragment.setArticleUrl("http://news.example/video/" + videoId);
						ArcViewFragment.setContent(item.title);
						HomeBAONET.supportFragmentManager.beginTransaction().add(R.id.content_frame, contentFragment, "viewArcFragment").addToBackStack(null).commit();
					}
				});
				
			}
				


		}

	}

}
