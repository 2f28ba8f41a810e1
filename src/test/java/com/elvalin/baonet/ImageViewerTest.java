/*
 * Starts ImageViewActivity the way the reader does, with the image list under "imagelist" and the
 * tapped address under "startlink". It checks that the pager opens at that address's index, moves
 * on a swipe, loads its images and keeps its lock through recreation. swipeLeft drives the pager
 * with raw touch events, and imagesShown is the condition the image wait polls.
 */
package com.elvalin.baonet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.elvalin.baonet.basemore.HackyViewPager;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** ImageViewActivity as the reader starts it: the article's images, opened at the one tapped. */
public class ImageViewerTest extends AppDriver {
    /**
     * The start index is the tapped address's position in this list, so index 1 means the second
     * address.
     */
    static final ArrayList<String> IMAGES = new ArrayList<>(Arrays.asList(
            "http://news.example/img/b101.jpg", "http://news.example/img/b102.jpg", "http://news.example/img/b103.jpg"));

    private static ActivityController<ImageViewActivity> open(String tapped) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageViewActivity.class)
                .putStringArrayListExtra("imagelist", IMAGES).putExtra("startlink", tapped);
        // setup takes the activity through create, start and resume until it is visible.
        return Robolectric.buildActivity(ImageViewActivity.class, intent).setup();
    }

    private static HackyViewPager pager(ImageViewActivity activity) {
        return activity.findViewById(R.id.view_pager);
    }

    @Test
    public void pagesThroughTheImagesStartingAtTheTappedOne() throws Exception {
        // Opening at the second address must give index 1 of 3. One swipe must reach index 2, and
        // then every page the pager holds must show an image.
        HackyViewPager pager = pager(open(IMAGES.get(1)).get());
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        swipeLeft(pager);
        assertEquals(2, pager.getCurrentItem());
        assertTrue(pumpUntil(() -> imagesShown(pager), 10000));
    }

    @Test
    public void lockSurvivesRotation() throws Exception {
        ActivityController<ImageViewActivity> controller = open(IMAGES.get(0));
        // The lock set before recreate must be back on the new activity's pager, and a swipe must
        // then leave it at index 0.
        pager(controller.get()).setLocked(true);
        controller.recreate();
        HackyViewPager pager = pager(controller.get());
        assertTrue(pager.isLocked());
        swipeLeft(pager);
        assertEquals(0, pager.getCurrentItem());
    }

    /** True once each page that the pager holds shows its loaded image. */
    private static boolean imagesShown(HackyViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (((ImageView) pager.getChildAt(i)).getDrawable() == null) return false;
        }
        // An empty pager counts as not shown, so the wait cannot pass before any page exists.
        return pager.getChildCount() > 0;
    }

    /**
     * Ten moves of 0.08 of the width, one every 20 ms, carry the touch from 0.9 to 0.1 of the
     * width, and the lift comes at 220 ms. The pumps let layout finish before the swipe and the
     * page settle after it.
     */
    private static void swipeLeft(HackyViewPager pager) throws Exception {
        pump(100);
        int y = pager.getHeight() / 2;
        long t = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, pager.getWidth() * 0.9f, y, 0));
        for (int i = 1; i <= 10; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, pager.getWidth() * (0.9f - i * 0.08f), y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, pager.getWidth() * 0.1f, y, 0));
        pump(1000);
    }
}
