/*
 * Drives the alpha of the activity's views L and W from each animation frame, skipping whichever
 * is null.
 */
package app.ui3;

import android.animation.ValueAnimator;
import android.view.View;

import com.bytedance.sdk.openadsdk.core.activity.base.TTSevenScreenWebPageActivity;

/**
 * 遮罩和提示条透明度动画更新。
 */
@com.lorradex.annotation.VersionCheck(v = {0, 94, 95, 96, 352, 355, 614, 1313})
public class OverlayAlphaUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final TTSevenScreenWebPageActivity activity;

    public OverlayAlphaUpdater(TTSevenScreenWebPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // Values must be Floats: animating from 1.0 to 0.0 fades both out, and a frame at 0.5
        // leaves both half transparent.
        if (this.activity.L != null) {
            this.activity.L.setAlpha((Float) animation.getAnimatedValue());
        }
        if (this.activity.W != null) {
            this.activity.W.setAlpha((Float) animation.getAnimatedValue());
        }
    }
}
