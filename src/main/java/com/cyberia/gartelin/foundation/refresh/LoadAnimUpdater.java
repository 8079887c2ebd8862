/*
 * Passes each animated integer from StartLoadTask's animator to U0.m, but only while layout.h1 is
 * non-null and Q0 exists, so updates arriving after h1 is cleared are ignored.
 */
package com.cyberia.gartelin.foundation.refresh;

import android.animation.ValueAnimator;

/**
 * 加载动画更新监听
 */
public class LoadAnimUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final StartLoadTask task;

    public LoadAnimUpdater(final StartLoadTask task) {

        this.task = task;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        SmartRefreshLayout layout = task.layout;
        if (layout.h1 != null && layout.Q0 != null) {
            int value = (Integer) animation.getAnimatedValue();
            layout.U0.m(value, true);
        }
    }
}
