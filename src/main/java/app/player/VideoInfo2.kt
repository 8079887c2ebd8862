package app.player

/** A video to play in a player view, with the cover shown until it starts. */
data class VideoInfo2(val videoUrl: String, val coverUrl: String?)
