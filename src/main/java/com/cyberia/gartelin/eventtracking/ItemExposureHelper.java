package com.cyberia.gartelin.eventtracking;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.HashSet;
import java.util.Set;

/**
 * Reports each list item once when it comes into view (at least half shown) while the list
 * itself counts as visible, and again after it has left the view.
 */
public class ItemExposureHelper {
    private RecyclerView mRecyclerView;
    private OnItemExposeListener mListener;
    private boolean mVisibleInLogic = true;
    private final Set<Integer> mExposed = new HashSet<>();

    public void setRecyclerItemExposeListener(RecyclerView recyclerView, OnItemExposeListener listener) {
        mRecyclerView = recyclerView;
        mListener = listener;
        if (recyclerView == null) {
            return;
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    handleCurrentVisibleItems();
                }
            }
        });
    }

    /** Whether the list counts as visible (its page shown); items are reported only then. */
    public void setIsRecyclerViewVisibleInLogic(boolean visible) {
        mVisibleInLogic = visible;
        if (!visible) {
            mExposed.clear();
        }
    }

    public void handleCurrentVisibleItems() {
        if (mRecyclerView == null || mListener == null || !mVisibleInLogic
                || mRecyclerView.getVisibility() != View.VISIBLE || !mRecyclerView.isShown()) {
            return;
        }
        int[] range = visibleRange(mRecyclerView.getLayoutManager());
        if (range == null) {
            return;
        }
        Set<Integer> now = new HashSet<>();
        for (int i = range[0]; i <= range[1]; i++) {
            View child = mRecyclerView.getLayoutManager().findViewByPosition(i);
            if (child != null && isHalfShown(child)) {
                now.add(i);
                if (!mExposed.contains(i)) {
                    mListener.onItemViewVisible(true, i);
                }
            }
        }
        mExposed.retainAll(now);
        mExposed.addAll(now);
    }

    private static boolean isHalfShown(View child) {
        android.graphics.Rect r = new android.graphics.Rect();
        return child.getLocalVisibleRect(r) && r.height() * 2 >= child.getHeight();
    }

    private static int[] visibleRange(RecyclerView.LayoutManager lm) {
        if (lm instanceof LinearLayoutManager) {
            LinearLayoutManager linear = (LinearLayoutManager) lm;
            return new int[]{linear.findFirstVisibleItemPosition(), linear.findLastVisibleItemPosition()};
        }
        if (lm instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggered = (StaggeredGridLayoutManager) lm;
            int[] first = staggered.findFirstVisibleItemPositions(null);
            int[] last = staggered.findLastVisibleItemPositions(null);
            int min = Integer.MAX_VALUE, max = -1;
            for (int v : first) if (v >= 0) min = Math.min(min, v);
            for (int v : last) max = Math.max(max, v);
            return min == Integer.MAX_VALUE ? null : new int[]{min, max};
        }
        return null;
    }
}
