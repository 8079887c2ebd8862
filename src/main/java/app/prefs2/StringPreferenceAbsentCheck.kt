/*
 * Throws NullPointerException whenever a non-null string is stored under the key, and otherwise
 * returns the given default unchanged.
 */
package app.prefs2

object StringPreferenceAbsentCheck : (KeyValueStore, String, Any?) -> Any? {
    override fun invoke(kv: KeyValueStore, k: String, value: Any?): Any? {
        // 仅在没有已保存的值时返回默认值
        if (kv.contains(k) && kv.getString(k, null) != null) {
            throw NullPointerException()
        }
        return value
    }
}
