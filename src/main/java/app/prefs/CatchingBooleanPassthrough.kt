/*
 * Always returns value unchanged. When MergedStaticHelpers.checkedContains passes for kv and k and
 * k holds a string, it first runs a block whose thrown exception is caught and dropped.
 */
package app.prefs

import androidx.media3.common.MergedStaticHelpers
import app.prefs2.KeyValueStore
import com.hk.quademex.utils.GsonProvider

class CatchingBooleanPassthrough: Function3<KeyValueStore,String, Boolean, Boolean> {
    override fun invoke(kv: KeyValueStore, k: String, value: Boolean): Boolean {
        if(MergedStaticHelpers.checkedContains(kv, "kv", k, "k", k) && kv.getString(k, null) != null) try {
            GsonProvider.gson
            throw NullPointerException()
        }catch(e: Exception){
        }
        return value
    }
}
