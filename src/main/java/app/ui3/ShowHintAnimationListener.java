package app.ui3;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.bytedance.sdk.openadsdk.core.activity.base.TTSevenScreenWebPageActivity;

/**
 * 动画结束后启用拖动并显示底部提示视图。
 */
@com.lorradex.annotation.VersionCheck(v = {0, 94, 95, 96, 352, 355, 614, 1312})
public class ShowHintAnimationListener extends AnimatorListenerAdapter {
    public final TTSevenScreenWebPageActivity activity;

    public ShowHintAnimationListener(TTSevenScreenWebPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        this.activity.F = true;
        this.activity.H = false;
        // O is the base to which SlidePanelLayout adds the finger's travel, so a later drag starts
        // from I.
        this.activity.O = this.activity.I;
        if (this.activity.W != null) {
            this.activity.W.setVisibility(View.VISIBLE);
        }
    }
}
