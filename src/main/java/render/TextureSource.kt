package render

import com.hk.bravavia.render.gl.pipeline.TextureDescriptor

/**
 * Gives the texture the effect chain starts from, or null while there is none.
 */
interface TextureSource {
    fun acquireTexture(): TextureDescriptor?
}
