/*
 * Page-change callback that stores the new index in the view model, then refreshes its state.
 */
package com.hk.dordarex.preview

import com.hk.dordarex.preview.vm.BasePreviewViewModel

class ViewModelPageAdapter(private val viewModel: BasePreviewViewModel) : (Int) -> Unit {
    override fun invoke(index: Int) {
        viewModel.currentIndex = index
        viewModel.refreshState()
    }
}
