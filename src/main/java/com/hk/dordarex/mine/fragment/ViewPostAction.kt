/*
 * Runnable that keeps a RecyclerView, exposed as a plain View field, together with an action.
 * Running it just invokes that action.
 */
package com.hk.dordarex.mine.fragment

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ViewPostAction(
    view: RecyclerView,
    @JvmField val action: () -> Unit,
) : Runnable {
    @JvmField val view: View = view

    override fun run() {
        action()
    }
}
