/*
 * Tracks one stream's sent and acknowledged totals under the instance lock. Checks run after both
 * additions, so update(sent = 5, acked = 5) on a new counter passes, while negative deltas or
 * acked exceeding sent throw IllegalStateException.
 */
package app.flowcontrol

class WindowCounter(val streamId: Int) {
    private var total: Long = 0
    private var acknowledged: Long = 0

    val unacknowledged: Long
        @Synchronized get() = total - acknowledged

    @Synchronized
    fun update(sent: Long = 0, acked: Long = 0) {
        check(sent >= 0)
        check(acked >= 0)
        total += sent
        acknowledged += acked
        check(acknowledged <= total)
    }

    override fun toString(): String =
        "WindowCounter(streamId=$streamId, total=$total, acknowledged=$acknowledged, unacknowledged=$unacknowledged)"
}
