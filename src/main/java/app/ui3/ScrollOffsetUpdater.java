/*
 * Passes each frame's integer animation value to the activity's E method, which SlidePanelLayout
 * also calls with the dragged panel offset.
 */
package app.ui3;

import android.animation.ValueAnimator;

import com.bytedance.sdk.openadsdk.core.activity.base.TTSevenScreenWebPageActivity;

/**
 * 动画更新时按动画值设置面板偏移量。
 */
@com.lorradex.annotation.VersionCheck(v = {0, 94, 95, 96, 352, 355, 614, 1306})
public class ScrollOffsetUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final TTSevenScreenWebPageActivity activity;

    public ScrollOffsetUpdater(TTSevenScreenWebPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // The animator must yield Integer values, such as one from ValueAnimator.ofInt; a Float
        // would fail this cast.
        int animatedValue = (int) animation.getAnimatedValue();
        int maxDistance = TTSevenScreenWebPageActivity.o0;
        this.activity.E(animatedValue);
    }
}
