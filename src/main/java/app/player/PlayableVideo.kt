package app.player

/** A video to play in a player view, with the cover shown until it starts. */
data class PlayableVideo(val videoUrl: String, val coverUrl: String?)
