/*
 * A horizontal list layout whose horizontal scrolling can be switched off at runtime and which
 * never scrolls vertically. When attached to a RecyclerView it attaches its own HomeSnapHelper, so
 * scrolls settle the way that helper decides, and page listeners given through
 * setOnViewPagerListener are forwarded to that helper.
 */
package com.gartelin.pictorial.home;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import unnamed.OnViewPagerListener;
import androidx.annotation.NonNull;

public class HomeLayoutManager extends LinearLayoutManager implements RecyclerView.OnChildAttachStateChangeListener {
    private static final String TAG = "HomeLayoutManager";

    /**
     * One snap helper per layout manager, bound to the RecyclerView only in onAttachedToWindow.
     */
    private final HomeSnapHelper snapHelper = new HomeSnapHelper();
    private boolean scrollEnabled = true;

    public void setScrollEnabled(boolean enable) {
        this.scrollEnabled = enable;
    }

    @Override
    public void onChildViewAttachedToWindow(@NonNull View view) {

    }

    @Override
    public void onChildViewDetachedFromWindow(@NonNull View view) {

    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }

    @Override
    public boolean canScrollHorizontally() {
        // With scrolling disabled, RecyclerView treats the list as not scrollable horizontally and
        // ignores horizontal drags and flings.
        return scrollEnabled;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        // -2 is WRAP_CONTENT, used for both width and height.
        return new RecyclerView.LayoutParams(-2, -2);
    }

    @Override
    public int getExtraLayoutSpace(RecyclerView.State state) {
        // Asks LinearLayoutManager to lay out 600 extra pixels of content beyond the visible area,
        // so neighbouring items exist before they scroll in.
        return 600;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        view.addOnChildAttachStateChangeListener(this);
        this.snapHelper.attachToRecyclerView(view);
        super.onAttachedToWindow(view);
    }

    public HomeLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // Any exception thrown while scrolling is printed and reported as 0 pixels consumed,
            // so the RecyclerView sees no movement instead of crashing.
            return super.scrollHorizontallyBy(dx, recycler, state);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public void setOnViewPagerListener(OnViewPagerListener listener){
        snapHelper.setOnViewPagerListener(listener);
    }
}
