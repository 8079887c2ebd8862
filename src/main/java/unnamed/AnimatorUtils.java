package unnamed;

import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Scale animators of the filter pages (not started: the caller plays them, e.g. together).
 */
public final class AnimatorUtils {

    private AnimatorUtils() {
    }

    public static ObjectAnimator createScaleXAnimator(View view, float from, float to, long duration, long startDelay) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.SCALE_X, from, to);
        animator.setDuration(duration);
        animator.setStartDelay(startDelay);
        return animator;
    }

    public static ObjectAnimator createScaleYAnimator(View view, float from, float to, long duration, long startDelay) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.SCALE_Y, from, to);
        animator.setDuration(duration);
        animator.setStartDelay(startDelay);
        return animator;
    }
}
