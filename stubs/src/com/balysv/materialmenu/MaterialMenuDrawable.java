// Stand-in for material-menu's MaterialMenuDrawable (balysv): a toolbar icon drawn as three bars (burger) or an arrow.
package com.balysv.materialmenu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class MaterialMenuDrawable extends Drawable {

    /** The line width in dp. */
    public enum Stroke {
        /**
         * Only THIN exists here, while material-menu's Stroke also has REGULAR and EXTRA_THIN.
         */
        THIN(2);

        final int width;

        Stroke(int width) {
            this.width = width;
        }
    }

    /**
     * Only two states exist here, while the library's IconState also has X and CHECK.
     */
    public enum IconState {
        BURGER, ARROW
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int size;
    private IconState iconState = IconState.BURGER;

    public MaterialMenuDrawable(Context context, int color, Stroke stroke) {
        float density = context.getResources().getDisplayMetrics().density;
        size = (int) (24 * density);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(stroke.width * density);
    }

    /** Shows the icon of the given state. */
    public void setIconState(IconState state) {
        iconState = state;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float unit = Math.min(bounds.width(), bounds.height()) / 24f;
        float left = bounds.exactCenterX() - 9 * unit;
        float right = bounds.exactCenterX() + 9 * unit;
        float middle = bounds.exactCenterY();
        canvas.drawLine(left, middle, right, middle, paint);
        if (iconState == IconState.ARROW) {
            canvas.drawLine(left, middle, left + 7 * unit, middle - 7 * unit, paint);
            canvas.drawLine(left, middle, left + 7 * unit, middle + 7 * unit, paint);
        } else {
            canvas.drawLine(left, middle - 6 * unit, right, middle - 6 * unit, paint);
            canvas.drawLine(left, middle + 6 * unit, right, middle + 6 * unit, paint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
