/*
 * Pushes a window state down a view tree, depth first: each view is notified if it is a listener
 * itself, then through its tag's listener, then its children are visited.
 */
@file:JvmName("AdaptiveStateDispatcher")

package com.hk.dordarex.navigation.adaptive

import android.view.View
import android.view.ViewGroup
import com.cyberia.gartelin.R

/** 将窗口状态递归分发给视图树中的监听者（视图本身或其 tag 上挂载的监听者）。 */
fun dispatchState(view: View, state: AdaptiveWindowState) {
    (view as? AdaptiveStateListener)?.onStateChanged(state)
    (view.getTag(R.id.tag_adaptive_layout) as? AdaptiveStateListener)?.onStateChanged(state)
    if (view is ViewGroup) {
        for (i in 0 until view.childCount) dispatchState(view.getChildAt(i), state)
    }
}
