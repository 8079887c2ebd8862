/*
 * Immutable event value carrying an album id, its subscription flag and tip text.
 */
package app.event

data class AlbumChangedEvent(@JvmField val id: Int, val isSubscribed: Boolean, val updateTip: String)
