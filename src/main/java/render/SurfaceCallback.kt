package render

import android.view.SurfaceHolder

/**
 * Tells [view] when its surface comes and goes.
 */
class SurfaceCallback(private val view: SurfaceRenderView) : SurfaceHolder.Callback {

    override fun surfaceCreated(holder: SurfaceHolder) {
        view.surfaceAvailable = true
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) = Unit

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        view.surfaceAvailable = false
    }
}
