package app.ui3;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.lorradex.ub.up;
import com.bytedance.sdk.openadsdk.core.activity.base.TTSevenScreenWebPageActivity;

/**
 * 滑动面板布局：拦截触摸事件，并根据拖动距离切换面板状态。
 */
@com.lorradex.annotation.VersionCheck(v = {0, 94, 95, 96, 352, 355, 614, 1309})
public class SlidePanelLayout extends LinearLayout {
    // The activity holds the rects, flags and offsets read and written here, so this view shares
    // one state with the activity's other listeners.
    public final TTSevenScreenWebPageActivity activity;

    public SlidePanelLayout(TTSevenScreenWebPageActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        // Hit rects are refreshed on every intercepted event; for a null view, the rect keeps
        // whatever it last held.
        if (this.activity.u != null) {
            this.activity.u.getHitRect(this.activity.S);
        }
        if (this.activity.ck_2 != null) {
            this.activity.ck_2.getHitRect(this.activity.T);
        }
        if (this.activity.j != null) {
            this.activity.j.getHitRect(this.activity.U);
        }
        // l0, m0 and n0 record whether this event lands on u, ck_2 or j; onTouchEvent and
        // SlideReleaseTouchListener read them to ignore such touches.
        this.activity.l0 = this.activity.S.contains((int) ev.getX(), (int) ev.getY());
        this.activity.m0 = this.activity.T.contains((int) ev.getX(), (int) ev.getY());
        this.activity.n0 = this.activity.U.contains((int) ev.getX(), (int) ev.getY());
        // Returning false leaves the touch with the children; this also covers H being true or F
        // being false.
        if (this.activity.l0 || this.activity.m0 || this.activity.n0 || this.activity.H || !this.activity.F) {
            return false;
        }
        // With G set, the child keeps the gesture unless V is true and the finger is below N; for
        // example, N 300 and y 310 give 10 > 0, so the gesture is intercepted.
        if (this.activity.G) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    this.activity.N = ev.getY();
                    return false;
                case MotionEvent.ACTION_MOVE:
                    if (this.activity.V && (ev.getY() - this.activity.N) > 0.0f) {
                        return true;
                    }
                    return false;
                default:
                    return false;
            }
        } else {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Start time, start point and N are saved; N is also the origin from which
                    // onTouchEvent measures travel.
                    this.activity.X = System.currentTimeMillis();
                    this.activity.Y = ev.getX();
                    this.activity.Z = ev.getY();
                    this.activity.N = ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float deltaX = Math.abs(ev.getX() - this.activity.Y);
                    float deltaY = Math.abs(ev.getY() - this.activity.Z);
                    // The slop is up.s(c, 5.0f); if that gives 15, moving 10 sideways and 16 down
                    // exceeds it on Y and the gesture is taken.
                    int threshold = up.s(this.activity.c, 5.0f);
                    boolean exceeded = deltaX > threshold || deltaY > threshold;
                    // W is hidden on any move, whether or not the slop is exceeded.
                    if (this.activity.W != null && this.activity.W.getVisibility() == View.VISIBLE) {
                        this.activity.W.setVisibility(View.GONE);
                    }
                    return exceeded;
            }
            // DOWN breaks out to here as well, so W is hidden as soon as a touch starts, and the
            // touch stays with the children.
            if (this.activity.W != null && this.activity.W.getVisibility() == View.VISIBLE) {
                this.activity.W.setVisibility(View.GONE);
            }
            return false;
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Uses the same guard as interception: no drag while H is set or F is false, or while l0,
        // m0 or n0 is set from the last intercepted event.
        if (this.activity.H || !this.activity.F || this.activity.l0 || this.activity.m0 || this.activity.n0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // The offset is O plus the finger's travel from N, clamped to 0..J; for example, O
                // 100, N 300 and y 250 give 50, while y 900 with J 400 gives 400.
                float moveY = Math.min(Math.max(this.activity.O + (event.getY() - this.activity.N), 0.0f), this.activity.J);
                this.activity.E((int) moveY);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int state = this.activity.C();
                if (!this.activity.G) {
                    // Example with I 200 and K 100: C() 350 gives delta 150 and calls D(); 50
                    // gives -150 and calls B(); 250 gives 50 and calls A().
                    int delta = state - this.activity.I;
                    if (delta > this.activity.K) {
                        this.activity.D();
                        return true;
                    } else if (Math.abs(delta) > this.activity.K) {
                        this.activity.B();
                        return true;
                    } else {
                        this.activity.A();
                        return true;
                    }
                } else if (state > this.activity.K) {
                    this.activity.A();
                    return true;
                } else {
                    this.activity.G = false;
                    this.activity.B();
                    return true;
                }
            default:
                // Other actions, such as DOWN, go to LinearLayout's own handling, and its result
                // is returned unchanged.
                if (super.onTouchEvent(event)) {
                    return true;
                }
                return false;
        }
    }
}
