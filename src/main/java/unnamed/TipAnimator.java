package unnamed;

import android.view.View;

/**
 * Slides a tip view out of the screen sideways (to the right, or to the left in right-to-left
 * layouts) and hides it at the end.
 */
public final class TipAnimator {
    private static final long DURATION = 300L;

    private TipAnimator() {
    }

    public static void slideOut(View view) {
        slide(view, 1);
    }

    public static void slideOutRtl(View view) {
        slide(view, -1);
    }

    private static void slide(final View view, int direction) {
        view.animate().translationX(direction * (float) Math.max(view.getWidth(), view.getRootView().getWidth()))
                .setDuration(DURATION)
                .withEndAction(() -> view.setVisibility(View.GONE))
                .start();
    }
}
