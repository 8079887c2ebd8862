package contract

import app.media.MediaData

/**
 * Receives media from a strategy: [applyMedia] shows it, [storeMedia] only prepares it.
 */
interface StrategyListener {
    fun storeMedia(mediaData: MediaData)
    fun applyMedia(media: MediaData)
}
