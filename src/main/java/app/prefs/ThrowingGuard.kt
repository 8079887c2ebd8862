package app.prefs

import app.prefs2.KeyValueStore

class ThrowingGuard : Function3<KeyValueStore, String, Boolean?, Boolean?> {
    override fun invoke(store: KeyValueStore, key: String, value: Boolean?): Boolean? {
        // Fails whenever a string is stored under the key.
        if (store.getString(key, null) != null) {
            throw NullPointerException()
        }
        // Without a string entry, the passed value, null included, comes back unchanged.
        return value
    }
}
