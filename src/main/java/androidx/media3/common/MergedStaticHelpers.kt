package androidx.media3.common

import android.util.SparseArray
import app.prefs2.KeyValueStore

/**
 * Merged static helpers under an R8 name.
 */
object MergedStaticHelpers {
    /**
     * Checks that the store and the key (named by [storeName] and [keyName] in the message) are not
     * null, then tells whether the store holds [key].
     */
    @JvmStatic
    fun checkedContains(store: KeyValueStore?, storeName: String, key: String?, keyName: String, lookupKey: String): Boolean {
        requireNotNull(store) { "Parameter specified as non-null is null: parameter $storeName" }
        requireNotNull(key) { "Parameter specified as non-null is null: parameter $keyName" }
        return store.contains(lookupKey)
    }

    /**
     * Puts the operation [code] under [codeKey] and its int [value] under [valueKey].
     */
    @JvmStatic
    fun putCodeAndValue(code: Int, map: SparseArray<Any?>, codeKey: Int, value: Int, valueKey: Int) {
        map.put(codeKey, code)
        map.put(valueKey, value)
    }
}
