/*
 * Chooses how the layout settles after a load finishes, based on the sign of layout.f. Every path
 * ends at a SettleEndListener, either attached to the chosen animator or called directly with
 * null.
 */
package com.cyberia.gartelin.foundation.refresh;

import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import com.scwang.smart.refresh.layout.constant.RefreshState;

/**
 * 视图快速回弹任务
 */
public class SettleScrollTask implements Runnable {

    public final FinishLoadTask task;
    public final int offset;

    public SettleScrollTask(final FinishLoadTask task, final int offset) {
        this.task = task;
        this.offset = offset;

    }

    @Override
    public void run() {

        SmartRefreshLayout layout = task.layout;
        ValueAnimator.AnimatorUpdateListener updateListener = null;
        // With k0 set and a negative offset, R0.g(f) may return an update listener. That listener
        // is fired once with a 0-to-0 animator, and a non-null result also selects the immediate
        // reset branch below.
        if (layout.k0 && offset < 0) {
            updateListener = layout.R0.g(layout.f);
            if (updateListener != null) {
                updateListener.onAnimationUpdate(ValueAnimator.ofInt(0, 0));
            }
        }

        AnimatorListenerAdapter listener = new SettleEndListener(this);

        ValueAnimator animator = null;
        // A positive f animates back to 0 through U0.g(0).
        if (layout.f > 0) {
            animator = layout.U0.g(0);
        } else if (updateListener != null || layout.f == 0) {

            if (layout.h1 != null) {
                layout.h1.setDuration(0);
                layout.h1.cancel();
                layout.h1 = null;
            }
            layout.U0.m(0, false);
            layout.U0.d(RefreshState.None);
        } else if (task.noMoreData && layout.L) {
            // For example, f = -150 with G0 = 100 animates to -100, while f = -60 stays where it
            // is and only F0(None) is called.
            if (layout.f < -layout.G0) {
                animator = layout.U0.g(-layout.G0);
            } else {
                layout.F0(RefreshState.None);
            }

        } else {
            animator = layout.U0.g(0);
        }

        if (animator != null) {
            animator.addListener(listener);
        } else {
            listener.onAnimationEnd(null);
        }

    }
}
