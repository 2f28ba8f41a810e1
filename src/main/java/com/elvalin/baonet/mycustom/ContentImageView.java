package com.elvalin.baonet.mycustom;

import android.content.Context;
import android.widget.ImageView;

/**
 * One image of an article body, as the readers split it out of the HTML.
 */
public class ContentImageView extends ImageView {

    /**
     * Only the code constructor exists. Inflating from XML needs a (Context, AttributeSet)
     * constructor.
     */
    public ContentImageView(Context context) {
        super(context);
    }
}
