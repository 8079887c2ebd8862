/*
 * Drives wallpaper drawing on its own HandlerThread, switching between a video source and a
 * decoded still image. render() reads the first media item, bumps the request counter in the
 * shared GlRendererState, and then takes one of two paths. For video it posts setup to the render
 * thread; for an image it decodes the bitmap on an IO coroutine and posts it back through the
 * handler. isStale compares the request number captured at the start with the current state, so
 * outdated decodes are thrown away. drawFrame asks the effect chain's source for a texture, runs
 * it through each effect in order, fades alpha in and swaps buffers. After release() tears down
 * GL, the cache and the thread, render and preload return at once.
 */
package com.hk.bravavia.render.gl

import android.content.Context
import android.opengl.EGL14
import android.opengl.GLES20
import android.os.Handler
import android.os.HandlerThread
import androidx.room.support.MergedArgFunction
import androidx.work.impl.MergedWallpaperFunction
import com.hk.bravavia.data.model.ScaleType
import com.hk.bravavia.render.PlayerActionTask
import com.hk.bravavia.render.VideoRenderer
import com.hk.bravavia.render.gl.GlRendererState.RenderMode
import com.hk.bravavia.render.gl.pipeline.ExternalTextureSource
import com.hk.bravavia.render.gl.pipeline.TextureDescriptor
import com.hk.bravavia.render.gl.pipeline.TexturePool
import com.hk.bravavia.render.gl.pipeline.WallpaperImageSource
import com.hk.bravavia.util.isVideoFile
import effects.EffectChain
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import app.media.MediaData
import java.util.concurrent.CancellationException

class GlWallpaperRenderer(
    val context: Context,
    val dispatcher: MergedArgFunction
) {

    /**
     * The thread starts when the object is built, and everything posted through handler runs one
     * task at a time on its looper.
     */
    val renderThread = HandlerThread("WallpaperGlRenderer").apply { start() }
    val handler = Handler(renderThread.looper)
    /**
     * Because of the SupervisorJob, a failed decode coroutine does not cancel the other jobs in
     * this scope.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    val videoRenderer = VideoRenderer()
    val eglCore = EglCore()
    val state = GlRendererState().apply {
        mode = RenderMode.NONE
        scaleType = ScaleType.CENTER_CROP
    }

    val texturePool = TexturePool()
    val effectChain = EffectChain(texturePool)
    val wallpaperImageSource = WallpaperImageSource(context, texturePool)
    val externalTextureSource = ExternalTextureSource(handler, texturePool, MergedWallpaperFunction(16, this))

    /**
     * Length of the fade-in; drawFrame maps the time since fadeStartTime onto 0..1 over this span.
     */
    val fadeDurationMs = 150L

    /**
     * Marked volatile because decode coroutines on IO threads read it through isStale.
     */
    @Volatile var released = false
    /**
     * In IMAGE mode a frame is drawn only while this is set, and drawFrame clears it after each
     * swap.
     */
    @Volatile var frameRequested = false
    var fadeStartTime = 0L
    var fading = false
    /**
     * The one image decode that renderImage tracks; it is cancelled before a new one starts and on
     * reset or release.
     */
    var preloadJob: Job? = null
    var frameCount = 0

    init {
        videoRenderer.glRenderer = RendererListenerImpl(this)
    }

    fun drawFrame() {
        // Nothing is drawn until there is both an EGL context and a window surface.
        val egl = eglCore.egl ?: return

        if (eglCore.windowSurface == null) return
        // A still image is redrawn only on request, while other modes draw on every call.
        if (state.mode == RenderMode.IMAGE && !frameRequested) return

        val now = System.currentTimeMillis()
        eglCore.windowSurface?.makeCurrent()

        if (fading) {
            // Smoothstep easing: 75 ms into the 150 ms fade gives t = 0.5 and alpha 0.5·0.5·2 =
            // 0.5, while t = 0.25 gives 0.15625.
            val t = ((now - fadeStartTime).toFloat() / fadeDurationMs).coerceIn(0f, 1f)
            effectChain.config.alpha = t.let { it * it * (3f - 2f * it) }
            // When the fade ends, alpha is pinned to exactly 1 and the fade state is cleared.
            if (t >= 1f) {
                fading = false
                fadeStartTime = 0L
                effectChain.config.alpha = 1f
            }
        }

        val cfg = effectChain.config
        // If the size is not set yet, nothing is cleared or drawn, but the surface is still
        // swapped.
        if (cfg.width > 0 && cfg.height > 0) {
            // Each effect gets the previous effect's output descriptor, so list order is draw
            // order; the descriptor is null when there is no source.
            var desc: TextureDescriptor? = effectChain.source?.acquireTexture()
            clearFrame()
            for (effect in effectChain.effects) {
                desc = effect.process(desc, cfg)
            }
        }

        eglCore.windowSurface?.let { windowSurface ->
            EGL14.eglSwapBuffers(windowSurface.egl.display, windowSurface.surface)
        }
        val elapsed = now.let { System.currentTimeMillis() - it }

        frameRequested = false

        // While an image fade is still running, a RenderRunnable is scheduled 16 ms later, since
        // image mode does not draw without a request.
        if (fading && state.mode == RenderMode.IMAGE) {
            handler.postDelayed(RenderRunnable(this, 1), 16L)
        }

        when (state.mode) {
            RenderMode.IMAGE -> {}
            // Only video frames are counted.
            RenderMode.VIDEO -> frameCount++
            else -> {}
        }
    }

    /**
     * Forgets what was shown before the EGL surface is rebuilt: the textures of the old context are
     * dropped and nothing is drawn until new media arrives.
     */
    fun resetRenderState() {
        preloadJob?.cancel()
        preloadJob = null
        frameRequested = false
        fading = false
        fadeStartTime = 0L
        wallpaperImageSource.textureId = 0
        wallpaperImageSource.textureWidth = 0
        wallpaperImageSource.textureHeight = 0
        externalTextureSource.release()
        effectChain.source = null
        for (effect in effectChain.effects) {
            effect.release()
        }
        // The free lists are cleared without calling glDeleteTextures, unlike in release().
        texturePool.freeTexture2D.clear()
        texturePool.freeTextureExt.clear()
        state.imagePath = null
        state.mode = RenderMode.NONE
    }

    private fun clearFrame() {
        GLES20.glClearColor(0f, 0f, 0f, 1f)
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
    }

    fun preload(mediaData: MediaData) {
        if (released) return
        // Media with an empty list does nothing.
        val firstItem = mediaData.list.firstOrNull() ?: return
        val path = firstItem.path
        if (isVideoFile(path)) {
            // A playlist equal to the one already loaded is not dispatched again.
            if (videoRenderer.playlist == mediaData) {

                mediaData.toString()
                return
            }
            videoRenderer.dispatchFrame(PlayerActionTask(mediaData, videoRenderer))
        } else {
            // Images are preloaded only when a surface exists, and are decoded at the current
            // state size.
            if (eglCore.egl == null || eglCore.windowSurface == null) return
            // This job is not stored in preloadJob, so renderImage's cancel does not stop it.
            scope.launch {
                val decoded = wallpaperImageSource.decodeImage(path, firstItem.scaleType, state.width, state.height)
                // Replace the cached image, recycling the previous bitmap unless it is reused
                synchronized(wallpaperImageSource.lock) {
                    wallpaperImageSource.cachedImage?.bitmap
                        ?.takeIf { it != decoded?.bitmap }
                        ?.recycle()
                    wallpaperImageSource.cachedImage = decoded
                }
            }
        }
    }

    fun release() {
        // Set first, so that render, preload and isStale on other threads bail out during
        // teardown.
        released = true
        preloadJob?.cancel()
        preloadJob = null

        videoRenderer.detachSurface()

        // Taken under the lock because preload coroutines write cachedImage.
        synchronized(wallpaperImageSource.lock) {
            wallpaperImageSource.cachedImage?.bitmap?.recycle()
            wallpaperImageSource.cachedImage = null
        }
        // The image texture goes back to the pool before the pool's free lists are deleted below.
        wallpaperImageSource.texturePool.recycleTexture(wallpaperImageSource.textureId, TextureDescriptor.TextureType.TEXTURE_2D)
        wallpaperImageSource.textureId = 0
        wallpaperImageSource.textureWidth = 0
        wallpaperImageSource.textureHeight = 0
        wallpaperImageSource.cachedVersion = 0L

        externalTextureSource.release()

        for (effect in effectChain.effects) {
            effect.release()
        }
        effectChain.source = null

        // These GL deletes need the context to still exist, so they come before eglCore.release().
        val tex2d = texturePool.freeTexture2D
        val texExt = texturePool.freeTextureExt
        if (tex2d.isNotEmpty()) {
            android.opengl.GLES20.glDeleteTextures(tex2d.size, tex2d.toIntArray(), 0)
            tex2d.size.toString()
            tex2d.clear()
        }
        if (texExt.isNotEmpty()) {
            android.opengl.GLES20.glDeleteTextures(texExt.size, texExt.toIntArray(), 0)
            texExt.size.toString()
            texExt.clear()
        }

        eglCore.release()
        state.mode = RenderMode.NONE
        scope.cancel()
        // quitSafely lets messages that are already due run, and drops the delayed ones.
        renderThread.quitSafely()
    }

    fun render(mediaData: MediaData) {
        if (released) return
        val firstItem = mediaData.list.firstOrNull() ?: return
        val newPath = firstItem.path
        val forceOnlyBlur = mediaData.onlyBlur
        // This is true only for an image that switches blur-only on while it was off. For example,
        // state.onlyBlur false and mediaData.onlyBlur true gives true.
        val preserveExisting = !isVideoFile(newPath) && !state.onlyBlur && forceOnlyBlur

        // For the same video path without forceRender, only the blur flag is posted; the request
        // number stays the same, so a pending setup remains current.
        if (isVideoFile(newPath) && newPath == state.currentPath && !mediaData.forceRender) {
            val requestTime = state.currentRequest
            state.onlyBlur = forceOnlyBlur
            handler.post(androidx.media3.exoplayer.audio.BlurOnlyUpdate(this, forceOnlyBlur, 2))
            return
        }

        state.scaleType = firstItem.scaleType

        // Every new request increments the counter and makes it current. For example, counter 4
        // becomes 5, and a decode captured under 4 then tests stale.
        val requestTime = when {
            isVideoFile(newPath) -> {
                state.imagePath = null
                state.requestCounter++
                state.currentRequest = state.requestCounter
                state.currentPath = newPath
                state.mode = RenderMode.VIDEO
                state.onlyBlur = forceOnlyBlur
                val t0 = System.currentTimeMillis()
                state.ready = false
                state.currentRequest
            }
            else -> {
                // The image branch leaves state.mode unchanged here.
                state.requestCounter++
                state.currentRequest = state.requestCounter
                state.currentPath = newPath
                state.imagePath = newPath
                state.onlyBlur = forceOnlyBlur
                state.requestCounter
            }
        }

        isVideoFile(newPath)
        firstItem.scaleType.toString()

        // Video setup runs on the render thread, while images go through renderImage.
        if (isVideoFile(newPath)) {
            handler.post(VideoFrameSetup(this, mediaData, requestTime))
        } else {
            renderImage(newPath, requestTime, forceOnlyBlur, preserveExisting)
        }
    }

    fun renderImage(path: String, requestTime: Long, forceOnlyBlur: Boolean, preserveExisting: Boolean) {
        // Only the latest image request keeps decoding.
        preloadJob?.cancel()
        preloadJob = null

        val scaleType = state.scaleType
        // Take the preloaded image if it matches the path; drop it if the scale type changed
        val cached = synchronized(wallpaperImageSource.lock) {
            val image = wallpaperImageSource.cachedImage
            if (image != null && image.path == path) {
                // A preloaded bitmap is reused only if it was decoded with the same scale type;
                // otherwise it is recycled and the image is decoded again.
                if (image.decodeScaleType == scaleType) {
                    wallpaperImageSource.cachedImage = null
                    image
                } else {
                    image.decodeScaleType.toString()
                    scaleType.toString()
                    image.bitmap.recycle()
                    wallpaperImageSource.cachedImage = null
                    null
                }
            } else {
                null
            }
        }

        if (cached != null) {
            handler.post(WallpaperBitmapApplier(this, cached, requestTime, forceOnlyBlur, preserveExisting, 0))
            return
        }

        preloadJob = scope.launch {
            try {
                // A null decode ends the job without drawing anything.
                val decoded = wallpaperImageSource.decodeImage(path, state.scaleType, state.width, state.height) ?: return@launch
                try {
                    // A bitmap decoded after cancellation is recycled before the exception is
                    // rethrown, so it does not leak.
                    ensureActive()
                } catch (e: CancellationException) {
                    decoded.bitmap.recycle()
                    throw e
                }
                // If another render replaced this request during decoding, the bitmap is dropped.
                if (isStale(requestTime, path)) {
                    decoded.bitmap.recycle()
                    return@launch
                }
                handler.post(WallpaperBitmapApplier(this@GlWallpaperRenderer, decoded, requestTime, forceOnlyBlur, preserveExisting, 0))
            } catch (ignored: CancellationException) {
            }
        }
    }

    /**
     * Returns true after release, after a newer request, or when image mode is showing a different
     * path. For example, request 5 checked while currentRequest is 6 is stale.
     */
    fun isStale(requestTime: Long, path: String): Boolean {
        if (released) return true
        if (requestTime != state.currentRequest) return true
        if (state.mode == RenderMode.IMAGE && state.imagePath != path) return true
        return false
    }
}
