/*
 * Feeds the detail view model's UI state into a ReplyHintCollector until the collection is
 * cancelled.
 */
package com.hk.dordarex.subscribe.view.fragment

internal suspend fun WallpaperDetailFragment.collectReplyInputHint() {
    viewModel.uiStateFlow.collect(ReplyHintCollector(this))
}
