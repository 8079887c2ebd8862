package app.prefs

import app.prefs2.KeyValueStore

class BooleanGuard : Function3<KeyValueStore, String, Boolean, Boolean> {
    override fun invoke(store: KeyValueStore, key: String, value: Boolean): Boolean {
        // A stored value cannot be converted back in this variant
        if (store.getString(key, null) != null) throw NullPointerException()
        // Only reached when no string is stored under the key.
        return value
    }
}
