/*
 * Draws a texture onto a full-screen quad and regrades each pixel. It raises saturation, applies
 * contrast around mid-grey plus a brightness lift, adds per-pixel noise, blends toward white, and
 * clamps to 0..1 while keeping the source alpha. The grading amounts are fixed constants set in
 * draw on every call. The program comes from BlurPass.BlurShaders, so it shares BlurPass's vertex
 * shader, identity matrices and quad layout. The quad data lives in the companion and is copied
 * into each instance's own buffers in init, which needs a current GL context.
 */
package com.hk.bravavia.render.gl

import android.opengl.GLES20
import android.opengl.Matrix
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer

class ColorGradePass {
    val vertexBuffers = IntArray(2)
    /**
     * Saturation above 1 pushes channels away from luma, so they can leave 0..1; only the final
     * clamp brings them back, after noise and tint. hash yields a value in [0,1), so subtracting
     * 0.5 centers the noise on zero.
     */
    val program = BlurPass.BlurShaders.createProgram(
        """
            precision mediump float;
            varying vec2 vTextureCoord;
            uniform sampler2D uTexture;
            uniform float uSaturation;
            uniform float uBrightness;
            uniform float uContrast;
            uniform vec4 uTint;
            uniform float uNoiseAmount;

            float hash(vec2 p) {
                return fract(sin(dot(p, vec2(12.9898, 78.233))) * 43758.5453);
            }

            void main() {
                vec4 c = texture2D(uTexture, vTextureCoord);
                float luma = dot(c.rgb, vec3(0.2126, 0.7152, 0.0722));
                vec3 color = mix(vec3(luma), c.rgb, uSaturation);
                color = (color - 0.5) * uContrast + 0.5 + uBrightness;
                color += (hash(vTextureCoord * 512.0) - 0.5) * uNoiseAmount;
                color = mix(color, uTint.rgb, uTint.a);
                gl_FragColor = vec4(clamp(color, 0.0, 1.0), c.a);
            }
        """
    )

    private val aPositionLocation = GLES20.glGetAttribLocation(program, "aPosition")
    private val aTextureCoordLocation = GLES20.glGetAttribLocation(program, "aTextureCoord")
    private val uTextureMatrixLocation = GLES20.glGetUniformLocation(program, "uTextureMatrix")
    private val uMvpMatrixLocation = GLES20.glGetUniformLocation(program, "uMvpMatrix")
    private val uTextureLocation = GLES20.glGetUniformLocation(program, "uTexture")
    private val uSaturationLocation = GLES20.glGetUniformLocation(program, "uSaturation")
    private val uBrightnessLocation = GLES20.glGetUniformLocation(program, "uBrightness")
    private val uContrastLocation = GLES20.glGetUniformLocation(program, "uContrast")
    private val uTintLocation = GLES20.glGetUniformLocation(program, "uTint")
    private val uNoiseAmountLocation = GLES20.glGetUniformLocation(program, "uNoiseAmount")

    /**
     * Kept at identity, as in BlurPass, and uploaded on every draw.
     */
    private val textureMatrix = FloatArray(16)
    private val mvpMatrix = FloatArray(16)

    init {
        // The shared companion buffers are only read here; each instance owns its two buffer
        // objects.
        GLES20.glGenBuffers(2, vertexBuffers, 0)

        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vertexBuffers[0])
        GLES20.glBufferData(
            GLES20.GL_ARRAY_BUFFER,
            quadVertices.capacity() * Float.SIZE_BYTES,
            quadVertices,
            GLES20.GL_STATIC_DRAW
        )

        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vertexBuffers[1])
        GLES20.glBufferData(
            GLES20.GL_ARRAY_BUFFER,
            quadTexCoords.capacity() * Float.SIZE_BYTES,
            quadTexCoords,
            GLES20.GL_STATIC_DRAW
        )
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0)

        Matrix.setIdentityM(textureMatrix, 0)
        Matrix.setIdentityM(mvpMatrix, 0)
    }

    fun draw(textureId: Int) {
        GLES20.glUseProgram(program)

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId)
        GLES20.glUniform1i(uTextureLocation, 0)
        GLES20.glUniformMatrix4fv(uTextureMatrixLocation, 1, false, textureMatrix, 0)
        GLES20.glUniformMatrix4fv(uMvpMatrixLocation, 1, false, mvpMatrix, 0)
        // Traced for mid-grey 0.5: luma is 0.5, so saturation leaves it unchanged. Contrast and
        // brightness give (0.5-0.5)*0.94+0.5+0.04 = 0.54, noise shifts that by at most ±0.0125,
        // and the white tint gives 0.54*0.91+0.09 ≈ 0.58.
        GLES20.glUniform1f(uSaturationLocation, 1.55f)
        GLES20.glUniform1f(uBrightnessLocation, 0.04f)
        GLES20.glUniform1f(uContrastLocation, 0.94f)
        // Tint alpha 0.09 blends 9% of white into every pixel; the tint RGB matters only through
        // that alpha.
        GLES20.glUniform4f(uTintLocation, 1.0f, 1.0f, 1.0f, 0.09f)
        // (hash-0.5)*0.025 keeps the noise within ±0.0125 per channel.
        GLES20.glUniform1f(uNoiseAmountLocation, 0.025f)

        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vertexBuffers[0])
        GLES20.glEnableVertexAttribArray(aPositionLocation)
        GLES20.glVertexAttribPointer(
            aPositionLocation,
            2,
            GLES20.GL_FLOAT,
            false,
            0,
            0
        )

        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vertexBuffers[1])
        GLES20.glEnableVertexAttribArray(aTextureCoordLocation)
        GLES20.glVertexAttribPointer(
            aTextureCoordLocation,
            2,
            GLES20.GL_FLOAT,
            false,
            0,
            0
        )

        // Same strip as BlurPass: two triangles cover the viewport, and the coordinate order flips
        // the texture vertically.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)

        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
    }

    class Placeholder

    private companion object {
        /**
         * Built once and shared by every instance; the 8 floats are four 2D corners.
         */
        private val quadVertices: FloatBuffer =
            ByteBuffer.allocateDirect(8 * Float.SIZE_BYTES)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer()
                .apply {
                    put(floatArrayOf(-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f))
                    position(0)
                }

        /**
         * Top corners sample v=0 and bottom corners v=1, matching BlurPass.
         */
        private val quadTexCoords: FloatBuffer =
            ByteBuffer.allocateDirect(8 * Float.SIZE_BYTES)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer()
                .apply {
                    put(floatArrayOf(0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f))
                    position(0)
                }
    }
}
