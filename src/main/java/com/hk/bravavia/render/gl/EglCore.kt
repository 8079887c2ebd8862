/*
 * Sets up and tears down EGL for OpenGL ES 2 rendering into an Android Surface. EglContext opens
 * the default display, picks an 8-bit-per-channel RGBA ES2 config and creates a context, throwing
 * IllegalStateException at the first step that fails. EglWindowSurface wraps a Surface using that
 * display and config, and makeCurrent binds both. release destroys whatever egl and windowSurface
 * hold in a fixed order: first the surface, then the context, then the thread binding and the
 * display.
 */
package com.hk.bravavia.render.gl

import android.opengl.EGL14
import android.opengl.EGLConfig
import android.opengl.EGLContext
import android.opengl.EGLDisplay
import android.opengl.EGLSurface
import android.view.Surface

class EglCore {

    class EglContext {
        var display: EGLDisplay = EGL14.EGL_NO_DISPLAY
        var context: EGLContext = EGL14.EGL_NO_CONTEXT
        var config: EGLConfig? = null

        init {
            display = EGL14.eglGetDisplay(0)
            if (display == EGL14.EGL_NO_DISPLAY) {
                throw IllegalStateException("Unable to get EGL display")
            }

            val version = IntArray(2)
            // Writes the EGL major version into version[0] and the minor version into version[1].
            if (!EGL14.eglInitialize(display, version, 0, version, 1)) {
                throw IllegalStateException("Unable to initialize EGL")
            }

            val configAttribs = intArrayOf(
                EGL14.EGL_RED_SIZE, 8,
                EGL14.EGL_GREEN_SIZE, 8,
                EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_ALPHA_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL14.EGL_NONE
            )
            val configs = arrayOfNulls<EGLConfig>(1)
            val numConfigs = IntArray(1)
            // Asks for at most one matching config; a call that succeeds but matches none is still
            // treated as failure.
            if (!EGL14.eglChooseConfig(display, configAttribs, 0, configs, 0, 1, numConfigs, 0)
                || numConfigs[0] <= 0
            ) {
                throw IllegalStateException("Unable to choose EGL config")
            }
            config = configs[0]

            // Client version 2 matches the ES2 renderable bit requested in the config.
            val contextAttribs = intArrayOf(
                EGL14.EGL_CONTEXT_CLIENT_VERSION, 2,
                EGL14.EGL_NONE
            )
            context =
                EGL14.eglCreateContext(display, config, EGL14.EGL_NO_CONTEXT, contextAttribs, 0)
            if (context == EGL14.EGL_NO_CONTEXT) {
                throw IllegalStateException("Unable to create EGL context")
            }
        }
    }

    class EglWindowSurface(
        val egl: EglContext,
        androidSurface: Surface
    ) {
        /**
         * Mutable so release can replace it with EGL_NO_SURFACE once destroyed, marking it as
         * gone.
         */
        var surface: EGLSurface

        init {
            val surfaceAttribs = intArrayOf(EGL14.EGL_NONE)
            surface = EGL14.eglCreateWindowSurface(
                egl.display,
                egl.config,
                androidSurface,
                surfaceAttribs,
                0
            )
            if (surface == EGL14.EGL_NO_SURFACE) {
                throw IllegalStateException("Unable to create window surface")
            }
        }

        fun makeCurrent() {
            // Binds this surface for both drawing and reading on the calling thread, so later GL
            // calls there target it.
            if (!EGL14.eglMakeCurrent(egl.display, surface, surface, egl.context)) {
                throw IllegalStateException("Unable to make EGL context current")
            }
        }
    }

    /**
     * Either may be null; release handles each case.
     */
    var egl: EglContext? = null
    var windowSurface: EglWindowSurface? = null

    fun release() {
        // 1. 先销毁 surface (如果存在)
        windowSurface?.let {
            if (it.surface != EGL14.EGL_NO_SURFACE) {
                EGL14.eglDestroySurface(it.egl.display, it.surface)
                it.surface = EGL14.EGL_NO_SURFACE
            }
        }
        windowSurface = null

        // 2. 然后销毁 EGL 上下文
        egl?.let {
            if (it.display != EGL14.EGL_NO_DISPLAY) {
                // Unbinds the context from this thread first, so eglDestroyContext can free it
                // rather than wait for it to stop being current.
                EGL14.eglMakeCurrent(
                    it.display,
                    EGL14.EGL_NO_SURFACE,
                    EGL14.EGL_NO_SURFACE,
                    EGL14.EGL_NO_CONTEXT
                )
                if (it.context != EGL14.EGL_NO_CONTEXT) {
                    EGL14.eglDestroyContext(it.display, it.context)
                }
                // 释放当前线程与 EGL 的绑定关系
                EGL14.eglReleaseThread()
                // 终止 EGL display 连接
                EGL14.eglTerminate(it.display)
            }
            // Resetting the fields and nulling egl turn a second release into a no-op.
            it.display = EGL14.EGL_NO_DISPLAY
            it.context = EGL14.EGL_NO_CONTEXT
            it.config = null
        }
        egl = null
    }
}
