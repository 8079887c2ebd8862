/*
 * No-argument callback that makes the view model finish after its transition.
 */
package com.hk.dordarex.preview

import com.hk.dordarex.preview.vm.BasePreviewViewModel

class ViewModelRefreshAdapter(private val viewModel: BasePreviewViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.finishAfterTransition()
    }
}
