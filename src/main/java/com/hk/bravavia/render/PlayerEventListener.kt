/*
 * A player listener that ignores media item transitions through its empty onMediaItemTransition,
 * and also implements PlaceholderHolder and CoroutineScope.
 */
package com.hk.bravavia.render

import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import app.placeholder.PlaceholderHolder
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope

class PlayerEventListener : Player.Listener, PlaceholderHolder, CoroutineScope {
    override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
    }

    override val coroutineContext: CoroutineContext
        get() = throw NullPointerException()
}
