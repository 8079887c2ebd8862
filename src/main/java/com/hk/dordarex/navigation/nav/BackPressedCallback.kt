/*
 * Handles a back press by running an untargeted pop through the controller, launched on the host's
 * lifecycle scope.
 */
package com.hk.dordarex.navigation.nav

import androidx.activity.OnBackPressedCallback
import kotlinx.coroutines.launch

class BackPressedCallback(
    private val controller: NavController
) : OnBackPressedCallback(false) {
    override fun handleOnBackPressed() {
        controller.host.lifecycleScope.launch {
            val result: NavResult = controller.runCommand(NavCommand.Pop(null, false))
            if (result is NavResult.Failed) {
                // Disabled first so the re-dispatched press does not loop back into this callback.
                isEnabled = false
                controller.host.onBackPressedDispatcher.onBackPressed()
            }
        }
    }
}
