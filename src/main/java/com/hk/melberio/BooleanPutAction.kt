package com.hk.melberio

import app.prefs2.KeyValueStore

/**
 * Boolean 值存储操作。
 *
 * 将 Boolean 类型值存入 KeyValueStore。
 *
 * @param kv 键值存储实例
 * @param key 存储键
 * @param value 要存储的 Boolean 值
 */
class BooleanPutAction : (KeyValueStore, String, Any?) -> Unit {
    override fun invoke(kv: KeyValueStore, key: String, value: Any?) {
        // The value must be a non-null Boolean; otherwise the cast throws.
        kv.putBoolean(key, value as Boolean)
    }
}
