/*
 * Finishes a load in two passes that are posted on layout.T0. The first pass (attempts == 0)
 * checks V0 and W0; if loading is still under way, it sets LoadFinish and reposts itself after
 * delay. The second pass gets a finish delay from Q0.k, notifies x0, and may send synthetic touch
 * events. It then posts a SettleScrollTask with the computed offset. SettleScrollTask and
 * SettleEndListener later read this task's noMoreData.
 */
package com.cyberia.gartelin.foundation.refresh;

import android.animation.ValueAnimator;
import android.view.MotionEvent;

import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.constant.RefreshState;

/**
 * 加载完成任务
 */
public class FinishLoadTask implements Runnable {
    public final SmartRefreshLayout layout;
    public final int delay;
    public final boolean noMoreData;
    public final boolean success;
    /**
     * Is 0 on the first run and is raised just before the repost, so the reposted run takes the
     * else branch.
     */
    public int attempts;

    public FinishLoadTask(final SmartRefreshLayout layout, int delay, final boolean noMoreData, boolean success) {
        this.layout = layout;
        this.delay = delay;
        this.noMoreData = noMoreData;
        this.success = success;
        attempts = 0;
    }

    @Override
    public void run() {
        if (attempts == 0) {
            RefreshState state = layout.V0;
            // If V0 is None but W0 still holds Loading, only W0 is reset to None. Execution then
            // falls through to the noMoreData check.
            if (state == RefreshState.None && layout.W0 == RefreshState.Loading) {
                    layout.W0 = RefreshState.None;
            } else if (layout.h1 != null && (state.v || state == RefreshState.LoadReleased ) && state.t) {
                // Setting the duration to 0 before cancel makes this package's end listeners,
                // which return early when getDuration() is 0, skip their state changes for the
                // stopped animator.
                layout.h1.setDuration(0);//终止动画
                layout.h1.cancel();
                layout.h1 = null;
                ValueAnimator animator = layout.U0.g(0);//尝试触发 Rebound
                // If U0.g(0) returns no animator, the state goes straight to None; otherwise it is
                // set to PullUpCanceled while that animator runs.
                if (animator == null) {
                    layout.F0(RefreshState.None);
                } else {
                    layout.F0(RefreshState.PullUpCanceled);
                }
            } else if (state == RefreshState.Loading && layout.Q0 != null && layout.R0 != null) { //加载中
                // The return skips the noMoreData check on this pass, because SettleEndListener
                // performs that check once the settle ends.
                attempts++;
                layout.T0.postDelayed(this, delay);
                layout.F0(RefreshState.LoadFinish);
                return;
            }

            // Reached on the first pass only when no repost happened. No SettleScrollTask follows
            // in that case, so a(true) is called here instead.
            if (noMoreData) {//没有更多数据
                layout.a(true);
            }


        } else {
            //真正开始结束刷新
            SmartRefreshLayout layout = this.layout;
            // If k returns Integer.MAX_VALUE, the rest of this pass is skipped and no
            // SettleScrollTask is posted.
            int finishDelay = layout.Q0.k(layout, success);
            if (layout.x0 != null && layout.Q0 instanceof RefreshFooter) {
                layout.x0.e((RefreshFooter) layout.Q0, success);
            }
            if (finishDelay < Integer.MAX_VALUE) {//代表要结束刷新
                //计算是否需要漂移位置
                boolean reset = noMoreData && layout.L && layout.f < 0 && layout.R0.h();
                int offset = layout.f - (reset ? Math.max(layout.f, -layout.G0) : 0);

                if (layout.r || layout.A0) {
                    // The DOWN event is placed touchSlop (twice e) beyond the MOVE event.
                    // doOffsetY adds the offset only when K is set.
                    float touchSlop = layout.e * 2;
                    long now = System.currentTimeMillis();
                    if (layout.r) {
                        layout.m = layout.o;
                        // For example, f = -150 with offset = -50 gives h = -100.
                        layout.h = layout.f - offset;
                        layout.r = false;
                        final float doOffsetY = layout.K ? offset : 0;
                        SmartRefreshLayout.w0(layout, MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, layout.n, layout.o + doOffsetY + touchSlop, 0));
                        SmartRefreshLayout.x0(layout, MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, layout.n, layout.o + doOffsetY, 0));
                    }
                    if (layout.A0) {
                        layout.z0 = 0;
                        SmartRefreshLayout.y0(layout, MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, layout.n, layout.o, 0));
                        layout.A0 = false;
                        layout.h = 0;
                    }
                }
                // The settle waits for finishDelay only when f is negative; otherwise it is posted
                // with no delay.
                layout.T0.postDelayed(new SettleScrollTask(this, offset), layout.f < 0 ? finishDelay : 0);

            }
        }

    }


}
