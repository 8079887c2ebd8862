/*
 * Wraps a SurfaceTexture bound to an external GL texture as a frame source for the render
 * pipeline. acquireTexture latches the newest frame and describes it, and release tears it down
 * and hands the texture id back to the pool.
 */
package com.hk.bravavia.render.gl.pipeline

import android.graphics.SurfaceTexture
import android.opengl.Matrix
import android.os.Handler
import android.view.Surface
import androidx.work.impl.MergedWallpaperFunction
import render.TextureSource

/**
 * bufferWidth and bufferHeight are not read or reset here, unlike width and height.
 */
class ExternalTextureSource(
    val handler: Handler,
    val textureReleaser: TexturePool,
    val textureCallbacks: MergedWallpaperFunction,
) : TextureSource {
    var width = 0
    var height = 0
    /** Default buffer size of the SurfaceTexture, the size of the wallpaper surface. */
    var bufferWidth = 0
    var bufferHeight = 0
    var textureId = 0
    private var frameCounter = 0
    private var lastTimestamp = 0
    var surface: Surface? = null
    var isReady = false
    var surfaceTexture: SurfaceTexture? = null
    private val transformMatrix = FloatArray(16).apply { Matrix.setIdentityM(this, 0) }

    /**
     * Returns null when there is no SurfaceTexture or no texture id; otherwise updateTexImage
     * latches the newest frame and the descriptor carries its transform. The same transformMatrix
     * array goes into every descriptor, so the next call overwrites values an earlier descriptor
     * still points to.
     */
    override fun acquireTexture(): TextureDescriptor? {
        return surfaceTexture?.let { st ->
            if(textureId != 0){
                st.updateTexImage()
                st.getTransformMatrix(transformMatrix)
                TextureDescriptor(textureId, TextureDescriptor.TextureType.TEXTURE_EXT, width, height, transformMatrix, 0L)
            } else {
                null
            }
        }
    }

    fun release(){
        // The frame listener is cleared before release so no callback reaches a released texture.
        // Resetting textureId to 0 makes later acquireTexture calls return null.
        surfaceTexture?.setOnFrameAvailableListener(null)
        surfaceTexture?.release()
        surfaceTexture = null
        surface?.release()
        surface = null
        textureReleaser.recycleTexture(textureId, TextureDescriptor.TextureType.TEXTURE_EXT)
        textureId = 0
        isReady = false
        width = 0
        height = 0
    }
}
