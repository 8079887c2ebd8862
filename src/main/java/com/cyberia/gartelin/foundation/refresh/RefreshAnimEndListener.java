/*
 * Runs when the animator started by StartRefreshTask ends. It clears layout.h1, then either moves
 * through ReleaseToRefresh to setStateRefreshing when P0 is present, or sets None through U0.d.
 */
package com.cyberia.gartelin.foundation.refresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.scwang.smart.refresh.layout.constant.RefreshState;

/**
 * 下拉刷新动画结束监听
 */
public class RefreshAnimEndListener extends AnimatorListenerAdapter {
    public final StartRefreshTask task;

    public RefreshAnimEndListener(final StartRefreshTask task) {

        this.task = task;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // An animator stopped with setDuration(0) and cancel ends here too. Returning early keeps
        // a cancelled start from switching to refreshing.
        if (animation != null && animation.getDuration() == 0) {
            return;
        }
        SmartRefreshLayout layout = task.layout;
        layout.h1 = null;
        if (layout.P0 != null) {
            if (layout.V0 != RefreshState.ReleaseToRefresh) {
                layout.U0.d(RefreshState.ReleaseToRefresh);
            }
            layout.setStateRefreshing(!task.animationOnly);
        } else {
            layout.U0.d(RefreshState.None);
        }

    }
}
