/*
 * Decides whether a width and height are supported. Non-positive dimensions never are, and a size
 * recorded in CollectedSizes always is. Otherwise, portrait and square sizes pass, and landscape
 * sizes pass only up to about 2:1.
 */
package app.cache

object SizeSupport {

    /**
     * 判断某个尺寸是否支持
     */
    fun isSupportedSize(width: Int, height: Int): Boolean {
        if (width <= 0 || height <= 0) {
            return false
        }
        val snapshot = synchronized(CollectedSizes.lock) {
            CollectedSizes.sizes.toSet()
        }
        if (snapshot.isNotEmpty() && snapshot.any { it.width == width && it.height == height }) {
            return true
        }
        if (width >= height) {
            val ratio = width.toFloat() / height
            // For example, 2160x1080 gives 2.0 and passes, while 2400x1080 gives about 2.22 and
            // fails.
            return ratio <= 2.01f
        }
        return true
    }
}
