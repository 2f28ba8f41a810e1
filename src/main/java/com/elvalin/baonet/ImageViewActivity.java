/*
 * Full-screen image gallery. The launching Intent supplies a list of URLs under "imagelist" and
 * the URL to show first under "startlink". Each page is a PhotoView that Picasso fills from its
 * URL. The pager's locked state is written to the instance bundle and read back when the activity
 * is recreated.
 */
package com.elvalin.baonet;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;
import com.elvalin.baonet.basemore.HackyViewPager;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

public class ImageViewActivity extends Activity {

    private static final String KEY_IS_LOCKED = "isLocked";
    private ViewPager viewPager;
    ArrayList<String> imageUrls;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_view);
        // The cast requires view_pager in the layout to be a HackyViewPager, and that pager then
        // becomes the whole content view.
        viewPager = (HackyViewPager) findViewById(R.id.view_pager);
        setContentView(viewPager);
        Intent intent = getIntent();
        // The "imagelist" extra has to be present, because a null list makes the adapter
        // constructor throw when it calls size().
        imageUrls = intent.getStringArrayListExtra("imagelist");
        String startlink = intent.getStringExtra("startlink");
        viewPager.setAdapter(new PhotoPagerAdapter(imageUrls));
        if (savedInstanceState != null) {
            ((HackyViewPager) viewPager).setLocked(savedInstanceState.getBoolean(KEY_IS_LOCKED, false));
        }
        // indexOf returns -1 when startlink is not in the list, so the pager stays on page 0. With
        // three URLs and startlink equal to the second, idx is 1 and the pager opens on the second
        // page.
        int idx = imageUrls.indexOf(startlink);
        if ((idx >= 0) && (idx < imageUrls.size())) {
            viewPager.setCurrentItem(idx);
        }
    }

    /**
     * Returns true only when the pager exists and is the lockable subclass, which guards the cast
     * in onSaveInstanceState.
     */
    private boolean isViewPagerReady() {
        return (viewPager != null) && (viewPager instanceof HackyViewPager);
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        if (isViewPagerReady()) {
            outState.putBoolean(KEY_IS_LOCKED, ((HackyViewPager) viewPager).isLocked());
        }
        super.onSaveInstanceState(outState);
    }

     static class PhotoPagerAdapter extends PagerAdapter {
        private ArrayList<String> urls;
        /**
         * The count is taken once in the constructor, so later changes to the list do not change
         * getCount.
         */
        private int count;

        PhotoPagerAdapter(ArrayList<String> data){
            urls = data;
            count = data.size();
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is its own view, because createPage returns the PhotoView it adds.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int pos) {
            return createPage(container, pos);
        }

        public View createPage(ViewGroup container, int pos) {
            PhotoView photoView = new PhotoView(container.getContext());
            // Picasso loads the URL at pos into the new view asynchronously, using the application
            // context.
            Picasso.with(container.getContext().getApplicationContext()).load(Uri.parse(urls.get(pos))).into(photoView);
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that createPage added, so the container only holds pages the pager
            // still keeps.
            container.removeView((View) object);
        }
    }

}
