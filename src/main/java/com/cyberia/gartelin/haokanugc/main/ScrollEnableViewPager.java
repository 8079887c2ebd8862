/*
 * A ViewPager that ignores swiping until setScrollEnable(true) is called. While disabled, both
 * touch hooks return false, so drags are neither intercepted nor turned into paging.
 * setCurrentItem still changes pages from code.
 */
package com.cyberia.gartelin.haokanugc.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ScrollEnableViewPager extends ViewPager {

    /**
     * Defaults to false, so a freshly created pager ignores swipes.
     */
    private boolean scrollEnabled = false;

    public ScrollEnableViewPager(@NonNull Context context) {
        super(context);
    }

    public ScrollEnableViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (scrollEnabled) {
            return super.onInterceptTouchEvent(ev);
        }
        // Returning false leaves the touch stream to child views.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (scrollEnabled) {
            return super.onTouchEvent(ev);
        }

        // Without this, the base class would start a drag from touches that reach the pager
        // itself.
        return false;
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    public void setScrollEnable(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
    }
}
