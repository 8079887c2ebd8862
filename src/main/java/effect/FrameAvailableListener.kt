package effect

import android.graphics.SurfaceTexture
import com.hk.bravavia.render.gl.pipeline.ExternalTextureSource

/**
 * Marks the video texture ready when the player delivers a frame and hands it to the source's
 * frame callback.
 */
class FrameAvailableListener(private val source: ExternalTextureSource) : SurfaceTexture.OnFrameAvailableListener {
    override fun onFrameAvailable(surfaceTexture: SurfaceTexture?) {
        source.isReady = true
        source.textureCallbacks.invoke(surfaceTexture)
    }
}
