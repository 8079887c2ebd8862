package app.prefs

import app.prefs2.KeyValueStore
import com.hk.quademex.utils.GsonProvider

class StaleStringCleaner : Function3<KeyValueStore, String, Boolean, Boolean> {
    override fun invoke(store: KeyValueStore, key: String, value: Boolean): Boolean {
        // A null default makes a missing key read as null, so parsing is skipped.
        val raw = store.getString(key, null)
        if (raw != null) {
            try {
                return GsonProvider.gson.fromJson<Boolean>(
                    raw,
                    BooleanTypeToken().type
                ) ?: value
            } catch (e: Exception) {
                // Unparsable stored value: the default is returned
            }
        }
        // A missing key or unparsable stored text ends here with the default.
        return value
    }
}
