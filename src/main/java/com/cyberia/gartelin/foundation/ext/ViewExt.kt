package com.cyberia.gartelin.foundation.ext

import android.view.View

/** Shows (VISIBLE) or hides (GONE) the view. */
@JvmName("setViewVisible")
fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

/** Same as [View.setVisible] for a view that may be missing. */
fun setVisible(view: View?, visible: Boolean) {
    view?.setVisible(visible)
}

private const val SINGLE_CLICK_INTERVAL = 500L

/** A click listener that drops a tap coming within [SINGLE_CLICK_INTERVAL] ms of the last one it took. */
fun View.singleClick(action: (View) -> Unit) {
    var lastClick = 0L
    setOnClickListener {
        val now = System.currentTimeMillis()
        if (now - lastClick >= SINGLE_CLICK_INTERVAL) {
            lastClick = now
            action(it)
        }
    }
}
