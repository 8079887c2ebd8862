package com.gartelin.pictorial.ninetwo.haokanugc.detail.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

/**
 * A NestedScrollView that tells its listener when scrolling leaves the start, reaches the end, or
 * comes back to the start.
 */
public class NestedScrollViewWithListener extends NestedScrollView {

    public interface OnScrollChangeListener {
        void onScrollChangeBegin();

        void onScrollToEnd();

        void onScrollToStart();
    }

    private OnScrollChangeListener listener;

    public NestedScrollViewWithListener(Context context) {
        super(context);
    }

    public NestedScrollViewWithListener(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedScrollViewWithListener(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener == null || t == oldt) {
            return;
        }
        if (t <= 0) {
            listener.onScrollToStart();
        } else if (!canScrollVertically(1)) {
            listener.onScrollToEnd();
        } else if (oldt <= 0) {
            listener.onScrollChangeBegin();
        }
    }
}
