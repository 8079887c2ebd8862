/*
 * When W0 is Loading, stops any animator held in h1, sets PullUpToLoad, then animates from f to a
 * negative target with LoadAnimUpdater and LoadAnimEndListener attached. The end listener reads
 * animationOnly.
 */
package com.cyberia.gartelin.foundation.refresh;

import android.animation.ValueAnimator;

import com.scwang.smart.refresh.layout.util.SmartUtil;
import com.scwang.smart.refresh.layout.constant.RefreshState;

/**
 * 加载开启任务
 */
public class StartLoadTask implements Runnable {
    public final SmartRefreshLayout layout;
    public final float dragRate;
    public final int duration;
    public final boolean animationOnly;

    public StartLoadTask(final SmartRefreshLayout layout, float dragRate, final int duration, boolean animationOnly) {

        this.layout = layout;
        this.dragRate = dragRate;
        this.duration = duration;
        this.animationOnly = animationOnly;
    }

    @Override
    public void run() {
        //开始加载
        SmartRefreshLayout layout = this.layout;
        RefreshState state = layout.W0;
        // Returns without changing anything if W0 has moved off Loading between posting and
        // running.
        if (state != RefreshState.Loading) {
            //如果不是加载状态 取消加载
            return;
        }

        if (layout.h1 != null) {
            // A zero duration makes LoadAnimEndListener return early for the old animator.
            layout.h1.setDuration(0);//终止动画
            layout.h1.cancel();
            layout.h1 = null;
        }

        layout.n = layout.getMeasuredWidth() / 2f;

        layout.U0.d(RefreshState.PullUpToLoad);

        // A dragRate below 10 is treated as a multiple of the height (G0, or N0 when G0 is 0); 10
        // or more is an absolute distance. For example, 1.5 with G0 = 100 targets -150, and 200
        // targets -200.
        float footerHeight = layout.G0 == 0 ? layout.N0 : layout.G0;
        final float rate = dragRate < 10 ? dragRate * footerHeight : dragRate;
        layout.h1 = ValueAnimator.ofInt(layout.f, -(int) rate);
        layout.h1.setDuration(duration);
        layout.h1.setInterpolator(new SmartUtil(SmartUtil.INTERPOLATOR_VISCOUS_FLUID));
        layout.h1.addUpdateListener(new LoadAnimUpdater(this));
        layout.h1.addListener(new LoadAnimEndListener(this));
        layout.h1.start();
    }
}
