/*
 * Callback that resets the view model's state and then refreshes it, in that order.
 */
package com.hk.dordarex.preview

import com.hk.dordarex.preview.vm.BasePreviewViewModel

class ViewModelResetAdapter(private val viewModel: BasePreviewViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.resetState()
        viewModel.refreshState()
    }
}
