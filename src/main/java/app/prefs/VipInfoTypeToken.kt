/*
 * Gson TypeToken subclass that captures VipInfo for lookups of that generic type.
 */
package app.prefs

import com.google.gson.reflect.TypeToken
import com.hk.dordarex.vip.model.VipInfo

internal class VipInfoTypeToken: TypeToken<VipInfo>()
