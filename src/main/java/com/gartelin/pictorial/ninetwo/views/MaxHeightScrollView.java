/*
 * Scroll view that caps its height at a max_height value from XML and lets shorter content keep
 * its own height.
 */
package com.gartelin.pictorial.ninetwo.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.gartelin.pictorial.R;

public class MaxHeightScrollView extends ScrollView {
    public MaxHeightScrollView(Context context) {
        this(context, null);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightScrollView);
        // match_parent and wrap_content come back as negative constants, which onMeasure treats as
        // no cap, the same as the default 0.
        maxHeight = a.getLayoutDimension(R.styleable.MaxHeightScrollView_max_height, maxHeight);
        a.recycle();
    }

    // Max Height. Set in XML.
    public int maxHeight = 0;

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int myHeightMeasureSpec = heightMeasureSpec;
        if (maxHeight > 0) {
            // Replaces the parent's height spec with an AT_MOST limit: with a 300 px cap, 200 px
            // of content stays 200, and 500 px measures 300 and scrolls.
            myHeightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, myHeightMeasureSpec);
    }
}
