package com.elvalin.baonet.mycustom;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * One text slice of an article body, as the readers split it out of the HTML.
 */
public class ContentTextView extends TextView {

    public ContentTextView(Context context) {
        super(context);
    }

    /**
     * Sets the text size in sp.
     */
    public void setFontSize(int size) {
        // In sp the size follows the user's font scale. 16 at scale 1.3 draws like 20.8 sp at
        // scale 1.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    /**
     * Same as setFontSize.
     */
    public void setContentTextSize(int size) {
        setFontSize(size);
    }
}
