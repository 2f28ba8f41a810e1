// Stand-in for NavigationTabBar (devlight): a bar of one cell a model (icon and title in the active or inactive colour);
// a tap selects that cell and its page of the ViewPager, and a page change of the pager moves the selection.
package devlight.io.library.ntb;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class NavigationTabBar extends View {

    public interface OnTabBarSelectedIndexListener {
        /** A tab has been chosen, before its page is shown. */
        void onStartTabSelected(Model model, int index);

        /** After the chosen tab's page is shown. */
        void onEndTabSelected(Model model, int index);
    }

    public static class Model {
        private final Drawable icon;
        private int color;
        private final String title;
        private final String badgeTitle;
        private boolean badgeHidden;

        Model(Builder builder) {
            icon = builder.icon.mutate();
            color = builder.color;
            title = builder.title;
            badgeTitle = builder.badgeTitle;
        }

        /** The background colour of the cell while it is selected. */
        public void setColor(int color) {
            this.color = color;
        }

        /** Hides the badge. */
        public void hideBadge() {
            badgeHidden = true;
        }

        public static class Builder {
            private final Drawable icon;
            private final int color;
            private String title;
            private String badgeTitle;

            public Builder(Drawable icon, int color) {
                this.icon = icon;
                this.color = color;
            }

            /** The title under the icon. */
            public Builder title(String title) {
                this.title = title;
                return this;
            }

            /** The text of the badge on the icon. */
            public Builder badgeTitle(String badgeTitle) {
                this.badgeTitle = badgeTitle;
                return this;
            }

            public Model build() {
                return new Model(this);
            }
        }
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<Model> models = new ArrayList<>();
    private int selectedIndex;
    private int bgColor = Color.WHITE;
    private int activeColor = Color.BLACK;
    private int inactiveColor = Color.GRAY;
    private ViewPager viewPager;
    private OnTabBarSelectedIndexListener onTabBarSelectedIndexListener;
    private ViewPager.OnPageChangeListener onPageChangeListener;

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (onPageChangeListener != null) {
                onPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            selectedIndex = position;
            invalidate();
            if (onPageChangeListener != null) {
                onPageChangeListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (onPageChangeListener != null) {
                onPageChangeListener.onPageScrollStateChanged(state);
            }
        }
    };

    public NavigationTabBar(Context context) {
        super(context);
    }

    public NavigationTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setModels(List<Model> models) {
        this.models = models;
        invalidate();
    }

    public List<Model> getModels() {
        return models;
    }

    /** Binds the bar to the pager and shows the page at index. */
    public void setViewPager(ViewPager viewPager, int index) {
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(pageListener);
        }
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(pageListener);
        viewPager.setCurrentItem(index);
        selectedIndex = index;
        invalidate();
    }

    public void setOnTabBarSelectedIndexListener(OnTabBarSelectedIndexListener listener) {
        onTabBarSelectedIndexListener = listener;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        onPageChangeListener = listener;
    }

    // The scroll behaviour switch: the stand-in hides on no scroll, so it is taken and not used.
    public void setBehaviorEnabled(boolean enabled) {
    }

    /** The background colour. */
    public void setBgColor(int color) {
        bgColor = color;
        invalidate();
    }

    /** The colour of the icons and titles that are not selected. */
    public void setInactiveColor(int color) {
        inactiveColor = color;
        invalidate();
    }

    /** The colour of the selected icon and title. */
    public void setActiveColor(int color) {
        activeColor = color;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (models.isEmpty() || getWidth() == 0) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int index = (int) (event.getX() * models.size() / getWidth());
            select(Math.max(0, Math.min(models.size() - 1, index)));
        }
        return true;
    }

    /**
     * In this stub the selection takes effect at once, so onEndTabSelected follows
     * onStartTabSelected in the same call. The library instead animates its pointer to the new tab
     * and calls onEndTabSelected only when that animation ends.
     */
    private void select(int index) {
        Model model = models.get(index);
        if (onTabBarSelectedIndexListener != null) {
            onTabBarSelectedIndexListener.onStartTabSelected(model, index);
        }
        selectedIndex = index;
        invalidate();
        if (viewPager != null) {
            viewPager.setCurrentItem(index);
        }
        if (onTabBarSelectedIndexListener != null) {
            onTabBarSelectedIndexListener.onEndTabSelected(model, index);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(bgColor);
        if (models.isEmpty()) {
            return;
        }
        float cellWidth = (float) getWidth() / models.size();
        float height = getHeight();
        float iconSize = height * 0.45f;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(height * 0.2f);
        for (int index = 0; index < models.size(); index++) {
            Model model = models.get(index);
            float left = cellWidth * index;
            float centre = left + cellWidth / 2;
            boolean active = index == selectedIndex;
            // This stub marks the selected cell with a plain rectangle in the model's colour,
            // drawn in place. The library draws an animated pointer that slides between tabs.
            if (active) {
                paint.setColor(model.color);
                canvas.drawRect(left, 0, left + cellWidth, height, paint);
            }
            int color = active ? activeColor : inactiveColor;
            boolean titled = !TextUtils.isEmpty(model.title);
            float iconTop = titled ? height * 0.1f : (height - iconSize) / 2;
            model.icon.setBounds((int) (centre - iconSize / 2), (int) iconTop,
                    (int) (centre + iconSize / 2), (int) (iconTop + iconSize));
            model.icon.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
            model.icon.draw(canvas);
            if (titled) {
                paint.setColor(color);
                canvas.drawText(model.title, centre, height * 0.9f, paint);
            }
            if (!TextUtils.isEmpty(model.badgeTitle) && !model.badgeHidden) {
                float radius = height * 0.12f;
                paint.setColor(Color.RED);
                canvas.drawCircle(centre + iconSize / 2, iconTop + radius / 2, radius, paint);
                paint.setColor(Color.WHITE);
                canvas.drawText(model.badgeTitle, centre + iconSize / 2, iconTop + radius, paint);
            }
        }
    }
}
