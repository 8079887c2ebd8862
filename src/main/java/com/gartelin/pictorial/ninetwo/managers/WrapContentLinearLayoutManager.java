/*
 * A LinearLayoutManager whose constructors pass straight to the parent; during layout,
 * onLayoutChildren silently drops any Exception, whereas the grid version catches only
 * IndexOutOfBoundsException and prints it.
 */
package com.gartelin.pictorial.ninetwo.managers;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class WrapContentLinearLayoutManager extends LinearLayoutManager {
    public WrapContentLinearLayoutManager(Context context) {
        super(context);
    }

    public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public WrapContentLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // Java Errors are not Exceptions, so they still propagate; after a dropped exception
            // the child views may stay partly laid out until the next pass.
            super.onLayoutChildren(recycler, state);
        } catch (Exception e) {}  // 忽略布局时抛出的异常
    }
}
