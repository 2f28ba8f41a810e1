package com.elvalin.baonet.dragcat;

import android.view.View;
import android.widget.ScrollView;

/**
 * Scrolls the page while a tile is dragged near the top or bottom edge of the ScrollView.
 */
public class ScrollViewTouchHandler {
    private ScrollView scrollView;

    public ScrollViewTouchHandler(ScrollView scrollView) {
        this.scrollView = scrollView;
    }

    /**
     * y is the drag position in the coordinates of view, a descendant of the ScrollView.
     */
    public void onDrag(View view, int y) {
        // Without a ScrollView the drag does not scroll.
        if (scrollView == null) {
            return;
        }
        int[] viewLocation = new int[2];
        int[] scrollLocation = new int[2];
        view.getLocationOnScreen(viewLocation);
        scrollView.getLocationOnScreen(scrollLocation);
        // The finger's y measured from the ScrollView's top edge.
        int top = viewLocation[1] + y - scrollLocation[1];
        // The edge band is a sixth of the height. With height 600 the edge is 100: top 40 scrolls
        // by -60 and top 560 by +60, so the speed grows deeper into the band.
        int edge = scrollView.getHeight() / 6;
        if (top < edge) {
            scrollView.scrollBy(0, top - edge);
        } else if (top > scrollView.getHeight() - edge) {
            scrollView.scrollBy(0, top - scrollView.getHeight() + edge);
        }
    }
}
