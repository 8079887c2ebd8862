/*
 * Passes each animated integer from StartRefreshTask's animator to U0.m, but only while layout.h1
 * is non-null and P0 exists, so updates arriving after h1 is cleared are ignored.
 */
package com.cyberia.gartelin.foundation.refresh;

import android.animation.ValueAnimator;

/**
 * 下拉刷新动画更新监听
 */

public class RefreshAnimUpdater implements ValueAnimator.AnimatorUpdateListener {

    public final StartRefreshTask task;

    public RefreshAnimUpdater(final StartRefreshTask task) {
        this.task = task;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        SmartRefreshLayout layout = task.layout;
        if (layout.h1 != null && layout.P0 != null) {
            int value = (Integer) animation.getAnimatedValue();
            layout.U0.m(value, true);
        }
    }
}
