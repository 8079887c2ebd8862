package render

import android.content.Context
import android.util.AttributeSet
import android.view.SurfaceView
import androidx.media3.exoplayer.ExoPlayer

/**
 * Renders the video into a SurfaceView. The surface is available between the holder's
 * surfaceCreated and surfaceDestroyed, which [SurfaceCallback] reports.
 */
class SurfaceRenderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : SurfaceView(context, attrs), RenderView {

    private var player: ExoPlayer? = null

    internal var surfaceAvailable = false

    override fun attachPlayer(player: ExoPlayer) {
        this.player = player
        player.setVideoSurfaceView(this)
    }

    override fun detachPlayer() {
        player?.clearVideoSurfaceView(this)
        player = null
    }

    override fun isAvailable(): Boolean = surfaceAvailable
}
