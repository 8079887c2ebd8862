/*
 * LinearSmoothScroller whose vertical and horizontal snap preferences are both -1, the
 * SNAP_TO_START value, so a smooth scroll ends with the target item aligned to the list's start
 * edge.
 */
package com.cyberia.gartelin.foundation.customview;

import android.content.Context;

import androidx.recyclerview.widget.LinearSmoothScroller;

public class RecycleScrollTopScroller extends LinearSmoothScroller {

    /**
     * Constructor.
     *
     * @param context  The context
     */
    public RecycleScrollTopScroller(Context context) {
        super(context);
    }

    // -1: snap to start
    @Override
    public int getVerticalSnapPreference() {
        return -1;
    }

    @Override
    public int getHorizontalSnapPreference() {
        return -1;
    }
}
