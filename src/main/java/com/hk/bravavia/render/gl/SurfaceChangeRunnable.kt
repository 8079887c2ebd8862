/*
 * Rebuilds the EGL context and window surface for a new Android Surface and size, then redraws
 * what was showing. In order, it saves the last image path and resets render state. It stores the
 * clamped size and recreates EGL. It then pushes the size to the external texture source and the
 * effect chain. Finally it re-renders the saved image or a non-video path. It returns early if the
 * renderer is released, the surface is invalid or EGL setup fails.
 */
package com.hk.bravavia.render.gl

import android.opengl.GLES20
import android.view.Surface
import com.hk.bravavia.util.isVideoFile
import app.media.MediaData
import app.media.MediaItemData

internal class SurfaceChangeRunnable(
    private val renderer: GlWallpaperRenderer,
    private val surface: Surface,
    private val width: Int,
    private val height: Int
) : Runnable {
    override fun run() {
        val renderer = renderer
        if (renderer.released) return
        if (!surface.isValid) {
            return
        }
        // Captured before the reset so the image shown before the change can be rendered again
        // below.
        val oldImagePath = renderer.state.imagePath
        renderer.resetRenderState()
        // Sizes are clamped to at least 1, so a 0x0 surface still gets a 1x1 viewport.
        val newWidth = width.coerceAtLeast(1)
        val newHeight = height.coerceAtLeast(1)
        renderer.state.width = newWidth
        renderer.state.height = newHeight
        val eglCore = renderer.eglCore
        val w = renderer.state.width
        val h = renderer.state.height

        if (surface.isValid) {
            // The old context and surface are released first. If building the new ones throws
            // IllegalArgumentException, everything is released again and the null check below ends
            // the run.
            eglCore.release()
            try {
                val newDisplay = EglCore.EglContext()
                eglCore.egl = newDisplay
                val windowSurface = EglCore.EglWindowSurface(newDisplay, surface)
                windowSurface.makeCurrent()
                GLES20.glViewport(0, 0, w, h)
                eglCore.windowSurface = windowSurface
            } catch (e: IllegalArgumentException) {
                eglCore.release()
            }
        }

        if (eglCore.egl == null || eglCore.windowSurface == null) return

        val extSource = renderer.externalTextureSource
        extSource.bufferWidth = renderer.state.width
        extSource.bufferHeight = renderer.state.height
        extSource.surfaceTexture?.setDefaultBufferSize(renderer.state.width, renderer.state.height)
        renderer.effectChain.config.let { cfg ->
            cfg.width = renderer.state.width
            cfg.height = renderer.state.height
        }

        // A saved image path wins. Its media is rebuilt from that path, with the first item's
        // scale type replaced by the current state's and the other items kept as they were.
        if (!oldImagePath.isNullOrBlank()) {
            val state = renderer.state
            var media = MediaData.MediaDataFactory.fromUrl(
                oldImagePath,
                0,
                state.mode == GlRendererState.RenderMode.VIDEO,
                state.preserveAspect
            )
            val scaleType = renderer.state.scaleType
            val items = media.list
            val first = items.firstOrNull()
            if (first != null) {
                // Re-apply the current scale type to the first item.
                media = media.copy(
                    list = listOf(
                        MediaItemData(first.path, first.groupId, first.isLoop, scaleType, first.variants, first.url)
                    ) + items.drop(1)
                )
            }
            renderer.render(media)
        } else {
            val videoPath = renderer.state.videoPath
            val startTime = renderer.state.startTime
            // Without an image, only a path that is not a video file is rendered, as an image; a
            // video path is left alone.
            if (!videoPath.isNullOrBlank() && !isVideoFile(videoPath)) {
                renderer.renderImage(videoPath, startTime, renderer.state.preserveAspect, false)
            }
        }
    }
}
