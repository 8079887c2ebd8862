/*
 * Animates the manage container in and out as manageMode changes across emitted album states. Each
 * state is compared with the fragment's lastManageMode, so repeated states do nothing. Showing
 * fades in and slides up from 24 px below over 220 ms, and hiding reverses this and then sets
 * GONE.
 */
package com.hk.dordarex.album

import android.view.View
import app.databinding.FragmentAlbumBinding
import com.hk.dordarex.album.vm.AlbumScreenUiState
import kotlinx.coroutines.flow.FlowCollector

internal class ManageModeCollector<T>(
    private val fragment: PersonalAlbumFragment
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        val screenUiState = value as AlbumScreenUiState
        if (screenUiState.manageMode == fragment.lastManageMode) {
            return
        }

        // A null binding skips the animation, but the mode is still recorded below.
        val container = (fragment.binding as FragmentAlbumBinding?)?.containerLayout
        if (container != null) {
            if (screenUiState.manageMode && container.visibility != View.VISIBLE) {
                container.alpha = 0f
                container.translationY = 24f
                container.visibility = View.VISIBLE
                container.animate().alpha(1f).translationY(0f).setDuration(220L).start()
            } else if (screenUiState.manageMode) {
                // Still visible from a fade-out in progress: cancel it and fade back in.
                container.animate().cancel()
                container.animate().alpha(1f).translationY(0f).setDuration(220L).start()
            } else if (!screenUiState.manageMode && container.visibility == View.VISIBLE) {
                // GONE is set only at the end, and a cancel from the middle branch stops this end
                // action from running.
                container.animate().alpha(0f).translationY(24f).setDuration(220L).withEndAction {
                    container.visibility = View.GONE
                }.start()
            }
        }
        fragment.lastManageMode = screenUiState.manageMode
    }
}
