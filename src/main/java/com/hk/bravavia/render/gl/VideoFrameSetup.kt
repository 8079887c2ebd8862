/*
 * Switches the renderer to video output for a MediaData request, then extracts wallpaper colors in
 * the background. On the renderer's thread it points the effect chain at the external texture
 * source. It creates the OES texture, SurfaceTexture and Surface when missing and hands the
 * Surface to the video renderer. It then dispatches a player task. A coroutine loads a 256x256
 * thumbnail with Glide, derives WallpaperColors and dispatches them unless the request is stale.
 */
package com.hk.bravavia.render.gl

import android.app.WallpaperColors
import android.graphics.SurfaceTexture
import android.view.Surface
import com.bumptech.glide.Glide
import com.hk.bravavia.render.PlayerActionTask
import com.hk.bravavia.render.gl.pipeline.TextureDescriptor
import effect.FrameAvailableListener
import render.RenderConfigs
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import app.media.MediaData

internal class VideoFrameSetup(
    private val renderer: GlWallpaperRenderer,
    private val mediaResult: MediaData,
    private val requestTime: Long
) : Runnable {
    override fun run() {
        if (renderer.released) return
        // An empty media list ends the run before any state changes.
        val videoPath = mediaResult.list.firstOrNull()?.path ?: return
        renderer.eglCore.windowSurface?.makeCurrent()
        val extSource = renderer.externalTextureSource

        renderer.effectChain.let { chain ->
            chain.source = extSource
            chain.config.preserveAspect = mediaResult.onlyBlur
            chain.config.alpha = 1f
            chain.config.scaleType = renderer.state.scaleType
        }

        // A textureId of 0 means none has been obtained yet. The texture, SurfaceTexture and
        // Surface are each created once and reused on later runs.
        if (extSource.textureId == 0) {
            extSource.textureId = extSource.textureReleaser.obtainTexture(TextureDescriptor.TextureType.TEXTURE_EXT)
        }
        if (extSource.surfaceTexture == null) {
            val texture = SurfaceTexture(extSource.textureId)
            val bufferWidth = extSource.bufferWidth
            // The default buffer size is set only when both stored dimensions are positive.
            if (bufferWidth > 0) {
                val bufferHeight = extSource.bufferHeight
                if (bufferHeight > 0) {
                    texture.setDefaultBufferSize(bufferWidth, bufferHeight)
                }
            }
            texture.setOnFrameAvailableListener(FrameAvailableListener(extSource), extSource.handler)
            extSource.surfaceTexture = texture
        }
        if (extSource.surface == null) {
            val surface = Surface(extSource.surfaceTexture)
            renderer.videoRenderer.attachSurface(surface)
            extSource.surface = surface
        }
        extSource.isReady = false
        renderer.videoRenderer.let { prevProv ->
            prevProv.dispatchFrame(PlayerActionTask(prevProv, mediaResult))
        }
        renderer.scope.launch {
            try {
                val model = RenderConfigs.toModel(videoPath)
                val target = Glide.with(renderer.context).asBitmap().load(model).submit(256, 256)
                val result = runCatching {
                    target.get()
                }
                val bitmap = result.getOrNull()

                // A cancelled coroutine clears the Glide target, then ensureActive throws, and the
                // catch below swallows it.
                if (!coroutineContext.isActive) Glide.with(renderer.context).clear(target)
                coroutineContext.ensureActive()

                if (bitmap != null) {
                    val colors = runCatching { WallpaperColors.fromBitmap(bitmap) }.getOrNull()
                    Glide.with(renderer.context).clear(target)
                    // Colors are dropped when isStale reports this request time and path as stale,
                    // so a superseded request cannot overwrite newer colors.
                    if (colors != null && !renderer.isStale(requestTime, videoPath)) {
                        renderer.dispatcher.invoke(colors)
                    }
                }
            } catch (e: Throwable) {
                // Color extraction is best-effort; failures are ignored.
            }
        }
    }
}
