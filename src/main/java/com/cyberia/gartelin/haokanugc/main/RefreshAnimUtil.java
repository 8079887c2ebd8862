/*
 * Factory helpers that build unstarted ObjectAnimators for a view's translation, alpha, scale and
 * rotation properties, each with linear timing, a duration and a start delay. The caller starts
 * the returned animator or groups it, for example in an AnimatorSet.
 */
package com.cyberia.gartelin.haokanugc.main;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class RefreshAnimUtil {

    /**
     * start and end are unboxed to float, so passing null throws NullPointerException. The delay
     * counts from the moment start() is called on the returned animator.
     */
    public static ObjectAnimator translationX(View view, Float start, Float end, long duration, long startDelay) {
        ObjectAnimator anim = ObjectAnimator.ofFloat(view, "translationX", start, end);
        anim.setInterpolator(new LinearInterpolator());
        anim.setDuration(duration);
        anim.setStartDelay(startDelay);
        return anim;
    }

    public static ObjectAnimator translationY(View view, Float start, Float end, long duration, long startDelay) {
        ObjectAnimator anim = ObjectAnimator.ofFloat(view, "translationY", start, end);
        anim.setInterpolator(new LinearInterpolator());
        anim.setDuration(duration);
        anim.setStartDelay(startDelay);
        return anim;
    }


    public static ObjectAnimator alphaAni(View view, Float start, Float end, long duration, long startDelay) {
        ObjectAnimator anim = ObjectAnimator.ofFloat(view, "alpha", start, end);
        anim.setInterpolator(new LinearInterpolator());
        anim.setDuration(duration);
        anim.setStartDelay(startDelay);
        return anim;
    }

    /**
     * xy is the animated property name, such as "scaleX" or "scaleY", so one method covers either
     * axis.
     */
    public static ObjectAnimator scaleAni(View view, String xy, Float start, Float end, long duration, long startDelay) {
        ObjectAnimator anim = ObjectAnimator.ofFloat(view, xy, start, end);
        anim.setInterpolator(new LinearInterpolator());
        anim.setDuration(duration);
        anim.setStartDelay(startDelay);
        return anim;
    }

    public static ObjectAnimator rotation1(View view, Float start, Float end, long duration, long startDelay) {
        ObjectAnimator anim = ObjectAnimator.ofFloat(view, "rotation", start, end);
        anim.setInterpolator(new LinearInterpolator());
        anim.setDuration(duration);
        anim.setStartDelay(startDelay);
        return anim;
    }

    /**
     * Unlike rotation1, this takes any number of keyframe angles in degrees; with a single value
     * the animation runs from the view's current rotation to that value.
     */
    public static ObjectAnimator rotation(View view, long duration, long startDelay, float ...value) {
        ObjectAnimator anim = ObjectAnimator.ofFloat(view, "rotation", value);
        anim.setDuration(duration);
        anim.setStartDelay(startDelay);
        anim.setInterpolator(new LinearInterpolator());
        return anim;
    }
}
