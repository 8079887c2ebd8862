/*
 * Wraps a Java Stream as a Flow that may be collected only once, guarded by an atomic flag.
 */
package kotlinx.coroutines.stream

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater
import java.util.stream.Stream
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class StreamFlow<T>(private val stream: Stream<T>) : Flow<T> {

    @Volatile
    private var `consumed$volatile`: Int = 0

    override suspend fun collect(collector: FlowCollector<T>) {
        // The compare-and-set from 0 to 1 lets exactly one collector through, so a second collect,
        // even a concurrent one, throws.
        if (!consumedUpdater.compareAndSet(this, 0, 1)) {
            throw IllegalStateException("Stream.consumeAsFlow can be collected only once")
        }
        try {
            for (value in stream.iterator()) {
                collector.emit(value)
            }
        } finally {
            // Closes the stream whether emission completes, fails or is cancelled.
            stream.close()
        }
    }

    companion object {
        val consumedUpdater = AtomicIntegerFieldUpdater.newUpdater(StreamFlow::class.java, "consumed\$volatile")
    }
}
