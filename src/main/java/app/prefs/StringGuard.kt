package app.prefs

import app.prefs2.KeyValueStore

class StringGuard : Function3<KeyValueStore, String, String, String> {
    override fun invoke(store: KeyValueStore, key: String, value: String): String {
        // A stored value cannot be converted back in this variant
        if (store.getString(key, null) != null) throw NullPointerException()
        // Only reached when no string is stored under the key.
        return value
    }
}
