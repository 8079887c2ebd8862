/*
 * Adapts a lambda to Runnable, and each run call invokes the action once.
 */
package com.hk.dordarex.album

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ViewActionRunnable(
    view: RecyclerView,
    private val action: () -> Unit
) : Runnable {

    private val view: View = view

    override fun run() {
        action.invoke()
    }
}
