/*
 * Defers closing a preview fragment with a shared-element transition, reading the image index from
 * the fragment only when the close runs.
 */
package com.hk.dordarex.navigation.nav

import com.hk.dordarex.base.mvvm.FeatureBaseVmFragment
import com.hk.dordarex.preview.PreviewContainerProvider

internal class CloseFragmentContinuation(
    private val controller: NavController,
    private val fragment: FeatureBaseVmFragment<*>
) {
    suspend fun closeFragment() {
        // The cast throws ClassCastException unless the fragment implements
        // PreviewContainerProvider.
        controller.runCommand(
            NavCommand.ClosePreview(
                fragment = fragment,
                imageId = (fragment as PreviewContainerProvider).getCurrentIndex(),
                withSharedElement = true
            )
        )
    }
}
