package effects

import com.hk.bravavia.render.gl.pipeline.BlurStage
import com.hk.bravavia.render.gl.pipeline.OutputStage
import com.hk.bravavia.render.gl.pipeline.TexturePool
import com.hk.bravavia.render.gl.pipeline.TextureScaleStage
import render.RenderConfig
import render.RenderStage
import render.TextureSource

/**
 * The wallpaper's render stages in drawing order (scale, blur, output) with the texture source they
 * start from and their shared config.
 */
class EffectChain(texturePool: TexturePool) {
    val config = RenderConfig()
    var source: TextureSource? = null
    val effects: List<RenderStage>

    init {
        val blurStage = BlurStage(texturePool)
        effects = listOf(TextureScaleStage(), blurStage, OutputStage(blurStage))
    }
}
