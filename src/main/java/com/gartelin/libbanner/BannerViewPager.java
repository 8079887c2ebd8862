/*
 * Wraps a ViewPager so that swiping can be switched off. While the public scrollable flag is
 * false, both touch hooks report false without reaching ViewPager, so the pager neither intercepts
 * nor scrolls. While it is true, events pass through as usual. An IllegalArgumentException from
 * ViewPager's handling is printed and the event is reported as unhandled.
 */
package com.gartelin.libbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * @describe ：　自定义viewPager，可阻止viewPager触摸／滑动事件
 */

public class BannerViewPager extends ViewPager {
    /**
     * Public and mutable, so it can be set directly or through setScrollable. It is read on every
     * touch event.
     */
    public boolean scrollable = true;

    public BannerViewPager(Context context) {
        super(context);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            // The && short-circuits, so when scrollable is false ViewPager never sees the event
            // and starts no drag for it.
            return scrollable && super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return scrollable && super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 设置是否可滑动
     *
     * @param scrollable true 可滑动，false 禁止滑动
     */
    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }
}
