/*
 * ViewPager whose swiping can be switched off. While swipeEnabled is false, both touch handling
 * and interception return false, so the pager neither scrolls nor takes gestures from its
 * children.
 */
package com.elvalin.baonet;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class LockableViewPager extends ViewPager {
    private boolean swipeEnabled;

    /**
     * This constructor leaves swipeEnabled at its default of false, so swiping stays off until
     * setSwipeEnabled(true) is called; the XML constructor turns it on.
     */
    public LockableViewPager(Context context) {
        super(context);
    }

    public LockableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        swipeEnabled = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (swipeEnabled) {
            return super.onTouchEvent(event);
        }
        return false;
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (swipeEnabled) {
            return super.onInterceptTouchEvent(event);
        }
        return false;
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }
}
