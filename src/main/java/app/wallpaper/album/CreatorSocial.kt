/*
 * Holds a creator's social platform and profile URL, both trimmed by the mapper.
 */
package app.wallpaper.album

data class CreatorSocial(
    val platform: String,
    val url: String
)
