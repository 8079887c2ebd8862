package app.player

import androidx.media3.exoplayer.ExoPlayer
import com.hk.velsarix.playerview.HkPlayerView

/**
 * The players shared by preview pages, one per page id, and the player view that holds each.
 * Callers synchronize on this object.
 */
object CacheRegistry {
    val players: MutableMap<String, ExoPlayer> = HashMap()
    val playerViews: MutableMap<String, HkPlayerView> = HashMap()
}
