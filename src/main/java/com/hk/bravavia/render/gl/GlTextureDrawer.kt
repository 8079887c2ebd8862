/*
 * Draws one texture as a full-screen quad with a fixed GL program. The constructor picks the
 * texture type, external OES or 2D. It compiles matching vertex and fragment shaders, links them
 * and looks up attribute and uniform locations. It then uploads the quad positions and texture
 * coordinates into two static VBOs. draw binds the program, texture unit 0, the uniforms and both
 * buffers, then issues a four-vertex triangle strip. All calls need a current GL context on the
 * calling thread: construct first, then draw, then release after the last draw.
 */
package com.hk.bravavia.render.gl

import android.opengl.GLES11Ext
import android.opengl.GLES20
import com.hk.bravavia.render.gl.pipeline.TextureDescriptor.TextureType
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Low-level GL texture drawing — compiles shaders, manages geometry.
 *
 * This is the "how to draw" layer. It compiles vertex/fragment shaders
 * (either 2D or OES), binds VBOs for a full-screen quad, and draws textures.
 */
class GlTextureDrawer(textureType: TextureType) {

    /**
     * TEXTURE_EXT selects the external OES target; every other type binds as GL_TEXTURE_2D, and
     * the fragment shader choice below follows the same split.
     */
    private val textureTarget = when (textureType) {
        TextureType.TEXTURE_EXT -> GLES11Ext.GL_TEXTURE_EXTERNAL_OES
        else -> GLES20.GL_TEXTURE_2D
    }

    private val programHandle: Int
    private val positionLocation: Int
    private val texCoordLocation: Int
    private val textureMatrixLocation: Int
    private val mvpMatrixLocation: Int
    private val textureLocation: Int
    private val alphaLocation: Int
    private val vertexBuffers: IntArray

    init {
        val vertexShader = """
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

        // Both variants pass the sampled color through unchanged when uAlpha is at least 0.999.
        // Below that, the texture's own alpha is replaced: uAlpha 0.5 outputs c.rgb with alpha
        // 0.5. The OES variant needs the extension directive to declare samplerExternalOES.
        val fragmentShader = when (textureType) {
            TextureType.TEXTURE_EXT -> """
            #extension GL_OES_EGL_image_external : require
            precision mediump float;
            varying vec2 vTextureCoord;
            uniform samplerExternalOES uTexture;
            uniform float uAlpha;
            void main() {
                vec4 c = texture2D(uTexture, vTextureCoord);
                gl_FragColor = uAlpha >= 0.999 ? c : vec4(c.rgb, uAlpha);
            }
        """
            else -> """
            precision mediump float;
            varying vec2 vTextureCoord;
            uniform sampler2D uTexture;
            uniform float uAlpha;
            void main() {
                vec4 c = texture2D(uTexture, vTextureCoord);
                gl_FragColor = uAlpha >= 0.999 ? c : vec4(c.rgb, uAlpha);
            }
        """
        }

        val vs = ShaderCompiler.compileShader(GLES20.GL_VERTEX_SHADER, vertexShader)
        val fs = ShaderCompiler.compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader)

        val p = GLES20.glCreateProgram()
        GLES20.glAttachShader(p, vs)
        GLES20.glAttachShader(p, fs)
        GLES20.glLinkProgram(p)
        val linkStatus = IntArray(1)
        GLES20.glGetProgramiv(p, GLES20.GL_LINK_STATUS, linkStatus, 0)
        // A failed link throws with the driver's info log, so construction never yields a drawer
        // holding an unlinked program.
        if (linkStatus[0] != GLES20.GL_TRUE) {
            val log = GLES20.glGetProgramInfoLog(p)
            throw IllegalStateException("Could not link program: $log")
        }
        // Linked shaders are only flagged for deletion; they stay attached and usable until the
        // program itself is deleted.
        GLES20.glDeleteShader(vs)
        GLES20.glDeleteShader(fs)

        programHandle = p
        // Locations are read once here and reused by every draw; a name absent from the linked
        // program yields -1.
        positionLocation = GLES20.glGetAttribLocation(p, "aPosition")
        texCoordLocation = GLES20.glGetAttribLocation(p, "aTextureCoord")
        textureMatrixLocation = GLES20.glGetUniformLocation(p, "uTextureMatrix")
        mvpMatrixLocation = GLES20.glGetUniformLocation(p, "uMvpMatrix")
        textureLocation = GLES20.glGetUniformLocation(p, "uTexture")
        alphaLocation = GLES20.glGetUniformLocation(p, "uAlpha")

        // Create full-screen quad geometry
        val vertices = floatArrayOf(-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f)
        // Each float takes 4 bytes, so the 8 position floats need 32 bytes of direct, native-order
        // memory that GL can read.
        val vBuf = ByteBuffer.allocateDirect(vertices.size * 4)
            .order(ByteOrder.nativeOrder())
            .asFloatBuffer()
        vBuf.put(vertices).position(0)

        // Coordinates pair with the vertices in order, so clip-space (-1,-1) samples (0,1) and
        // (-1,1) samples (0,0), flipping v against clip y before the texture matrix applies.
        val texCoords = floatArrayOf(0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f)
        val tBuf = ByteBuffer.allocateDirect(texCoords.size * 4)
            .order(ByteOrder.nativeOrder())
            .asFloatBuffer()
        tBuf.put(texCoords).position(0)

        vertexBuffers = IntArray(2)
        GLES20.glGenBuffers(2, vertexBuffers, 0)
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vertexBuffers[0])
        // capacity() counts floats, so multiplying by 4 gives the byte size, 32 for each buffer.
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, vBuf.capacity() * 4, vBuf, GLES20.GL_STATIC_DRAW)
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vertexBuffers[1])
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, tBuf.capacity() * 4, tBuf, GLES20.GL_STATIC_DRAW)
        // The array buffer is unbound so these VBOs are not left as the current binding for other
        // GL code.
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0)
    }

    /**
     * Draw a texture with the given parameters.
     */
    fun draw(alpha: Float, textureId: Int, textureMatrix: FloatArray, mvpMatrix: FloatArray) {
        // Matrices are read as column-major 4x4 arrays because transpose is false; each call
        // resets all uniforms, so no state carries over between draws.
        GLES20.glUseProgram(programHandle)
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glBindTexture(textureTarget, textureId)
        GLES20.glUniform1i(textureLocation, 0)
        // Clamping turns 1.3 into 1, so the shader passes the texture color through, and turns
        // -0.2 into 0.
        GLES20.glUniform1f(alphaLocation, alpha.coerceIn(0f, 1f))
        GLES20.glUniformMatrix4fv(textureMatrixLocation, 1, false, textureMatrix, 0)
        GLES20.glUniformMatrix4fv(mvpMatrixLocation, 1, false, mvpMatrix, 0)

        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vertexBuffers[0])
        GLES20.glEnableVertexAttribArray(positionLocation)
        // Two floats per vertex, tightly packed from offset 0 of the buffer bound at this moment,
        // which the attribute keeps.
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 0, 0)

        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vertexBuffers[1])
        GLES20.glEnableVertexAttribArray(texCoordLocation)
        GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 0, 0)

        // Four vertices as a strip form two triangles covering the whole quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)

        // Buffer and texture are unbound afterwards, while the attribute arrays stay enabled and
        // the program stays in use.
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0)
        GLES20.glBindTexture(textureTarget, 0)
    }

    /**
     * Release GL resources (program and buffers).
     */
    fun release() {
        // After this both handles are gone, so draw must not be called again.
        GLES20.glDeleteProgram(programHandle)
        GLES20.glDeleteBuffers(2, vertexBuffers, 0)
    }

    /**
     * Shader compilation utility.
     */
    object ShaderCompiler {
        /**
         * Returns a compiled shader handle or throws with the info log when compilation fails.
         */
        fun compileShader(type: Int, source: String): Int {
            val shader = GLES20.glCreateShader(type)
            GLES20.glShaderSource(shader, source)
            GLES20.glCompileShader(shader)

            // Check compilation
            val compileStatus = IntArray(1)
            GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compileStatus, 0)
            if (compileStatus[0] != GLES20.GL_TRUE) {
                val log = GLES20.glGetShaderInfoLog(shader)
                throw IllegalStateException("Could not compile shader: $log")
            }
            return shader
        }
    }
}
