/*
 * Captures a preview close's arguments up front so a later suspend call issues them unchanged; the
 * caller picks the shared element and may pass a null imageId.
 */
package com.hk.dordarex.navigation.nav

import androidx.fragment.app.Fragment

internal class ClosePreviewContinuation(
    private val controller: NavController,
    private val fragment: Fragment,
    private val imageId: Int?,
    private val withSharedElement: Boolean
) {
    suspend fun closePreview() {
        controller.runCommand(
            NavCommand.ClosePreview(
                fragment = fragment,
                imageId = imageId,
                withSharedElement = withSharedElement
            )
        )
    }
}
