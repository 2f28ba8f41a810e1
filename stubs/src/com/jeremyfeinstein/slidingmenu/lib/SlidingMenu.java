// Stand-in for SlidingMenu (jfeinstein): a FrameLayout with the menu behind the content; toggling slides the content
// aside by the behind width to show the menu, or back to hide it. No drag gesture and no animation.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
    public static final int TOUCHMODE_MARGIN = 0;

    /** Told when the menu has opened. */
    public interface OnOpenedListener {
        void onOpened();
    }

    /** Told when the menu has closed. */
    public interface OnClosedListener {
        void onClosed();
    }

    private final FrameLayout behind;
    private final FrameLayout above;
    private int behindWidth;
    private boolean slidingEnabled = true;
    private boolean menuShowing;
    private OnOpenedListener openListener;
    private OnClosedListener closeListener;

    public SlidingMenu(Context context) {
        super(context);
        behind = new FrameLayout(context);
        above = new FrameLayout(context);
        behind.setVisibility(GONE);
        addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMenu(View view) {
        behind.removeAllViews();
        behind.addView(view);
    }

    public void setContent(View view) {
        above.removeAllViews();
        above.addView(view);
    }

    // The menu is on the left: mode 0, the one the app sets, is the only one here.
    public void setMode(int mode) {
    }

    /** The width of the menu in pixels. */
    public void setBehindWidth(int width) {
        behindWidth = width;
        behind.setLayoutParams(new LayoutParams(width, LayoutParams.MATCH_PARENT, Gravity.LEFT));
    }

    // The fade and the touch mode act on dragging, which the stand-in does not do.
    public void setFadeDegree(float fadeDegree) {
    }

    /**
     * Any mode is accepted here, unlike the library, which throws for a mode other than margin,
     * fullscreen or none.
     */
    public void setTouchModeAbove(int touchMode) {
    }

    /** Sliding on or off: while off the menu does not open, though an open menu can still be closed. */
    public void setSlidingEnabled(boolean enabled) {
        slidingEnabled = enabled;
    }

    public void setOnOpenedListener(OnOpenedListener listener) {
        openListener = listener;
    }

    public void setOnClosedListener(OnClosedListener listener) {
        closeListener = listener;
    }

    /** Opens the menu if it is closed (and sliding is on), else closes it. */
    public void toggle() {
        if (menuShowing) {
            show(false);
            if (closeListener != null) {
                closeListener.onClosed();
            }
        } else if (slidingEnabled) {
            show(true);
            // The listener is told at once here, unlike the library, which tells it when the slide
            // has settled.
            if (openListener != null) {
                openListener.onOpened();
            }
        }
    }

    public boolean isMenuShowing() {
        return menuShowing;
    }

    private void show(boolean showing) {
        menuShowing = showing;
        behind.setVisibility(showing ? VISIBLE : GONE);
        above.setTranslationX(showing ? behindWidth : 0);
    }

    // While the menu shows, a tap on the uncovered part of the content closes it.
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return menuShowing && event.getX() >= behindWidth;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (menuShowing && event.getX() >= behindWidth) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                toggle();
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
