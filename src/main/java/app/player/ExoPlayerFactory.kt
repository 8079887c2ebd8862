package app.player

import android.content.Context
import androidx.media3.exoplayer.ExoPlayer

/**
 * Builds the ExoPlayer instances of wallpaper playback and previews.
 */
object ExoPlayerFactory {

    fun create(context: Context): ExoPlayer = ExoPlayer.Builder(context.applicationContext).build()

    /**
     * A player for the named owner; [bufferType] is the number of surfaces the owner renders to,
     * and a single-buffer owner gets a player that does not start by itself.
     */
    fun createPlayer(context: Context, name: String, bufferType: Int): ExoPlayer {
        val player = create(context)
        if (bufferType <= 2) player.playWhenReady = false
        return player
    }
}
