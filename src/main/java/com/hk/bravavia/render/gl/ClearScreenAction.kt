/*
 * Clears the current GL surface's color buffer to opaque black each time the action is invoked.
 */
package com.hk.bravavia.render.gl

import android.opengl.GLES20

internal class ClearScreenAction(private val receiver: GlWallpaperRenderer) : () -> Unit {
    override fun invoke() {
        GLES20.glClearColor(0f, 0f, 0f, 1f)
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
    }
}
