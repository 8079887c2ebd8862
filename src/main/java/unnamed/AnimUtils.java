package unnamed;

import android.animation.ObjectAnimator;
import android.view.View;

/** Small property animations of the Java screens (duration and start delay in ms). */
public final class AnimUtils {
    private AnimUtils() {
    }

    public static ObjectAnimator floatAnim(View view, String property, float from, float to, long duration, long delay) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, property, from, to);
        animator.setDuration(duration);
        animator.setStartDelay(delay);
        return animator;
    }

    public static ObjectAnimator alphaAnim(View view, float from, float to, long duration, long delay) {
        return floatAnim(view, "alpha", from, to, duration, delay);
    }

    public static ObjectAnimator rotationAnim(View view, float from, float to, long duration, long delay) {
        return floatAnim(view, "rotation", from, to, duration, delay);
    }
}
