/*
 * Decodes a wallpaper path into a bitmap with Glide, and exposes an already uploaded texture as a
 * TextureDescriptor. decodeImage only decodes; textureId, textureWidth and textureHeight are
 * public and are not set by this class's own methods. acquireTexture returns null until they
 * describe a texture. The descriptor's timestamp is cachedVersion, which BlurStage compares to
 * decide when to blur again.
 */
package com.hk.bravavia.render.gl.pipeline

import android.app.WallpaperColors
import android.content.Context
import android.graphics.Bitmap
import android.opengl.Matrix
import com.bumptech.glide.Glide
import com.hk.quademex.utils.getScreenSize
import com.hk.bravavia.data.model.ScaleType
import app.glide.RegionDecoderOptions
import render.RenderConfigs
import render.TextureSource

/**
 * Texture source for the decoded wallpaper bitmap.
 */
class WallpaperImageSource(
    private val context: Context,
    val texturePool: TexturePool
) : TextureSource {

    /**
     * Result of one decode. Width and height are the bitmap's own dimensions, and decodeScaleType
     * records which request path produced it.
     */
    data class DecodedImage(
        val path: String,
        val bitmap: Bitmap,
        val width: Int,
        val height: Int,
        val decodeScaleType: ScaleType,
        val wallpaperColors: WallpaperColors?
    )

    val lock = Any()
    var textureId = 0
    var textureWidth = 0
    var textureHeight = 0

    // Decoded image and its version
    var cachedImage: DecodedImage? = null
    /**
     * Version stamped into every descriptor; BlurStage treats a change as a new source.
     */
    var cachedVersion = 0L

    /** Identity texture matrix. */
    private val matrix = FloatArray(16).apply { Matrix.setIdentityM(this, 0) }

    override fun acquireTexture(): TextureDescriptor? {
        // textureId is read once so the check and the descriptor use the same value.
        val tid = textureId
        if (tid == 0 || textureWidth <= 0 || textureHeight <= 0) return null
        return TextureDescriptor(
            textureId = tid,
            textureType = TextureDescriptor.TextureType.TEXTURE_2D,
            width = textureWidth,
            height = textureHeight,
            matrix = matrix,
            timestamp = cachedVersion
        )
    }

    /**
     * Decode [path] with [type] on the calling thread (non-main required).
     * Returns null on failure. This does NOT upload to GL.
     */
    fun decodeImage(path: String, type: ScaleType, minWidth: Int, minHeight: Int): DecodedImage? {
        val model = RenderConfigs.toModel(path)
        return runCatching {
            // Glide's get blocks until decoding finishes. CENTER_CROP requests at least the screen
            // size, or the given minimum when that is larger, with the region decoder option on;
            // other types call submit() with no size. The result is copied to a mutable ARGB_8888
            // bitmap, and a null result makes decodeImage return null.
            val bitmap = when (type) {
                ScaleType.CENTER_CROP -> {
                    val screenSize = context.getScreenSize(false)
                    val requestWidth = maxOf(minWidth, screenSize.width)
                    val requestHeight = maxOf(minHeight, screenSize.height)
                    Glide.with(context)
                        .asBitmap()
                        .load(model)
                        .set(RegionDecoderOptions.useRegionDecoder, true)
                        .dontTransform()
                        .submit(requestWidth, requestHeight)
                        .get()
                        ?.copy(Bitmap.Config.ARGB_8888, true)
                }

                else -> {
                    Glide.with(context)
                        .asBitmap()
                        .load(model)
                        .dontTransform()
                        .submit()
                        .get()
                        ?.copy(Bitmap.Config.ARGB_8888, true)
                }
            } ?: return null

            // A failure in color extraction only leaves wallpaperColors null, while any other
            // exception makes the whole decode return null.
            DecodedImage(
                path = path,
                bitmap = bitmap,
                width = bitmap.width,
                height = bitmap.height,
                decodeScaleType = type,
                wallpaperColors = runCatching { WallpaperColors.fromBitmap(bitmap) }.getOrNull()
            )
        }.getOrNull()
    }

}
