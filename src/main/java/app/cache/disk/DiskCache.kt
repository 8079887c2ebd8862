/*
 * Defines a cache type whose companion, when it initializes, reads s_2.d and passes two header
 * strings to s_2.a_2.b. Its inner source cannot be read.
 */
package app.cache.disk

import okhttp3.internal.concurrent.a_2
import okio.Buffer
import okio.Source
import okio.Timeout
import okio.s_2

class DiskCache : a_2 {
    companion object {
        init {
            s_2.d
            s_2.a_2.b("OkHttp cache v1\n")
            s_2.a_2.b("OkHttp DIRTY :(\n")
        }
    }

    /**
     * Any read throws IllegalStateException, timeout returns null and close does nothing.
     */
    inner class UnreadableSource : Source {
        override fun read(sink: Buffer, byteCount: Long): Long {
            throw IllegalStateException("Check failed.")
        }

        override fun timeout(): Timeout = noTimeout()

        // Hands back null without a runtime check: this source keeps no timeout.
        @Suppress("UNCHECKED_CAST")
        private fun <T> noTimeout(): T = null as T

        override fun close() {}
    }
}
