/*
 * Immutable event value carrying an image id and its collected flag.
 */
package app.event

data class ImageCollectedChangedEvent(@JvmField val imageId: Int, val isCollect: Boolean)
