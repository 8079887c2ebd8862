/*
 * Applies a size change in one of two modes, chosen by which public constructor was used. Kind 0
 * (width, height, renderer) resizes the output. When the clamped size differs from the state, it
 * updates the viewport, external buffer size and effect chain config, then forces a frame. Kind 1
 * (renderer, width, height) only records the external source's content size. It redraws just when
 * video mode is active and the source is ready.
 */
package com.hk.bravavia.render.gl

import android.opengl.GLES20

class SurfaceSizeUpdater private constructor(
    private val kind: Int,
    private val renderer: GlWallpaperRenderer,
    private val width: Int,
    private val height: Int,
) : Runnable {
    constructor(width: Int, height: Int, renderer: GlWallpaperRenderer) : this(0, renderer, width, height)
    constructor(renderer: GlWallpaperRenderer, width: Int, height: Int) : this(1, renderer, width, height)
    override fun run() {
        when (kind) {
            0 -> {
                val renderer = renderer
                val newW = width.coerceAtLeast(1)
                val newH = height.coerceAtLeast(1)
                // Both sizes are clamped to at least 1, and an unchanged size does nothing, so
                // repeated identical calls skip the redraw.
                if (renderer.state.width != newW || renderer.state.height != newH) {
                    renderer.state.width = newW
                    renderer.state.height = newH
                    if (renderer.eglCore.windowSurface != null) {
                        GLES20.glViewport(0, 0, newW, newH)
                    }
                    val source = renderer.externalTextureSource
                    source.bufferWidth = newW
                    source.bufferHeight = newH
                    source.surfaceTexture?.setDefaultBufferSize(newW, newH)
                    renderer.effectChain.config.let { cfg ->
                        cfg.width = newW
                        cfg.height = newH
                        cfg.scaleType = renderer.state.scaleType
                    }
                    renderer.frameRequested = true
                    renderer.drawFrame()
                }
            }

            else -> {
                val renderer = renderer
                val source = renderer.externalTextureSource
                // Stored unclamped here, unlike kind 0.
                source.width = width
                source.height = height
                if (renderer.state.mode == GlRendererState.RenderMode.VIDEO && source.isReady) {
                    renderer.drawFrame()
                }
            }
        }
    }
}
