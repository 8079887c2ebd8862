/*
 * Uploads a decoded wallpaper bitmap as a 2D texture and makes it the effect chain's source,
 * replacing any video. If EGL is not ready, it re-posts itself every 50 ms up to 25 times, then
 * recycles the bitmap and gives up. A stale request also recycles the bitmap and stops. Otherwise
 * it switches state to image mode, detaches video and uploads the pixels. It then optionally
 * starts a fade from alpha 0, draws and dispatches the image's colors.
 */
package com.hk.bravavia.render.gl

import android.opengl.GLES20
import android.opengl.GLUtils
import com.hk.bravavia.render.gl.pipeline.TextureDescriptor
import com.hk.bravavia.render.gl.pipeline.WallpaperImageSource

internal class WallpaperBitmapApplier(
    private val renderer: GlWallpaperRenderer,
    private val source: WallpaperImageSource.DecodedImage,
    private val requestTime: Long,
    private val preserveAspect: Boolean,
    private val withFade: Boolean,
    private val attempts: Int
) : Runnable {
    override fun run() {
        val renderer = renderer
        // Each retry adds one to attempts; counting from 0, that allows 25 retries, about 1.25 s
        // at 50 ms apiece.
        if (renderer.eglCore.egl == null || renderer.eglCore.windowSurface == null) {
            // Wait for the EGL surface, retrying a limited number of times.
            if (attempts < 25) {
                renderer.handler.postDelayed(
                    {
                        renderer.handler.post(
                            WallpaperBitmapApplier(
                                renderer, source, requestTime, preserveAspect, withFade, attempts = attempts + 1
                            )
                        )
                    },
                    50
                )
            } else {
                source.bitmap.recycle()
            }
            return
        }

        if (renderer.isStale(requestTime, source.path)) {
            source.bitmap.recycle()
            return
        }

        renderer.state.imagePath = source.path
        renderer.state.mode = GlRendererState.RenderMode.IMAGE
        renderer.state.preserveAspect = preserveAspect
        renderer.state.videoPath = null
        renderer.videoRenderer.setPlaybackEnabled(false)
        renderer.videoRenderer.detachSurface()
        // The context is made current before releasing external texture resources and uploading,
        // because GL calls act on the current context.
        renderer.eglCore.windowSurface?.makeCurrent()
        renderer.externalTextureSource.release()
        val colors = source.wallpaperColors

        val imageSource = renderer.wallpaperImageSource
        val bitmap = source.bitmap
        if (imageSource.textureId == 0) {
            imageSource.textureId = imageSource.texturePool.obtainTexture(TextureDescriptor.TextureType.TEXTURE_2D)
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, imageSource.textureId)
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0)
        imageSource.textureWidth = source.width
        imageSource.textureHeight = source.height
        // After texImage2D the pixels live in the texture, so the bitmap can be recycled, and
        // cachedVersion is bumped to mark the new content.
        bitmap.recycle()
        imageSource.cachedVersion += 1L

        renderer.effectChain.let { chain ->
            chain.source = renderer.wallpaperImageSource
            chain.config.preserveAspect = preserveAspect
            chain.config.alpha = 1f
            chain.config.scaleType = renderer.state.scaleType
        }

        // A fade starts at alpha 0 with a recorded start time; without one, alpha is 1 and the
        // fade fields are reset.
        if (withFade) {
            renderer.fadeStartTime = System.currentTimeMillis()
            renderer.fading = true
            renderer.effectChain.config.alpha = 0f
        } else {
            renderer.fading = false
            renderer.fadeStartTime = 0L
            renderer.effectChain.config.alpha = 1f
        }
        renderer.frameRequested = true
        renderer.drawFrame()
        colors?.let { renderer.dispatcher.invoke(it) }
    }
}
