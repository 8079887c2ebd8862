/*
 * Smooth scroller for RecyclerView that aligns the target item's start edge with the list's start
 * on both axes, rather than scrolling the least distance.
 */
package com.gartelin.foundation.customview;

import android.content.Context;
import android.support.v7.widget.LinearSmoothScroller;

public class RecycleScrollTopScroller extends LinearSmoothScroller {

    public RecycleScrollTopScroller(Context context) {
        super(context);
    }

    @Override
    protected int getVerticalSnapPreference() {
        return SNAP_TO_START;
    }

    @Override
    protected int getHorizontalSnapPreference() {
        return SNAP_TO_START;
    }
}
