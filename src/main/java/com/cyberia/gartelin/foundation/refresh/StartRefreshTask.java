/*
 * When W0 is Refreshing, stops any animator held in h1, sets PullDownToRefresh, then animates from
 * f to a positive target with RefreshAnimUpdater and RefreshAnimEndListener attached. The end
 * listener reads animationOnly.
 */
package com.cyberia.gartelin.foundation.refresh;

import android.animation.ValueAnimator;

import com.scwang.smart.refresh.layout.util.SmartUtil;
import com.scwang.smart.refresh.layout.constant.RefreshState;

/**
 * 开启刷新任务
 */

public class StartRefreshTask implements Runnable {
    public final SmartRefreshLayout layout;
    public final float dragRate;
    public final int duration;
    public final boolean animationOnly;

    public StartRefreshTask(final SmartRefreshLayout layout, float dragRate, final int duration, boolean animationOnly) {

        this.layout = layout;
        this.dragRate = dragRate;
        this.duration = duration;
        this.animationOnly = animationOnly;
    }

    @Override
    public void run() {
        //开始刷新
        SmartRefreshLayout layout = this.layout;
        RefreshState state = layout.W0;
        // Returns without changing anything if W0 has moved off Refreshing between posting and
        // running.
        if (state != RefreshState.Refreshing) {
            //如果不是刷新状态 取消刷新
            return;
        }

        if (layout.h1 != null) {
            // A zero duration makes RefreshAnimEndListener return early for the old animator.
            layout.h1.setDuration(0);//终止动画
            layout.h1.cancel();
            layout.h1 = null;
        }

        layout.n = layout.getMeasuredWidth() / 2f;

        layout.U0.d(RefreshState.PullDownToRefresh);

        // A dragRate below 10 is treated as a multiple of the height (E0, or M0 when E0 is 0); 10
        // or more is an absolute distance. For example, 1.5 with E0 = 100 targets 150, and 200
        // targets 200.
        float headerHeight = layout.E0 == 0 ? layout.M0 : layout.E0;
        final float rate = dragRate < 10 ? dragRate * headerHeight : dragRate;
        layout.h1 = ValueAnimator.ofInt(layout.f, (int) rate);
        layout.h1.setDuration(duration);
        layout.h1.setInterpolator(new SmartUtil(SmartUtil.INTERPOLATOR_VISCOUS_FLUID));
        layout.h1.addUpdateListener(new RefreshAnimUpdater(this));
        layout.h1.addListener(new RefreshAnimEndListener(this));
        layout.h1.start();
    }
}
