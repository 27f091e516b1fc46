// Stand-in for the Emojicon library's text view: a TextView over the system's emoji.
package com.rockerhieu.emojicon;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class EmojiconTextView extends TextView {

    public EmojiconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The system's emoji are always drawn, so either choice shows the same. */
    public void setUseSystemDefault(boolean useSystemDefault) {
    }
}
