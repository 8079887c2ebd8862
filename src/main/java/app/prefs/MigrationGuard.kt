package app.prefs

import app.prefs2.KeyValueStore
import com.hk.quademex.utils.GsonProvider

/**
 * Only checks whether a string entry exists; a missing key also yields the default, null included.
 */
class MigrationGuard : Function3<KeyValueStore, String, Int?, Int?> {
    override fun invoke(store: KeyValueStore, key: String, default: Int?): Int? {
        // A stored value is never decoded; the default is returned either way.
        return if (store.getString(key, null) != null) {
            try {
                GsonProvider.gson
                throw NullPointerException()
            } catch (e: Exception) {
                default
            }
        } else {
            default
        }
    }
}
