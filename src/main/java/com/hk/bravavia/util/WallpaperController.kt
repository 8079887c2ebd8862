/*
 * Declares the start, active-toggle and stop contract for screen-state controllers.
 */
package com.hk.bravavia.util

interface WallpaperController {
    fun start()
    fun setActive(active: Boolean)
    fun stop()
}
