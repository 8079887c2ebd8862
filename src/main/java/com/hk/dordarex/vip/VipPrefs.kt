/*
 * Provides small function objects that read and write typed values through a KeyValueStore, with
 * every reader falling back to a caller-supplied default. The Gson pair stores any object as a
 * JSON string, and the writer removes the key when given null. One PreferenceStore opened as
 * "member_gift" backs shownUserIds, whose delegate uses the Gson writer and a Gson reader built
 * from a captured Set<String> type.
 */
package com.hk.dordarex.vip

import app.prefs2.KeyValueStore
import app.prefs2.PreferenceStore
import com.google.gson.reflect.TypeToken
import com.hk.quademex.utils.GsonProvider
import java.lang.reflect.Type

object VipPrefs {
    internal class StringPrefReader : (KeyValueStore, String, String) -> String {
        override fun invoke(kv: KeyValueStore, key: String, default: String): String {
            val v = kv.getString(key, default)
            // getString is given the default, but its result is still null-checked, so a null from
            // the store also collapses to the default and the return stays non-null.
            return if (v != null) {
                v
            } else {
                default
            }
        }
    }
    internal class StringPrefWriter : (KeyValueStore, String, String) -> Unit {
        override fun invoke(kv: KeyValueStore, key: String, value: String) {
            kv.putString(key, value)
        }
    }

    internal class FloatPrefReader : (KeyValueStore, String, Float) -> Float {
        override fun invoke(kv: KeyValueStore, key: String, default: Float): Float {
            val v = kv.getFloat(key, default)
            return v
        }
    }
    internal class FloatPrefWriter : (KeyValueStore, String, Float) -> Unit {
        override fun invoke(kv: KeyValueStore, key: String, value: Float) {
            kv.putFloat(key, value)
        }
    }

    internal class LongPrefReader : (KeyValueStore, String, Long) -> Long {
        override fun invoke(kv: KeyValueStore, key: String, default: Long): Long {
            val v = kv.getLong(key, default)
            return v
        }
    }
    internal class LongPrefWriter : (KeyValueStore, String, Long) -> Unit {
        override fun invoke(kv: KeyValueStore, key: String, value: Long) {
            kv.putLong(key, value)
        }
    }

    internal class IntPrefReader : (KeyValueStore, String, Int) -> Int {
        override fun invoke(kv: KeyValueStore, key: String, default: Int): Int {
            val v = kv.getInt(key, default)
            return v
        }
    }
    internal class IntPrefWriter : (KeyValueStore, String, Int) -> Unit {
        override fun invoke(kv: KeyValueStore, key: String, value: Int) {
            kv.putInt(value, key)
        }
    }

    internal class BooleanPrefReader : (KeyValueStore, String, Boolean) -> Boolean {
        override fun invoke(kv: KeyValueStore, key: String, default: Boolean): Boolean {
            val v = kv.getBoolean(key, default)
            return v
        }
    }
    internal class BooleanPrefWriter : (KeyValueStore, String, Boolean) -> Unit {
        override fun invoke(kv: KeyValueStore, key: String, value: Boolean) {
            kv.putBoolean(key, value)
        }
    }

    /**
     * The target Type is passed in because T is erased at runtime; for example, Gson needs the
     * full Set<String> type to turn ["a","b"] into a set of two strings.
     */
    internal class GsonPrefReader<T : Any>(val type: Type) :
        (KeyValueStore, String, T?) -> T? {
        override fun invoke(kv: KeyValueStore, key: String, default: T?): T? {
            // Reads with a null default, so an absent key skips parsing entirely.
            val v = kv.getString(key, null)
            if (v != null) {
                // Malformed JSON throws and is swallowed, and JSON null parses to null; both end
                // at the default below, so a corrupt entry never fails the read.
                try {
                    val r = GsonProvider.gson.fromJson<T?>(v, type)
                    if (r != null) {
                        return r
                    }
                } catch (_: Exception) {
                }
            }
            return default
        }
    }

    internal object GsonPrefWriter : (KeyValueStore, String, Any?) -> Unit {
        override fun invoke(kv: KeyValueStore, key: String, value: Any?) {
            // Null clears the key rather than being serialized, so the entry is absent and readers
            // return their default.
            if (value == null) {
                kv.remove(key)
                return
            }
            val json = GsonProvider.gson.toJson(value)
            kv.putString(key, json)
        }
    }

    internal class EnumPrefWriter : (KeyValueStore, String, Enum<*>) -> Unit {
        override fun invoke(kv: KeyValueStore, key: String, value: Enum<*>) {
            // Persists the constant's name rather than its ordinal.
            kv.putString(key, value.name)
        }
    }

    internal class StringPrefChecker : (KeyValueStore, String, String) -> String {
        override fun invoke(kv: KeyValueStore, key: String, default: String): String {
            // Any stored value cannot be read back here; only the default is returned when nothing is stored
            if (kv.getString(key, null) != null) {
                throw NullPointerException()
            }
            return default
        }
    }

    /**
     * All reads and writes of shownUserIds go through this one instance.
     */
    private val store = PreferenceStore("member_gift")

    /**
     * Subclassing captures Set<String> with its element type, which a plain class literal would
     * lose to erasure.
     */
    private class SetStringTypeToken : TypeToken<Set<String>>()

    /**
     * 已弹窗提示过的用户ID集合
     */
    var shownUserIds: Set<String> by store.createPropertyDelegate(
        default = emptySet(),
        writer = VipPrefs.GsonPrefWriter,
        reader = VipPrefs.GsonPrefReader(SetStringTypeToken().type),
    )
}
