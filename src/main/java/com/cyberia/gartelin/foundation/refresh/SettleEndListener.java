/*
 * Completes a settle started by SettleScrollTask, either when its animator ends or immediately
 * when there is none. It clears layout.d1, calls a(true) if the FinishLoadTask had noMoreData, and
 * changes a LoadFinish state to None.
 */
package com.cyberia.gartelin.foundation.refresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.scwang.smart.refresh.layout.constant.RefreshState;

public class SettleEndListener extends AnimatorListenerAdapter {

    public final SettleScrollTask settleTask;

    /**
     * 快速回弹结束监听
     */
    public SettleEndListener(final SettleScrollTask settleTask) {

        this.settleTask = settleTask;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // A null animation, passed when SettleScrollTask had nothing to animate, gets past this
        // check. A zero-duration animator that was stopped by cancel is skipped, so a cancelled
        // settle changes no state.
        if (animation != null && animation.getDuration() == 0) {
            return;
        }

        final FinishLoadTask finishLoadTask = settleTask.task;
        SmartRefreshLayout layout = finishLoadTask.layout;
        layout.d1 = false;
        if (finishLoadTask.noMoreData) {//没有更多数据
            layout.a(true);
        }
        if (layout.V0 == RefreshState.LoadFinish) {
            layout.F0(RefreshState.None);
        }
    }
}
