/*
 * Returns value unchanged, but throws NullPointerException when
 * MergedStaticHelpers.checkedContains passes for kv and k and k holds a string.
 */
package app.prefs

import androidx.media3.common.MergedStaticHelpers
import app.prefs2.KeyValueStore

class ThrowingBooleanPassthrough: Function3<KeyValueStore,String, Boolean, Boolean> {
    override fun invoke(kv: KeyValueStore, k: String, value: Boolean): Boolean {
        if(MergedStaticHelpers.checkedContains(kv, "kv", k, "k", k) && kv.getString(k, null) != null) {
            throw NullPointerException()
        }
        return value
    }
}
