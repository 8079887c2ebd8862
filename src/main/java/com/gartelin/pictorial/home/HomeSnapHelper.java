package com.gartelin.pictorial.home;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import unnamed.OnViewPagerListener;

/**
 * Snaps a pager's RecyclerView to one page at a time and tells its OnViewPagerListener when the
 * first page is laid out, when a page leaves the screen and when the pager settles on a page.
 */
public class HomeSnapHelper extends PagerSnapHelper {
    private OnViewPagerListener listener;
    private RecyclerView recyclerView;
    private int lastDx;
    private int lastDy;
    private int selectedPosition = RecyclerView.NO_POSITION;
    private boolean initReported;

    public void setOnViewPagerListener(OnViewPagerListener listener) {
        this.listener = listener;
    }

    @Override
    public void attachToRecyclerView(@Nullable RecyclerView view) throws IllegalStateException {
        super.attachToRecyclerView(view);
        if (view == null || view == recyclerView) {
            return;
        }
        recyclerView = view;
        view.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View child) {
                if (!initReported && listener != null && view.getChildCount() == 1) {
                    initReported = true;
                    selectedPosition = view.getChildAdapterPosition(child);
                    listener.onInitComplete();
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View child) {
                if (listener == null) {
                    return;
                }
                int position = view.getChildAdapterPosition(child);
                listener.onPageRelease(lastDx >= 0 && lastDy >= 0, position);
            }
        });
        view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                lastDx = dx;
                lastDy = dy;
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
                if (newState != RecyclerView.SCROLL_STATE_IDLE || listener == null || rv.getLayoutManager() == null) {
                    return;
                }
                View snap = findSnapView(rv.getLayoutManager());
                if (snap == null) {
                    return;
                }
                int position = rv.getChildAdapterPosition(snap);
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                boolean init = selectedPosition == RecyclerView.NO_POSITION;
                selectedPosition = position;
                int count = rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
                listener.onPageSelected(position == count - 1, position, init);
            }
        });
    }
}
