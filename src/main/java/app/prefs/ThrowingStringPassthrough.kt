package app.prefs

import androidx.media3.common.MergedStaticHelpers
import app.prefs2.KeyValueStore

class ThrowingStringPassthrough: Function3<KeyValueStore,String, String, String> {
    override fun invoke(kv: KeyValueStore, k: String, value: String): String {
        // Passing null as the default means a non-null result only when k holds a string; that
        // string is returned.
        if(MergedStaticHelpers.checkedContains(kv, "kv", k, "k", k)) {
            kv.getString(k, null)?.let { return it }
        }
        return value
    }
}
