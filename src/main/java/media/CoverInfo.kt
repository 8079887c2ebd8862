package media

/** The cover image shown over a player view before its video starts. */
data class CoverInfo(val url: String?)
