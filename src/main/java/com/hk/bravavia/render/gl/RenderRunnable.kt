package com.hk.bravavia.render.gl

/**
 * Render-thread task of the renderer: 0 releases its GL resources, 1 draws a frame, 2 marks the
 * first video frame as ready and draws it.
 */
class RenderRunnable(private val renderer: GlWallpaperRenderer, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> renderer.release()
            1 -> renderer.drawFrame()
            else -> {
                if (renderer.released) return
                renderer.externalTextureSource.isReady = true
                renderer.state.ready = true
                renderer.drawFrame()
            }
        }
    }
}
