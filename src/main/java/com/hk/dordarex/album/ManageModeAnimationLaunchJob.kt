/*
 * Collects manage-mode state only while the view is at least STARTED, cancelling on stop and
 * restarting on start.
 */
package com.hk.dordarex.album

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

internal class ManageModeAnimationLaunchJob(
    private val fragment: PersonalAlbumFragment
) {

    suspend fun run() {
        // View lifecycle, so collection ends with the view even if the fragment lives on.
        val viewLifecycleOwner = fragment.viewLifecycleOwner
        viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            ManageModeAnimationCollectJob(fragment).run()
        }
    }
}
