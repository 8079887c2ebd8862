package app.prefs

import app.prefs2.KeyValueStore

class StringGuard : Function3<KeyValueStore, String, String, String> {
    override fun invoke(store: KeyValueStore, key: String, value: String): String {
        // A stored value is returned as it is
        store.getString(key, null)?.let { return it }
        // Only reached when no string is stored under the key.
        return value
    }
}
