/*
 * Removes the given view from its parent when an animation ends; a view whose parent is not a
 * ViewGroup stays where it is.
 */
package app.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.ViewGroup

class ViewRemovingAnimatorListener(
    private val view: View,
) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        (view.parent as? ViewGroup)?.removeView(view)
    }
}
