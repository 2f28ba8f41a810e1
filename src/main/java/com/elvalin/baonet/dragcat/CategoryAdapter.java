/*
 * Builds each grid tile in code, with no layout file. A tile is a FrameLayout 120dp high whose
 * child 0 is a centre-cropped ImageView filling it and whose child 1 is a white title on a dim
 * strip at the bottom. A recycled convertView is reused by finding those children by index, so the
 * order of addView matters. The image is loaded through HomeBAONET's shared image loader.
 */
package com.elvalin.baonet.dragcat;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvalin.baonet.HomeBAONET;

import java.util.List;

/**
 * Tiles of a category grid: the item's image (URL or "drawable://id") under its title.
 */
public class CategoryAdapter extends BaseAdapter {
    private Context context;
    private List<CategoryItem> items;

    public CategoryAdapter(Context context, List<CategoryItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // The list is kept by reference: changes to it show after notifyDataSetChanged.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it follows a tile's place and not the tile, which changes
        // when tiles are reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is taken to be a tile made below. Any other view type throws
        // ClassCastException.
        FrameLayout tile = (FrameLayout) convertView;
        if (tile == null) {
            float density = context.getResources().getDisplayMetrics().density;
            tile = new FrameLayout(context);
            // 120dp in pixels. At density 3 (xxhdpi) that is 360px.
            tile.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (120 * density)));
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            tile.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            TextView title = new TextView(context);
            title.setTextColor(Color.WHITE);
            title.setBackgroundColor(0x99000000);
            title.setTextSize(16);
            title.setPadding((int) (8 * density), (int) (4 * density), (int) (8 * density), (int) (4 * density));
            tile.addView(title, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
        CategoryItem item = items.get(position);
        // These indexes match the order of the two addView calls above.
        ImageView image = (ImageView) tile.getChildAt(0);
        TextView title = (TextView) tile.getChildAt(1);
        // the saved-articles tile (id 100) carries its count as key
        title.setText(item.getCategoryId() == 100 ? item.getTitle() + " (" + item.getCategoryKey() + ")" : item.getTitle());
        try {
            // If loading throws, the picture is cleared so a recycled tile does not keep the
            // previous item's image.
            HomeBAONET.getImageLoader().displayImage(item.getImage(), image, HomeBAONET.getPlaceholderOptions());
        } catch (Exception e) {
            image.setImageDrawable(null);
        }
        return tile;
    }
}
