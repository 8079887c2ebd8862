/*
 * Released image IDs packed into one string, plus a size count.
 */
package app.wallpaper.album

data class ReleaseImageResult(val ids: String, val size: Int)
