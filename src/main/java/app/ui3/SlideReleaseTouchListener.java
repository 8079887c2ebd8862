/*
 * Touch filter for TTSevenScreenWebPageActivity that lets a short, still tap through to the view
 * but consumes every move and any longer or wider release. It acts only while F is true and G is
 * false, and it skips touches that SlidePanelLayout marked as over u, ck_2 or j.
 */
package app.ui3;

import android.view.MotionEvent;
import android.view.View;

import com.lorradex.ub.up;
import com.bytedance.sdk.openadsdk.core.activity.base.TTSevenScreenWebPageActivity;

/**
 * 松手判定：按下时间短且移动距离小时不消费事件，否则消费。
 */
@com.lorradex.annotation.VersionCheck(v = {0, 94, 95, 96, 352, 355, 614, 2317})
public class SlideReleaseTouchListener implements View.OnTouchListener {
    public final TTSevenScreenWebPageActivity activity;

    public SlideReleaseTouchListener(TTSevenScreenWebPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (!this.activity.F || this.activity.G) {
            return false;
        }
        if (this.activity.l0 || this.activity.m0 || this.activity.n0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // DOWN stores the start time and point in X, Y and Z, which are shared with
                // SlidePanelLayout. It is never consumed, so the view still sees the press.
                this.activity.X = System.currentTimeMillis();
                this.activity.Y = event.getX();
                this.activity.Z = event.getY();
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                long elapsed = System.currentTimeMillis() - this.activity.X;
                float deltaX = Math.abs(event.getX() - this.activity.Y);
                float deltaY = Math.abs(event.getY() - this.activity.Z);
                int threshold = up.s(this.activity.c, 5.0f);
                // A release is consumed if held 200 ms or more or moved at least the up.s slop;
                // for example, 150 ms and a 3 by 4 move with a slop of 15 pass through as a click.
                return elapsed >= 200 || deltaX >= threshold || deltaY >= threshold;
            case MotionEvent.ACTION_MOVE:
                return true;
            default:
                return false;
        }
    }
}
