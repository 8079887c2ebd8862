/*
 * Wraps a list of wallpaper album details as a single result value.
 */
package app.wallpaper.album

data class AlbumListResult(
    val albumList: List<WallpaperAlbumDetails>
)
