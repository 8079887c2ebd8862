/*
 * Exposes the view model's sendReply as a plain function that takes the text.
 */
package com.hk.dordarex.subscribe.view.fragment

/**
 * 提交文本回调。
 *
 * @see com.hk.dordarex.subscribe.vm.WallpaperDetailViewModel.sendReply
 */
private fun WallpaperDetailFragment.submitTextReference(): (String) -> Unit {
    return viewModel::sendReply
}
