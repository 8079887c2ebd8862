/*
 * Acts only when a fragment animation ends: it invokes the fragment's pageCallback, if set, and
 * then clears the fragment's cancel action.
 */
package com.hk.dordarex.base.mvvm

import android.view.animation.Animation

internal class FragmentAnimationListener(
    private val fragment: FeatureBaseVmFragment<*>
) : Animation.AnimationListener {

    override fun onAnimationStart(animation: Animation?) = Unit

    override fun onAnimationRepeat(animation: Animation?) = Unit

    override fun onAnimationEnd(animation: Animation?) {
        fragment.pageCallback?.invoke()
        fragment.setCancelAction(null)
    }
}
