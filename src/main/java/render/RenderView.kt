package render

import androidx.media3.exoplayer.ExoPlayer

/**
 * A view a player renders its video into (a TextureView or a SurfaceView).
 */
interface RenderView {
    /** Hands the view's surface to [player] and listens to it. */
    fun attachPlayer(player: ExoPlayer)

    /** Takes the surface back from the attached player. */
    fun detachPlayer()

    /** Whether the view's surface can take frames now. */
    fun isAvailable(): Boolean
}
