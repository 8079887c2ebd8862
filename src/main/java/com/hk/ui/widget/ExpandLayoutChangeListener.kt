/*
 * After the next layout of an ExpandableTextView, checks whether its text needs more than the
 * collapsed line limit at the available width. The toggle is shown, and the view collapsed, only
 * in that case.
 */
package com.hk.ui.widget

import android.view.View

class ExpandLayoutChangeListener(
    private val view: ExpandableTextView
) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        v: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        // Removed first so the check runs once rather than on every later layout.
        v.removeOnLayoutChangeListener(this)
        val hasOverflow = view.contentTextView.exceedsMaxLines(
            view.collapsedMaxLines,
            view.computeAvailableWidth()
        )
        view.toggleContainer.visibility = if (hasOverflow) View.VISIBLE else View.GONE
        if (hasOverflow) {
            view.applyExpandedState(false)
        }
    }
}
