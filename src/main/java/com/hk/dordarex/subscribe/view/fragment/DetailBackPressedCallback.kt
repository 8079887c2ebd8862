/*
 * While the reply input is shown, a back press only resets the loading state. Otherwise the
 * callback disables itself before re-dispatching the press, so the next handler receives it
 * instead of this callback.
 */
package com.hk.dordarex.subscribe.view.fragment

class DetailBackPressedCallback(
    private val fragment: WallpaperDetailFragment
) : androidx.activity.OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        val vm = fragment.viewModel
        if (!vm.uiState.value.replyInputVisible) {
            isEnabled = false
            fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
        } else {
            vm.resetLoadingState()
        }
    }
}
