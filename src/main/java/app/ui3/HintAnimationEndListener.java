/*
 * Calls v() on the activity's view W when an animation ends and does nothing if W is null. It also
 * runs when the animation is cancelled, since Android calls onAnimationEnd after a cancel.
 */
package app.ui3;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.bytedance.sdk.openadsdk.core.activity.base.TTSevenScreenWebPageActivity;

/**
 * 动画结束后调用底部提示视图的 v()。
 */
@com.lorradex.annotation.VersionCheck(v = {0, 94, 95, 96, 352, 355, 614, 1305})
public class HintAnimationEndListener extends AnimatorListenerAdapter {
    public final TTSevenScreenWebPageActivity activity;

    public HintAnimationEndListener(TTSevenScreenWebPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        if (this.activity.W != null) {
            this.activity.W.v();
        }
    }
}
