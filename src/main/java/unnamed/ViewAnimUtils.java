package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Shows and hides the tips of the upload pages with a fade.
 */
public final class ViewAnimUtils {
    private static final long DISMISS_DURATION = 300;

    private ViewAnimUtils() {
    }

    /** Makes view visible and fades its alpha from from to to over duration ms. */
    public static void animateAlpha(View view, long duration, float from, float to) {
        if (view == null) {
            return;
        }
        view.setAlpha(from);
        view.setVisibility(View.VISIBLE);
        view.animate().alpha(to).setDuration(duration).setListener(null).start();
    }

    /** Fades view out, then hides it. */
    public static void dismissView(final View view) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        view.animate().alpha(0f).setDuration(DISMISS_DURATION).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
            }
        }).start();
    }
}
