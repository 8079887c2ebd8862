/*
 * Writes the vertex transform for drawing the input into renderConfig.matrix in place, choosing it
 * by scale type, and passes the descriptor through unchanged. OutputStage later draws the input
 * with this matrix.
 */
package com.hk.bravavia.render.gl.pipeline

import android.opengl.Matrix
import com.hk.bravavia.data.model.ScaleType
import com.hk.bravavia.render.gl.AspectMatrix
import render.RenderConfig
import render.RenderStage

/**
 * Maps an input GL texture (by size) to the viewport using the configured [ScaleType].
 * Produces the transform matrix stored in [RenderConfig.matrix].
 */
class TextureScaleStage : RenderStage {
    override fun process(input: TextureDescriptor?, renderConfig: RenderConfig): TextureDescriptor? {
        if (input == null) return null

        val srcWidth = input.width
        val srcHeight = input.height
        val dstWidth = renderConfig.width
        val dstHeight = renderConfig.height
        // If any size is non-positive, the matrix is left as it was.
        if (srcWidth <= 0 || srcHeight <= 0 || dstWidth <= 0 || dstHeight <= 0) return input

        val isExt = input.textureType == TextureDescriptor.TextureType.TEXTURE_EXT
        val matrix = renderConfig.matrix

        when (renderConfig.scaleType) {
            ScaleType.CENTER_CROP -> {
                AspectMatrix.aspectFitMatrix(matrix, srcWidth, srcHeight, dstWidth, dstHeight, isExt)
            }
            ScaleType.FIT_CENTER -> {
                Matrix.setIdentityM(matrix, 0); if (srcWidth <= 0 || srcHeight <= 0 || dstWidth <= 0 || dstHeight <= 0) return input
                val srcAspect = srcWidth.toFloat() / srcHeight.toFloat()
                val dstAspect = dstWidth.toFloat() / dstHeight.toFloat()
                // FIT_CENTER shrinks the axis that has spare room. Example: 1920x1080 drawn into
                // 1080x2340 gives aspects of 1.778 and 0.462, so y is scaled by 0.26 and the image
                // spans the full width and 26% of the height.
                if (srcAspect > dstAspect) {
                    val scale = dstAspect / srcAspect
                    Matrix.scaleM(matrix, 0, 1f, scale, 1f)
                } else {
                    val scale = srcAspect / dstAspect
                    Matrix.scaleM(matrix, 0, scale, 1f, 1f)
                }
                // External textures are flipped vertically.
                if (isExt) Matrix.scaleM(matrix, 0, 1f, -1f, 1f)
            }
        }
        return input
    }

    override fun release() = Unit
}
