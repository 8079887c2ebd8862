package app.prefs2

import com.hk.quademex.utils.GsonProvider
import java.lang.reflect.Type

object JsonPreferenceGetter : (KeyValueStore, String, Any?) -> Any? {
    override fun invoke(kv: KeyValueStore, k: String, value: Any?): Any? {
        // A missing key, a null string, a parse error or a null result all return the default.
        if (kv.contains(k)) {
            kv.getString(k, null)?.let {
                try {
                    // 类型为 null, 解析失败时返回默认值
                    return GsonProvider.gson.fromJson<Any?>(it, null as Type?) ?: value
                } catch (ignore: Exception) {
                }
            }
        }
        return value
    }
}
