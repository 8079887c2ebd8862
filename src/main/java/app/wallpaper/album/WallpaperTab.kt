/*
 * Describes one wallpaper tab with its type id, name and sort value.
 */
package app.wallpaper.album

data class WallpaperTab(val typeId: Int, val typeName: String, val sort: Int)
