/*
 * Persists a nullable Boolean as Gson JSON text, and clears the key when the value is null.
 */
package app.prefs

import app.prefs2.KeyValueStore
import com.hk.quademex.utils.GsonProvider

// setter：value 为 null → remove(key)，
// 否则 putString(key, Gson 序列化结果)
class GsonSetter : Function3<KeyValueStore, String, Boolean?, Unit> {
    override fun invoke(
        kv: KeyValueStore,
        key: String,
        default: Boolean?,
    ) {
        // Removing the key rather than writing a value lets getters see it as absent and fall back
        // to their default.
        if (default == null) {
            kv.remove(key)
        } else {
            kv.putString(key, GsonProvider.gson.toJson(default))
        }
    }
}
