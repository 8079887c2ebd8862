/*
 * Keeps an insertion-ordered, in-memory set of accepted sizes, loaded once from private shared
 * preferences as "WxH" strings. recordSize adds a size and writes the whole set back. The set is
 * public and guarded by the public lock, which SizeSupport also takes when copying it.
 */
package app.cache

import android.content.Context
import android.content.SharedPreferences
import android.util.Size
import androidx.core.content.edit
import app.base.ApplicationHolder
import config.notifyRemoteSyncBroadcast

private const val KEY_COLLECTED_SIZES = "collected_sizes"

object CollectedSizes {

    /**
     * 保护已接受尺寸集合的锁
     */
    val lock = Any()

    private val prefs: SharedPreferences by lazy {
        ApplicationHolder.getApplication().getSharedPreferences(KEY_COLLECTED_SIZES, Context.MODE_PRIVATE)
    }

    /**
     * 已接受的尺寸集合
     */
    val sizes = run {
        // Stored entries that fail to parse are dropped silently, for example "1080x0" or "abc".
        val stored = prefs.getStringSet(KEY_COLLECTED_SIZES, emptySet()).orEmpty()
        stored.mapNotNull { it.toSize() }.toCollection(LinkedHashSet())
    }

    private fun String.toSize(): Size? {
        // With limit 2, "10x20x30" splits into "10" and "20x30". The second part fails
        // toIntOrNull, so the entry is rejected.
        val parts = split("x", limit = 2)
        if (parts.size != 2) {
            return null
        }

        val width = parts[0].toIntOrNull() ?: return null
        val height = parts[1].toIntOrNull() ?: return null
        if (width <= 0 || height <= 0) {
            return null
        }

        return Size(width, height)
    }

    /**
     * 记录已接受的尺寸并持久化（异步写入）
     */
    fun recordSize(width: Int, height: Int) {
        if (width <= 0 || height <= 0) {
            return
        }
        val key = Size(width, height)
        val snapshot: Set<Size>
        synchronized(lock) {
            // A duplicate size returns here, before any preference write or broadcast.
            if (!sizes.add(key)) {
                return
            }
            // The copy is taken inside the lock, so the write serializes a consistent set without
            // holding the lock during preference I/O.
            snapshot = sizes.toSet()
        }
        // The core-ktx edit commits with apply by default, so the disk write happens
        // asynchronously.
        prefs.edit {
            val values = snapshot.map { "${it.width}x${it.height}" }.toSet()
            putStringSet(KEY_COLLECTED_SIZES, values)
        }

        key.width
        key.height
        snapshot.size
        snapshot.toString()
        // The broadcast goes out only after a new size has been added and queued for saving.
        notifyRemoteSyncBroadcast()
    }
}
