package com.hk.dordarex.subscribe.view.fragment

private suspend fun WallpaperDetailFragment.collectReplyInputHint() {
    // Runs on the caller's coroutine; cancelling it stops hint updates.
    viewModel().uiStateFlow.collect(ReplyHintCollector(this))
}
