/*
 * Decodes the JSON string stored under a key through the shared Gson instance into the default
 * value's runtime class, so generic type arguments of the default are not kept.
 */
package app.prefs2

import com.hk.quademex.utils.GsonProvider
import java.lang.reflect.Type

object JsonPreferenceGetter : (KeyValueStore, String, Any?) -> Any? {
    override fun invoke(kv: KeyValueStore, k: String, value: Any?): Any? {
        // A missing key or a null stored string falls through to the default at the end.
        if (kv.contains(k)) {
            kv.getString(k, null)?.let {
                try {
                    // 类型取自默认值 (无默认值时为 Any), 解析失败时返回默认值
                    return GsonProvider.gson.fromJson<Any?>(it, (value?.javaClass ?: Any::class.java) as Type) ?: value
                } catch (ignore: Exception) {
                }
            }
        }
        return value
    }
}
