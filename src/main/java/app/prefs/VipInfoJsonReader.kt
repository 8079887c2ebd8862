/*
 * Decodes a VipInfo from the JSON string stored under k, using the shared Gson and the given type.
 * Returns v when checkedContains is false, nothing is stored, or parsing throws.
 */
package app.prefs

import androidx.media3.common.MergedStaticHelpers
import app.prefs2.KeyValueStore
import com.hk.dordarex.vip.model.VipInfo
import com.hk.quademex.utils.GsonProvider
import java.lang.reflect.Type

/**
 * The type tells fromJson which type to build, for example the type from a VipInfoTypeToken.
 */
internal class VipInfoJsonReader(val type: Type) :
    (KeyValueStore, String, VipInfo) -> VipInfo {
    override fun invoke(
        m: KeyValueStore,
        k: String,
        v: VipInfo
    ) = (if (MergedStaticHelpers.checkedContains(m, "kv", k, "k", k)) {
        m.getString(k, null)?.let {
            try {
                GsonProvider.gson.fromJson<VipInfo>(it, type)
            } catch (e: Exception) {
                null
            }
        }
    } else null) ?: v

}
