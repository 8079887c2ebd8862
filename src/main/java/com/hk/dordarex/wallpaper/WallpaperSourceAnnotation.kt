/*
 * Marker annotation with source retention, absent from compiled classes.
 */
package com.hk.dordarex.wallpaper

@Retention(AnnotationRetention.SOURCE)
annotation class WallpaperSourceAnnotation
