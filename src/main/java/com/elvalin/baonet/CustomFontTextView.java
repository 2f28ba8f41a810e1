/*
 * Text view that gives itself the RobotoCondensed.ttf asset as its typeface in every constructor,
 * except in the layout editor preview. When XML attributes are present, they are first read
 * through the CustomFontTextView styleable and then the same font is applied.
 */
package com.elvalin.baonet;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomFontTextView extends TextView {

    public CustomFontTextView(Context context) {
        super(context);
        applyFont(null);
    }

    public CustomFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont (attrs);
    }

    public CustomFontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFont(attrs);
    }

    private void applyFont(AttributeSet attrs) {
        // In the layout editor preview the method returns at once, so the view keeps its default
        // typeface.
        if (isInEditMode()) {
            return;
        }

        if (attrs != null) {
            TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.CustomFontTextView, 0, 0);
            try {
                Integer textStyle =a.getInteger(0, 10);
                Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(), "RobotoCondensed.ttf");
                setTypeface(myTypeface);
            } finally {
                 // Recycling in finally releases the TypedArray even if creating the font throws.
                 a.recycle();
            }
        } else {
            Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(),"RobotoCondensed.ttf");
            setTypeface( myTypeface );
        }

    }
}
