/*
 * Action that shows or hides one page holder's progress bar when invoked, so it can be passed
 * wherever a no-argument callback is expected.
 */
package com.hk.dordarex.preview

import android.view.View

class ProgressVisibilityAction(
    private val holder: PreviewPagerAdapter.PageViewHolder,
    private val visibility: Int
) : () -> Unit {
    override fun invoke() {
        // Only VISIBLE shows the bar; INVISIBLE or any other value hides it with GONE, removing it
        // from layout.
        when (visibility) {
            View.VISIBLE -> {
                holder.binding.previewImageBinding.progressBar.visibility = View.VISIBLE
            }

            else -> {
                holder.binding.previewImageBinding.progressBar.visibility = View.GONE
            }
        }
    }
}
