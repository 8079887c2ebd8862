/*
 * Listens to an animator and overrides only the end callback, leaving the others as no-ops.
 */
package com.hk.ui.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class AnimatorEndListener : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        throw NullPointerException()
    }
}
