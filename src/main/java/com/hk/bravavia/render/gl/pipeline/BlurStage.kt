/*
 * Produces a blurred, downscaled copy of a 2D source texture for use as a background, and caches
 * it until the source texture id or timestamp changes. On each recompute, process draws the source
 * into a capture buffer twice the blur size and scales that into the blur buffers. It then runs
 * two horizontal-then-vertical ping-pong blur rounds and copies the result, so outputTexture and
 * valid describe it. OutputStage reads outputTexture and valid, so this stage has to process a
 * frame before OutputStage does. Textures are taken from and given back to the shared TexturePool,
 * while framebuffers and programs are created and deleted here.
 */
package com.hk.bravavia.render.gl.pipeline

import android.opengl.GLES20
import android.opengl.Matrix
import com.hk.bravavia.data.model.ScaleType
import com.hk.bravavia.render.gl.AspectMatrix
import com.hk.bravavia.render.gl.BlurPass
import com.hk.bravavia.render.gl.ColorGradePass
import com.hk.bravavia.render.gl.GlTextureDrawer
import com.hk.bravavia.render.gl.pipeline.TextureDescriptor.TextureType
import render.RenderConfig
import render.RenderStage

/**
 * Blurs a downscaled copy of the input texture into an offscreen framebuffer.
 */
class BlurStage(
    private val texturePool: TexturePool
) : RenderStage {

    private var copyProgram: ColorGradePass? = null
    private var blurProgram: BlurPass? = null
    private var texture2DProgram: GlTextureDrawer? = null
    private var textureExtProgram: GlTextureDrawer? = null

    /**
     * Id of the texture holding the finished blur. It is only meaningful while valid is true, and
     * it is reset to 0 when the buffers are released.
     */
    var outputTexture = 0
        private set
    /**
     * True once a blur for the current source has completed. It is cleared by a new source, an
     * external texture, an exception, or any frame that is neither FIT_CENTER nor animating.
     */
    var valid = false
        private set

    /**
     * Texture id and descriptor timestamp of the last source that was blurred; a change in either
     * forces a recompute.
     */
    private var lastSourceTexture = 0
    private var lastSourceVersion = 0L
    /**
     * Blur size the textures were last allocated for, compared with each newly computed size to
     * decide whether to reallocate.
     */
    private var bufferWidth = 0
    private var bufferHeight = 0

    /**
     * Note the pairing set up below: verticalFramebuffer renders into horizontalTexture and
     * horizontalFramebuffer renders into verticalTexture. applyBlurPass and the final copy rely on
     * exactly this pairing.
     */
    private var inputFramebuffer = 0
    private var inputTexture = 0
    private var horizontalFramebuffer = 0
    private var horizontalTexture = 0
    private var verticalFramebuffer = 0
    private var verticalTexture = 0

    private val identityMatrix = FloatArray(16).apply { Matrix.setIdentityM(this, 0) }
    /**
     * Aspect transforms for the source-to-capture draw and the capture-to-blur draw, rewritten on
     * every recompute.
     */
    private val firstPassMatrix = FloatArray(16)
    private val secondPassMatrix = FloatArray(16)

    override fun process(input: TextureDescriptor?, renderConfig: RenderConfig): TextureDescriptor? {
        // The blur is only kept current when centering, where it fills the bars, or during an
        // animation; otherwise valid is cleared at the bottom.
        if (input != null && (renderConfig.scaleType == ScaleType.FIT_CENTER || renderConfig.animating)) {
            val sourceTexture = input.textureId
            val sourceVersion = input.timestamp
            val isExt = input.textureType == TextureDescriptor.TextureType.TEXTURE_EXT
            // External textures are not blurred, and with valid false OutputStage draws them
            // without blur.
            if (isExt) { valid = false; return input }
            // A new id or timestamp invalidates the cache. When both are unchanged and valid is
            // still true, the whole draw sequence below is skipped.
            if (sourceTexture != lastSourceTexture || sourceVersion != lastSourceVersion) {
                valid = false
                lastSourceTexture = sourceTexture
                lastSourceVersion = sourceVersion
            }
            if (!valid) {
                val width = renderConfig.width
                val height = renderConfig.height
                val minSize = 32
                // The long edge is a quarter of the viewport's long edge clamped to 128..256, and
                // the short edge keeps the aspect with a floor of 32. Example 1080x2340: 2340/4 =
                // 585 clamps to 256, and 1080*256/2340 = 118, giving a 118x256 blur and a 236x512
                // capture. A non-positive viewport falls back to 32x32.
                val (blurBufferWidth, blurBufferHeight) = if (width > 0 && height > 0) {
                    val baseEdge = maxOf(width, height) / 4
                    val clampedEdge = baseEdge.coerceIn(128, 256)
                    if (width >= height) Pair(clampedEdge, maxOf(minSize, (height * clampedEdge) / width))
                    else Pair(maxOf(minSize, (width * clampedEdge) / height), clampedEdge)
                } else Pair(minSize, minSize)
                val captureWidth = maxOf(minSize, blurBufferWidth * 2)
                val captureHeight = maxOf(minSize, blurBufferHeight * 2)

                // Programs are created lazily on first recompute and kept until release.
                if (blurProgram == null) blurProgram = BlurPass()
                if (copyProgram == null) copyProgram = ColorGradePass()
                if (texture2DProgram == null) texture2DProgram = GlTextureDrawer(TextureType.TEXTURE_2D)
                if (textureExtProgram == null) textureExtProgram = GlTextureDrawer(TextureType.TEXTURE_EXT)

                // Buffers are reallocated on first use, after release (verticalFramebuffer is 0),
                // or when the blur size changes. releaseBuffers gives the old textures back to the
                // pool first.
                if (verticalFramebuffer == 0 || bufferWidth != blurBufferWidth || bufferHeight != blurBufferHeight) {
                    releaseBuffers()
                    val ic = captureWidth; val ih = captureHeight
                    inputTexture = texturePool.obtainTexture(TextureDescriptor.TextureType.TEXTURE_2D)
                    horizontalTexture = texturePool.obtainTexture(TextureDescriptor.TextureType.TEXTURE_2D)
                    verticalTexture = texturePool.obtainTexture(TextureDescriptor.TextureType.TEXTURE_2D)
                    // Allocates storage only; the contents are drawn below.
                    allocateTexture(inputTexture, ic, ih)
                    allocateTexture(horizontalTexture, blurBufferWidth, blurBufferHeight)
                    allocateTexture(verticalTexture, blurBufferWidth, blurBufferHeight)
                    inputFramebuffer = createFramebuffer(inputTexture)
                    verticalFramebuffer = createFramebuffer(horizontalTexture)
                    horizontalFramebuffer = createFramebuffer(verticalTexture)
                    bufferWidth = blurBufferWidth; bufferHeight = blurBufferHeight
                    outputTexture = verticalTexture
                }

                val bp = blurProgram ?: return input
                val cp = copyProgram ?: return input
                val tp = if (isExt) textureExtProgram else texture2DProgram

                AspectMatrix.aspectFitMatrix(firstPassMatrix, input.width, input.height, captureWidth, captureHeight, isExt)
                AspectMatrix.aspectFitMatrix(secondPassMatrix, captureWidth, captureHeight, blurBufferWidth, blurBufferHeight, false)

                // Blending is off so each pass overwrites its target instead of mixing with old
                // contents.
                GLES20.glDisable(GLES20.GL_BLEND)
                // The caller's framebuffer binding is saved here and restored in finally, so later
                // stages draw into the framebuffer they had bound.
                val previousFramebuffer = IntArray(1)
                GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, previousFramebuffer, 0)
                try {
                    // Pass 1 draws the source into inputTexture at capture size, over an opaque
                    // black clear.
                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, inputFramebuffer)
                    GLES20.glViewport(0, 0, captureWidth, captureHeight)
                    GLES20.glClearColor(0f, 0f, 0f, 1f)
                    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
                    tp?.draw(1f, sourceTexture, input.matrix, firstPassMatrix)

                    // Pass 2 draws the capture downscaled into horizontalTexture, through
                    // verticalFramebuffer.
                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, verticalFramebuffer)
                    GLES20.glViewport(0, 0, blurBufferWidth, blurBufferHeight)
                    GLES20.glClearColor(0f, 0f, 0f, 1f)
                    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
                    texture2DProgram?.draw(1f, inputTexture, identityMatrix, secondPassMatrix)

                    // Each round blurs horizontalTexture horizontally into verticalTexture, then
                    // vertically back into horizontalTexture, so after the loop the result is in
                    // horizontalTexture.
                    repeat(2) {
                        applyBlurPass(bp, blurBufferWidth, blurBufferHeight)
                    }

                    // The final copy goes through the color-grade program from horizontalTexture
                    // into verticalTexture, which becomes outputTexture.
                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, horizontalFramebuffer)
                    GLES20.glViewport(0, 0, blurBufferWidth, blurBufferHeight)
                    cp.draw(horizontalTexture)
                    outputTexture = verticalTexture
                    valid = true
                } catch (e: Exception) {
                    valid = false
                } finally {
                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, previousFramebuffer[0])
                    // The viewport is reset to the full output size for the stages that follow.
                    GLES20.glViewport(0, 0, renderConfig.width, renderConfig.height)
                }
            }
            return input
        }
        valid = false
        return input
    }

    /**
     * Deletes the framebuffers and hands the textures back to the pool instead of deleting them.
     * Zero ids are skipped here and by recycleTexture, so a call before the first allocation makes
     * no GL calls.
     */
    private fun releaseBuffers() {
        if (inputFramebuffer != 0) GLES20.glDeleteFramebuffers(1, intArrayOf(inputFramebuffer), 0)
        if (verticalFramebuffer != 0) GLES20.glDeleteFramebuffers(1, intArrayOf(verticalFramebuffer), 0)
        if (horizontalFramebuffer != 0) GLES20.glDeleteFramebuffers(1, intArrayOf(horizontalFramebuffer), 0)
        texturePool.recycleTexture(inputTexture, TextureDescriptor.TextureType.TEXTURE_2D)
        texturePool.recycleTexture(horizontalTexture, TextureDescriptor.TextureType.TEXTURE_2D)
        texturePool.recycleTexture(verticalTexture, TextureDescriptor.TextureType.TEXTURE_2D)
        inputFramebuffer = 0; inputTexture = 0; verticalFramebuffer = 0
        horizontalFramebuffer = 0; horizontalTexture = 0; verticalTexture = 0
        outputTexture = 0; bufferWidth = 0; bufferHeight = 0
    }

    /**
     * One separable blur round; the offsets 1/width and 1/height step one texel along each axis.
     * The viewport is set only once because both targets have the blur size.
     */
    private fun applyBlurPass(program: BlurPass, width: Int, height: Int) {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, horizontalFramebuffer)
        GLES20.glViewport(0, 0, width, height)
        program.draw(1f / width, 0f, horizontalTexture)
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, verticalFramebuffer)
        program.draw(0f, 1f / height, verticalTexture)
    }

    /**
     * Frees everything this stage created. The next process call recreates programs and buffers
     * lazily.
     */
    override fun release() {
        releaseBuffers()
        blurProgram?.let { GLES20.glDeleteProgram(it.program); GLES20.glDeleteBuffers(2, it.vertexBuffers, 0) }
        blurProgram = null
        copyProgram?.let { GLES20.glDeleteProgram(it.program); GLES20.glDeleteBuffers(2, it.vertexBuffers, 0) }
        copyProgram = null
        texture2DProgram?.release(); texture2DProgram = null
        textureExtProgram?.release(); textureExtProgram = null
    }

    companion object {
        /**
         * Binds the texture, gives it an uninitialized RGBA8 image of the given size, and unbinds
         * it. Filtering and wrap modes come from the pool's setup.
         */
        private fun allocateTexture(texture: Int, width: Int, height: Int) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture)
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height,
                0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null)
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
        }

        /**
         * Attaches the texture as color attachment 0 of a new framebuffer, returns the
         * framebuffer's name, and leaves framebuffer 0 bound.
         */
        private fun createFramebuffer(texture: Int): Int {
            val framebufferIds = IntArray(1)
            GLES20.glGenFramebuffers(1, framebufferIds, 0)
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferIds[0])
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, texture, 0)
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0)
            return framebufferIds[0]
        }
    }
}
