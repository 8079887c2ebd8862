/*
 * Runs when the animator started by StartLoadTask ends. It clears layout.h1, then either moves
 * through ReleaseToLoad to setStateLoading when Q0 is present, or sets None through U0.d.
 */
package com.cyberia.gartelin.foundation.refresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.scwang.smart.refresh.layout.constant.RefreshState;

/**
 * 加载动画结束监听
 */
public class LoadAnimEndListener extends AnimatorListenerAdapter {


    public final StartLoadTask task;

    public LoadAnimEndListener(final StartLoadTask task) {
        this.task = task;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // An animator stopped with setDuration(0) and cancel ends here too. Returning early keeps
        // a cancelled start from switching to loading.
        if (animation != null && animation.getDuration() == 0) {
            return;
        }
        SmartRefreshLayout layout = task.layout;
        layout.h1 = null;
        if (layout.Q0 != null) {
            if (layout.V0 != RefreshState.ReleaseToLoad) {
                layout.U0.d(RefreshState.ReleaseToLoad);
            }
            layout.setStateLoading(!task.animationOnly);
        } else {
            layout.U0.d(RefreshState.None);
        }
    }
}
