package app.wallpaper.album

/**
 * status is a raw Int; no allowed values are enforced here.
 */
data class AlbumSunsetInfo(
    /**
     * 状态
     */
    val status: Int,
    val wishCount: Long,
    /**
     * 描述
     */
    val description: String
)

/** The album with [sunset] in place of its sunset info (for Java callers, which lack copy's defaults). */
fun WallpaperAlbumDetails.withSunset(sunset: AlbumSunsetInfo?): WallpaperAlbumDetails = copy(sunset = sunset)
