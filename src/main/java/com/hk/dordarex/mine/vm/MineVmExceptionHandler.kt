/*
 * Coroutine exception handler for a wallpaper-loop toggle in MineVm. It toasts the error, then
 * sets the switch back to the value it had before the user changed it. isChecked is the requested
 * value, so the earlier value is its negation.
 */
package com.hk.dordarex.mine.vm

import com.hk.quademex.utils.getFormattedString
import com.hk.quademex.utils.showToast
import com.cyberia.gartelin.R
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.update

internal class MineVmExceptionHandler(
    private val vm: MineVm,
    private val isChecked: Boolean,
) : AbstractCoroutineContextElement(CoroutineExceptionHandler),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        showToast(exception.message ?: getFormattedString(R.string.cw_operation_failed_retry))
        val originalChecked = !isChecked
        val current = vm.uiState.value
        // If the state already differs from the earlier value, only the setter is called.
        if (current.wallpaperLoopChecked != originalChecked) {
            vm.setWallpaperLoopEnabled(originalChecked)
            return
        }
        // Otherwise the state first takes the requested value, with interval controls enabled and
        // fully opaque when checked and at 0.5 alpha when not. The setter then runs against a
        // state that differs from its argument.
        vm.uiState.update {
            it.copy(
                wallpaperLoopChecked = isChecked,
                intervalEnabled = isChecked,
                intervalLabelAlpha = if (isChecked) 1f else 0.5f,
            )
        }
        vm.setWallpaperLoopEnabled(originalChecked)
    }
}
