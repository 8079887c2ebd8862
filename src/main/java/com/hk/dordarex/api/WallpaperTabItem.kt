/*
 * Holds one wallpaper tab's id, name and sort value; each field is nullable.
 */
package com.hk.dordarex.api

data class WallpaperTabItem(
    val typeId: Int?,
    val typeName: String?,
    val sort: Int?
)
