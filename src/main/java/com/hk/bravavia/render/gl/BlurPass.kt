/*
 * Draws a texture onto a full-screen quad and averages five samples along one direction: the
 * center texel plus samples one and two texel steps to each side, weighted by the constants in the
 * fragment shader. The step vector passed to draw sets the direction and spacing, so each draw
 * blurs along one axis only. The constructor compiles the program and uploads the quad into two
 * vertex buffers. The constructor and draw must both run on a thread with a current GL context.
 * BlurShaders holds the buffer and shader helpers, and ColorGradePass builds its program with them
 * too.
 */
package com.hk.bravavia.render.gl

import android.opengl.GLES20
import android.opengl.Matrix
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer

class BlurPass {
    /**
     * Two buffer names: index 0 holds clip-space positions and index 1 holds texture coordinates.
     */
    val vertexBuffers = IntArray(2)
    val program = BlurShaders.createProgram(
        """
            precision mediump float;
            varying vec2 vTextureCoord;
            uniform sampler2D uTexture;
            uniform vec2 uTexelStep;
            void main() {
                vec4 c = texture2D(uTexture, vTextureCoord) * 0.227027;
                c += texture2D(uTexture, vTextureCoord + uTexelStep * 1.0) * 0.1945946;
                c += texture2D(uTexture, vTextureCoord - uTexelStep * 1.0) * 0.1945946;
                c += texture2D(uTexture, vTextureCoord + uTexelStep * 2.0) * 0.1216216;
                c += texture2D(uTexture, vTextureCoord - uTexelStep * 2.0) * 0.1216216;
                gl_FragColor = c;
            }
        """
    )

    /**
     * Locations are looked up once after linking; a name the linked program lacks yields -1, and
     * GL ignores uniform uploads to -1.
     */
    private val aPositionLocation = GLES20.glGetAttribLocation(program, "aPosition")
    private val aTextureCoordLocation = GLES20.glGetAttribLocation(program, "aTextureCoord")
    private val uTextureMatrixLocation = GLES20.glGetUniformLocation(program, "uTextureMatrix")
    private val uMvpMatrixLocation = GLES20.glGetUniformLocation(program, "uMvpMatrix")
    private val uTextureLocation = GLES20.glGetUniformLocation(program, "uTexture")
    private val uTexelStepLocation = GLES20.glGetUniformLocation(program, "uTexelStep")

    /**
     * Both matrices stay at identity; draw uploads them each time so the shared vertex shader
     * passes positions and coordinates through unchanged.
     */
    private val textureMatrix = FloatArray(16)
    private val mvpMatrix = FloatArray(16)

    init {
        // Strip order is bottom-left, bottom-right, top-left, top-right. The bottom corners sample
        // v=1 and the top corners v=0, so the texture is drawn flipped vertically.
        val quadVertices = BlurShaders.toFloatBuffer(floatArrayOf(-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f))
        val quadTexCoords = BlurShaders.toFloatBuffer(floatArrayOf(0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f))

        GLES20.glGenBuffers(2, vertexBuffers, 0)

        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vertexBuffers[0])
        // Size in bytes is 8 floats × 4 = 32.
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
        // Resetting GL_ARRAY_BUFFER to 0 keeps later client-side attribute pointers from being
        // read as offsets into this buffer.
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0)

        Matrix.setIdentityM(textureMatrix, 0)
        Matrix.setIdentityM(mvpMatrix, 0)
    }

    /**
     * texelStepX and texelStepY are texture-coordinate offsets per tap. For example, (1/1080f, 0f)
     * on a 1080-wide texture spaces taps one texel apart horizontally and reaches two texels on
     * each side of every pixel.
     */
    fun draw(
        texelStepX: Float,
        texelStepY: Float,
        textureId: Int
    ) {
        GLES20.glUseProgram(program)

        // Binds the input to unit 0 and points uTexture at that unit.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId)
        GLES20.glUniform1i(uTextureLocation, 0)
        GLES20.glUniformMatrix4fv(uTextureMatrixLocation, 1, false, textureMatrix, 0)
        GLES20.glUniformMatrix4fv(uMvpMatrixLocation, 1, false, mvpMatrix, 0)
        GLES20.glUniform2f(uTexelStepLocation, texelStepX, texelStepY)

        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vertexBuffers[0])
        GLES20.glEnableVertexAttribArray(aPositionLocation)
        // Offset 0 into the bound buffer, two tightly packed floats per vertex; the vec4
        // attributes get z=0 and w=1 from GL defaults.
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

        // Four strip vertices form two triangles that cover the viewport.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)

        // Attribute arrays stay enabled after the draw; only the buffer and texture bindings are
        // reset.
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
    }

    object BlurShaders {
        /**
         * Direct, native-order storage lets GL read the floats. Position is reset to 0 because put
         * advances it and GL reads from the current position.
         */
        fun toFloatBuffer(values: FloatArray): FloatBuffer {
            return ByteBuffer.allocateDirect(values.size * Float.SIZE_BYTES)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer()
                .also {
                    it.put(values)
                    it.position(0)
                }
        }

        /**
         * Every program gets this same vertex shader, so a fragment shader passed here must read
         * its coordinates from vTextureCoord.
         */
        fun createProgram(fragmentShader: String): Int {
            val vertexShader = compileShader(
                GLES20.GL_VERTEX_SHADER,
                """
            attribute vec4 aPosition;
            attribute vec4 aTextureCoord;
            uniform mat4 uTextureMatrix;
            uniform mat4 uMvpMatrix;
            varying vec2 vTextureCoord;
            void main() {
                gl_Position = uMvpMatrix * aPosition;
                vTextureCoord = (uTextureMatrix * aTextureCoord).xy;
            }
        """
            )
            val fragment = compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader)
            val program = GLES20.glCreateProgram()
            GLES20.glAttachShader(program, vertexShader)
            GLES20.glAttachShader(program, fragment)
            GLES20.glLinkProgram(program)

            val status = IntArray(1)
            GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0)
            // A link failure throws IllegalStateException carrying the program info log.
            check(status[0] == GLES20.GL_TRUE) {
                "Blur program link failed: ${GLES20.glGetProgramInfoLog(program)}"
            }

            // Deleting after linking only flags the shaders; GL frees them when the program is
            // deleted.
            GLES20.glDeleteShader(vertexShader)
            GLES20.glDeleteShader(fragment)
            return program
        }

        fun compileShader(type: Int, source: String): Int {
            val shader = GLES20.glCreateShader(type)
            GLES20.glShaderSource(shader, source)
            GLES20.glCompileShader(shader)

            val status = IntArray(1)
            GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0)
            // A compile failure throws with the shader log. On success, the caller must attach and
            // later delete the returned handle, as createProgram does.
            check(status[0] == GLES20.GL_TRUE) {
                "Blur shader compile failed: ${GLES20.glGetShaderInfoLog(shader)}"
            }

            return shader
        }
    }

}
