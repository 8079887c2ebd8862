/*
 * Wraps a lambda as a Runnable and keeps the RecyclerView it was built with, exposed as `view`.
 */
package com.hk.dordarex.subscribe.view.fragment

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 持有目标 View，运行时执行传入的动作。
 */
class ViewInvokeRunnable(
    recyclerView: RecyclerView, val action: () -> Unit
) : Runnable {
    val view: View = recyclerView

    override fun run() {
        action()
    }
}
