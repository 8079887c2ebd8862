/*
 * Declares an empty class, with no members, state or behavior of its own.
 */
package com.hk.dordarex.wallpaper.interceptor

class WallpaperInterceptorsHolder
