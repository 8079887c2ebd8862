/*
 * Deferred action for the controller: kind 0 plays video on the pager's current page, and any
 * other kind finishes the enter transition.
 */
package com.hk.dordarex.preview

class PreviewRunnable(
    private val owner: SharedElementController,
    private val kind: Int,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> owner.pagerAdapter.playVideoAt(owner.views.vpPreview.currentItem)
            else -> owner.finishTransition()
        }
    }
}
