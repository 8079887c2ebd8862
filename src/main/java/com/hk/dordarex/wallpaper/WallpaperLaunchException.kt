/*
 * Failure raised by the launch chain, carrying its error code.
 */
package com.hk.dordarex.wallpaper

class WallpaperLaunchException(override val message: String, val errorCode: Int) : RuntimeException(message)
