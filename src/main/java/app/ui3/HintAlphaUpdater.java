/*
 * Applies each animation frame's value as the alpha of the activity's views L and W, so both fade
 * in step.
 */
package app.ui3;

import android.animation.ValueAnimator;
import android.view.View;

import com.bytedance.sdk.openadsdk.core.activity.base.TTSevenScreenWebPageActivity;

/**
 * 动画更新时同步 L 与底部提示视图的透明度。
 */
@com.lorradex.annotation.VersionCheck(v = {0, 94, 95, 96, 352, 355, 614, 1308})
public class HintAlphaUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final TTSevenScreenWebPageActivity activity;

    public HintAlphaUpdater(TTSevenScreenWebPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        if (this.activity.L != null) {
            // The animator must produce Float values, such as one from ValueAnimator.ofFloat; an
            // Integer value would make this cast throw.
            this.activity.L.setAlpha((Float) animation.getAnimatedValue());
        }
        if (this.activity.W != null) {
            this.activity.W.setAlpha((Float) animation.getAnimatedValue());
        }
    }
}
