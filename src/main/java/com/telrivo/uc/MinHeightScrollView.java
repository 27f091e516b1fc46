/*
 * Before the normal measure pass, sets the first child's minimum height to the height offered by
 * the parent.
 */
package com.telrivo.uc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Scroll view that stretches its first child to at least its own height.
 */
public class MinHeightScrollView extends P1ScrollView {

    public MinHeightScrollView(Context context) {
        super(context);
    }

    public MinHeightScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MinHeightScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getChildCount() > 0) {
            // Example: a height spec of 800px sets the child's minimum to 800, so short content
            // still fills the view. The spec mode is ignored.
            int height = MeasureSpec.getSize(heightMeasureSpec);
            View scrollContents = getChildAt(0);
            scrollContents.setMinimumHeight(height);
        }
        // The minimum is set before super measures the child, so it takes effect in this same
        // pass.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
