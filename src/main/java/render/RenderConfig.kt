package render

import android.opengl.Matrix
import com.hk.bravavia.data.model.ScaleType

/**
 * Settings shared by the render stages of one frame: viewport size, scale type, the vertex matrix
 * the scale stage writes, and the fade state.
 */
class RenderConfig {
    var width = 0
    var height = 0
    var scaleType = ScaleType.CENTER_CROP
    val matrix = FloatArray(16).apply { Matrix.setIdentityM(this, 0) }
    var preserveAspect = false
    var alpha = 1f
    /** Blur mode: the blurred copy is drawn over the input, faded in by [alpha]. */
    val animating: Boolean get() = preserveAspect
}
