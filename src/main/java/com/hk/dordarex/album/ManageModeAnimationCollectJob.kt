/*
 * Collects uiState into a ManageModeCollector, suspending while the flow keeps emitting.
 */
package com.hk.dordarex.album

internal class ManageModeAnimationCollectJob(
    private val fragment: PersonalAlbumFragment
) {

    suspend fun run() {
        fragment.viewModel.uiState.collect(ManageModeCollector(fragment))
    }
}
