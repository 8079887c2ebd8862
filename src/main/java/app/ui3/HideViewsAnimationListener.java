/*
 * When an animation ends, sets the activity's views L and W to GONE, so they take no layout space
 * or touches, skipping either one that is null.
 */
package app.ui3;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.bytedance.sdk.openadsdk.core.activity.base.TTSevenScreenWebPageActivity;

/**
 * 遮罩和提示条隐藏动画结束监听器。
 */
@com.lorradex.annotation.VersionCheck(v = {0, 94, 95, 96, 352, 355, 614, 1310})
public class HideViewsAnimationListener extends AnimatorListenerAdapter {
    public final TTSevenScreenWebPageActivity activity;

    public HideViewsAnimationListener(TTSevenScreenWebPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // Each view is checked on its own, so a missing L does not stop W from being hidden.
        if (this.activity.L != null) {
            this.activity.L.setVisibility(View.GONE);
        }
        if (this.activity.W != null) {
            this.activity.W.setVisibility(View.GONE);
        }
    }
}
