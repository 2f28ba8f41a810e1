/*
 * Draws ArticleItem rows for a list. A new row is inflated from one of four layouts chosen by the
 * "color" and "list" preferences; a recycled row is used as it is. The title, source, fonts and
 * thumbnail are then filled from the item at that position. Thumbnails go through HomeBAONET's
 * shared image loader, with night or placeholder options.
 */
package com.elvalin.baonet.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvalin.baonet.HomeBAONET;
import com.elvalin.baonet.R;
import com.elvalin.baonet.ThanhMEnu.MenuFragment;
import com.elvalin.baonet.dto.ArticleItem;
import com.elvalin.baonet.AppUtils;

import java.util.ArrayList;

public class ArticleAdapter extends ArrayAdapter<ArticleItem> {

	/**
	 * The same list backs the ArrayAdapter, so getView reads each position straight from it.
	 */
	ArrayList<ArticleItem> items;
	private Context context;
	/**
	 * Holds only the item bound by the latest getView call, and each call overwrites it.
	 */
	ArticleItem item;
	public int viewType;
	public int thumbSize;
	public Drawable placeholder;
	public String listType;
	public boolean expanded = false;

	public ArticleAdapter(Context pContext, int textViewResourceId,
			ArrayList<ArticleItem> items) {

		super(pContext, textViewResourceId, items);
		this.items = items;
		this.context = pContext;

	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;

		// The layout preferences are read only when a row is inflated, so a change reaches only
		// rows created after it. A "color" of "1" picks the night layouts, and a "list" of "1"
		// picks the first layout style.
		if (view == null) {
			listType = AppUtils.getPreference(context, "list");
			if (AppUtils.getPreference(context,"color").equalsIgnoreCase("1"))
			{
				if (listType.equalsIgnoreCase("1"))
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
				if (listType.equalsIgnoreCase("1"))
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

		item = items.get(position);
		if (item != null) {
			TextView source = (TextView) view.findViewById(R.id.sourceLeft);
			// A null title empties the title, so a recycled row does not keep its old one.
			if (item.title != null && item.title != "")
			{
				((TextView) view.findViewById(R.id.titleLeft)).setText(Html
								.fromHtml(item.title));
			}
			else
			{
				((TextView) view.findViewById(R.id.titleLeft)).setText("");
			}
			source.setText(item.source);
			((TextView) view.findViewById(R.id.titleLeft))
					.setTypeface(MenuFragment.agencyFont);
			// The play icon is hidden on every article row.
			source.setTypeface(MenuFragment.agencyFont);
			((ImageView) view.findViewById(R.id.imgplay))
					.setVisibility(View.GONE);

			ImageView thumb = (ImageView) view.findViewById(R.id.thumbLeft);
			// A null thumbnail loads nothing and clears the row's image, so a recycled row does not
			// keep its earlier one.
			if (item.thumbUrl != null)
			{
				try 
				{
					// The night preference is read from HomeBAONET.mainActivity, not from the
					// adapter's context. Any exception while loading is swallowed, so the row
					// keeps whatever image it had.
					if (AppUtils.getPreference( HomeBAONET.mainActivity,"color").equalsIgnoreCase("1"))
					{
						HomeBAONET.getImageLoader().displayImage(item.thumbUrl, thumb,
							HomeBAONET.getNightOptions(),HomeBAONET.imageLoadingListener);
					}
					else
					{
						HomeBAONET.getImageLoader().displayImage(item.thumbUrl, thumb,
								HomeBAONET.getPlaceholderOptions(),HomeBAONET.imageLoadingListener);						
					}

				} catch (Exception e) 
				{
				}
			}
			else
			{
				HomeBAONET.getImageLoader().cancelDisplayTask(thumb);
				thumb.setImageDrawable(null);
			}

		}
		

		return view;
	}


}
