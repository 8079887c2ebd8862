/*
 * Keeps the latest breadcrumbs in memory, each stamped at add time, and drops the oldest once the
 * cap is reached. All changes to the deque happen under one lock.
 */
package app.apm

/** 内联 APM 的本地 breadcrumb 环形缓冲（最多 80 条，先进先出）。 */
internal class BreadcrumbBuffer {
    private val lock = Any()
    /**
     * Starts with zero capacity and grows on demand, up to MAX_BREADCRUMBS entries.
     */
    private val buffer = ArrayDeque<Breadcrumb>(0)

    fun add(tag: String?, text: String) {
        val breadcrumb = Breadcrumb(
            timestampMs = System.currentTimeMillis(),
            tag = tag,
            text = text
        )
        synchronized(lock) {
            // Example: with 80 entries held, the 81st add first evicts the oldest, so the size
            // stays at 80.
            if (buffer.size >= MAX_BREADCRUMBS) {
                buffer.removeFirst()
            }
            buffer.addLast(breadcrumb)
        }
    }

    companion object {
        private const val MAX_BREADCRUMBS = 80
    }
}
