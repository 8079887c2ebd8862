package app.prefs

import com.hk.quademex.utils.GsonProvider
import app.prefs2.KeyValueStore

internal class StringMigrator : Function3<KeyValueStore, String, Boolean, Boolean> {
    override fun invoke(kv: KeyValueStore, k: String, v: Boolean): Boolean {
        // A null default marks k as absent, so the decode attempt is skipped entirely.
        val string = kv.getString(k, null)

        if(string != null) {
            // Decoding the stored value always fails, so the default is returned.
            try {
                GsonProvider.gson
                throw NullPointerException()
            } catch (e: Exception) {
            }
        }

        return v
    }
}
