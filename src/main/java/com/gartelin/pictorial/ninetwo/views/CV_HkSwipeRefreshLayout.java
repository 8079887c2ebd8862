/*
 * A SwipeRefreshLayout that intercepts only drags which are mostly downward and longer than an
 * enlarged touch slop. When a gesture starts below the ViewPager2 vpL, it also forwards that
 * gesture's down, move and up/cancel events to a PagerTouchListener; forwarding needs both vpL and
 * pListener to be set. Disallow-intercept requests are passed on to its own parent as well.
 * setRefreshing reports start and end transitions to an optional RefreshEndListener before
 * changing state.
 */
package com.gartelin.pictorial.ninetwo.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

public class CV_HkSwipeRefreshLayout extends SwipeRefreshLayout {

    public RefreshEndListener onRefreshEndListener;
    public float downX;
    public float downY;
    public int touchSlop;

    public boolean swipeEnabled = true;

    public ViewPager2 vpL;

    public boolean vpTouched = false;
    public PagerTouchListener pListener;

    public CV_HkSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public CV_HkSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Adds 5 px to the platform slop, so slightly longer drags are needed before refresh can
        // intercept.
        touchSlop += 5;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                vpTouched = false;
                float y = ev.getY();
                // Forwarding is decided once per gesture, at DOWN, by comparing the touch y with
                // the pager's top edge.
                if (vpL != null && pListener != null && y > vpL.getTop()) {
                    vpTouched = true;
                    pListener.onPagerDragStart(ev);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (vpTouched && pListener != null) {
                    pListener.onPagerDragMove(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (vpTouched && pListener != null) {
                    pListener.onPagerDragEnd(ev);
                }
                // getAction is used, so pointer up/down events match no case.
                vpTouched = false;
                break;
        }
        // Every event still reaches the normal dispatch, whether or not it was forwarded.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // DOWN and other actions defer to the superclass; only MOVE can veto interception.
        boolean ret = true;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float endX = ev.getX();
                float endY = ev.getY();
                // 只拦截足够长的向下滑动
                if (!swipeEnabled || endY - downY < touchSlop || endY - downY < Math.abs(endX - downX)) {
                    ret = false;
                }
                break;
        }
        // Short-circuit: a vetoed MOVE is never passed to the superclass's intercept logic.
        return ret && super.onInterceptTouchEvent(ev);
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
        getParent().requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    /**
     * 设置刷新结束监听
     */
    public void setOnRefreshEndListener(RefreshEndListener onRefreshEndListener) {
        this.onRefreshEndListener = onRefreshEndListener;
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        if (onRefreshEndListener != null) {
            if (refreshing) {
                onRefreshEndListener.onRefreshStart();
            } else if (!refreshing && isRefreshing()) {
                onRefreshEndListener.end();
            }
        }
        super.setRefreshing(refreshing);
    }

    /**
     * 获取刷新结束监听
     */
    public RefreshEndListener getOnRefreshEndListener() {
        return onRefreshEndListener;
    }

    public interface RefreshEndListener {
        void onRefreshStart();

        void end();
    }

    public interface PagerTouchListener {
        void onPagerDragMove(MotionEvent ev);
        void onPagerDragStart(MotionEvent ev);
        void onPagerDragEnd(MotionEvent ev);
    }
}
