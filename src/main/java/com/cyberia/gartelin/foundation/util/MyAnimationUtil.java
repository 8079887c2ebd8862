package com.cyberia.gartelin.foundation.util;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * The little zoom a button gives when tapped (like, collect), and the larger one of a double tap.
 */
public class MyAnimationUtil {

    public static void clickBigSmallAnimation(View view) {
        bigSmall(view, 1.2f, 300);
    }

    public static void doubleClickBigSmallAnimation(View view) {
        bigSmall(view, 1.5f, 500);
    }

    private static void bigSmall(View view, float scale, long duration) {
        if (view == null) {
            return;
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(view, View.SCALE_X, 1f, scale, 1f),
                ObjectAnimator.ofFloat(view, View.SCALE_Y, 1f, scale, 1f));
        set.setDuration(duration);
        set.start();
    }
}
