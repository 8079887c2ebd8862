package render

import com.hk.bravavia.render.gl.pipeline.TextureDescriptor

/**
 * One step of the GL effect chain: takes the previous step's texture and returns the one the next
 * step gets.
 */
interface RenderStage {
    fun process(input: TextureDescriptor?, renderConfig: RenderConfig): TextureDescriptor?
    fun release()
}
