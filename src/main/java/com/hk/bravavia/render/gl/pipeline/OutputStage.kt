/*
 * Composites the current frame onto the viewport, using BlurStage's cached blur either behind a
 * letterboxed image or as a fading overlay while animating. It reads blurStage.valid and
 * blurStage.outputTexture, so BlurStage has to process the same frame first. It draws the input
 * with renderConfig.matrix, which TextureScaleStage fills in.
 */
package com.hk.bravavia.render.gl.pipeline

import android.opengl.GLES20
import android.opengl.Matrix
import com.hk.bravavia.data.model.ScaleType
import com.hk.bravavia.render.gl.GlTextureDrawer
import com.hk.bravavia.render.gl.pipeline.TextureDescriptor.TextureType
import render.RenderConfig
import render.RenderStage

/**
 * Draws the input texture to the viewport. While animating, the blurred texture
 * of [blurStage] is blended on top with the configured alpha.
 */
class OutputStage(
    private val blurStage: BlurStage
) : RenderStage {

    private var texture2DProgram: GlTextureDrawer? = null
    private var textureExtProgram: GlTextureDrawer? = null

    private val identityMatrix = FloatArray(16).apply { Matrix.setIdentityM(this, 0) }
    /**
     * Maps a y coordinate to 1 − y. It is passed as the texture matrix when drawing the blur, so
     * the blur's vertical orientation is flipped.
     */
    private val flipMatrix = FloatArray(16).apply {
        Matrix.setIdentityM(this, 0)
        Matrix.translateM(this, 0, 0f, 1f, 0f)
        Matrix.scaleM(this, 0, 1f, -1f, 1f)
    }

    override fun process(input: TextureDescriptor?, renderConfig: RenderConfig): TextureDescriptor? {
        // Nothing is drawn when the viewport has zero size.
        if (renderConfig.width <= 0 || renderConfig.height <= 0) return input

        val isExt = input?.textureType == TextureDescriptor.TextureType.TEXTURE_EXT
        if (texture2DProgram == null) texture2DProgram = GlTextureDrawer(TextureType.TEXTURE_2D)
        if (textureExtProgram == null) textureExtProgram = GlTextureDrawer(TextureType.TEXTURE_EXT)

        GLES20.glViewport(0, 0, renderConfig.width, renderConfig.height)

        // The blur is only used for 2D input, and only once a blur has completed.
        val hasBlur = !isExt && blurStage.valid
        val isFitCenter = renderConfig.scaleType == ScaleType.FIT_CENTER
        // Example: while animating, alpha 0.4 draws the frame and then the blur at 40% over it,
        // while alpha 1 draws only the blur.
        if (renderConfig.animating && !isExt) {
            if (renderConfig.alpha >= 1f) {
                // Fully faded in: only the blurred texture is drawn.
                if (hasBlur) {
                    drawWithAlpha(1f)
                }
            } else {
                // Mid-animation: draw the input frame first.
                drawDescriptor(input, renderConfig, drawBlurBehind = hasBlur && isFitCenter)
                // Then fade the blur on top if it's been computed.
                if (hasBlur) {
                    drawWithAlpha(renderConfig.alpha)
                }
            }
        } else {
            // Not animating or external texture: draw the input (with blur behind when centering).
            drawDescriptor(input, renderConfig, drawBlurBehind = hasBlur && isFitCenter)
        }
        return input
    }

    private fun drawWithAlpha(alpha: Float) {
        val clamped = alpha.coerceIn(0f, 1f)
        // Alpha 0 draws nothing, and alpha 1 draws opaque with blending off.
        if (clamped <= 0f) return
        val needsBlend = clamped < 1f
        if (needsBlend) {
            GLES20.glEnable(GLES20.GL_BLEND)
            // Color becomes alpha*blur + (1 − alpha)*destination, and destination alpha becomes
            // srcAlpha + dstAlpha*(1 − alpha).
            GLES20.glBlendFuncSeparate(
                GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA,
                GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA
            )
        } else {
            GLES20.glDisable(GLES20.GL_BLEND)
        }
        try {
            texture2DProgram?.draw(clamped, blurStage.outputTexture, flipMatrix, identityMatrix)
        } finally {
            // Blending is turned off again so later draws stay opaque.
            if (needsBlend) GLES20.glDisable(GLES20.GL_BLEND)
        }
    }

    private fun drawDescriptor(input: TextureDescriptor?, renderConfig: RenderConfig, drawBlurBehind: Boolean) {
        // The blur is drawn first with the identity transform so it fills the viewport. The input
        // is then drawn over it with its scale matrix, which leaves the blur visible in the bars.
        if (drawBlurBehind) drawWithAlpha(1f)

        if (input == null) return
        val isExt = input.textureType == TextureDescriptor.TextureType.TEXTURE_EXT
        val program = if (isExt) textureExtProgram else texture2DProgram
        program?.draw(1f, input.textureId, input.matrix, renderConfig.matrix)
    }

    override fun release() {
        texture2DProgram?.release(); texture2DProgram = null
        textureExtProgram?.release(); textureExtProgram = null
    }
}
