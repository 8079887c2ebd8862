package com.hk.melberio

import app.prefs2.KeyValueStore

/**
 * Int 值读取操作。
 *
 * 从 KeyValueStore 读取 Int 类型值。
 *
 * @param kv 键值存储实例
 * @param key 存储键
 * @param value 键不存在时的默认值
 * @return 存储的整数值，或默认值
 */
class IntGetAction : (KeyValueStore, String, Any?) -> Any? {
    override fun invoke(kv: KeyValueStore, key: String, value: Any?): Any? {
        // The default must be a non-null Int; the cast throws even when the key exists.
        return kv.getInt(key, value as Int)
    }
}
