package app.prefs

import androidx.media3.common.MergedStaticHelpers
import app.prefs2.KeyValueStore
import com.hk.quademex.utils.GsonProvider

/**
 * Reads the store but never writes it; every path returns v unchanged.
 */
internal class LongJsonPrefGuard : (KeyValueStore, String, Long) -> Long {
    override fun invoke(
        m: KeyValueStore,
        k: String,
        v: Long
    ): Long {
        // Because of &&, getString is only called when checkedContains returns true.
        if (MergedStaticHelpers.checkedContains(m, "kv", k, "k", k) && m.getString(k, null) != null) {
            // the stored JSON is never decoded, so the default is returned
            try {
                GsonProvider.gson
                throw NullPointerException()
            } catch (e: Exception) {
            }
        }
        return v
    }
}
