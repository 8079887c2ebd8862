package app.prefs

import androidx.media3.common.MergedStaticHelpers
import app.prefs2.KeyValueStore

/**
 * Throws when the check passes and k holds a string; otherwise returns v.
 */
internal class StringPrefGuard :
    (KeyValueStore, String, Long) -> Long {
    override fun invoke(
        m: KeyValueStore,
        k: String,
        v: Long
    ) = run guard@{
        // Because of &&, getString is only reached when checkedContains returns true.
        if (MergedStaticHelpers.checkedContains(m, "kv", k, "k", k) && m.getString(k, null) != null) {
            // a stored string value is rejected
            throw NullPointerException()
        }
        return@guard v
    }

}
