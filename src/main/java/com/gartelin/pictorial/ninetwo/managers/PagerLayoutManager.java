package com.gartelin.pictorial.ninetwo.managers;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartelin.pictorial.home.HomeSnapHelper;

import unnamed.OnViewPagerListener;

/**
 * The story pager: one page at a time, sideways for slide type 0 and up and down for the others.
 * Paging can be switched off (while a refresh or load-more is dragged).
 */
public class PagerLayoutManager extends LinearLayoutManager {
    private final HomeSnapHelper snapHelper = new HomeSnapHelper();
    private boolean scrollEnabled = true;

    public PagerLayoutManager(Context context, int slideType) {
        super(context, slideType == 0 ? RecyclerView.HORIZONTAL : RecyclerView.VERTICAL, false);
    }

    public void setOnViewPagerListener(OnViewPagerListener listener) {
        snapHelper.setOnViewPagerListener(listener);
    }

    public void setScrollEnabled(boolean enabled) {
        this.scrollEnabled = enabled;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // A page that pages with a snap helper of its own (plan B's album cards) keeps it.
        if (view.getOnFlingListener() == null) {
            snapHelper.attachToRecyclerView(view);
        }
    }

    @Override
    public boolean canScrollHorizontally() {
        return scrollEnabled && super.canScrollHorizontally();
    }

    @Override
    public boolean canScrollVertically() {
        return scrollEnabled && super.canScrollVertically();
    }
}
