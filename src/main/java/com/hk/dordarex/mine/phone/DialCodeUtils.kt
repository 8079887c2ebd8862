/*
 * Picks the initial dial code: the CN region always gets +86. Otherwise the default locale's
 * country is looked up, falling back to the MY entry, then to +86 if MY is absent.
 */
package com.hk.dordarex.mine.phone

import com.hk.dordarex.base.env.EnvSelector
import com.hk.dordarex.base.env.Region
import java.util.Locale

fun getDefaultDialCode(): DialCode {
    val region = EnvSelector.region
    val locale = Locale.getDefault()

    return when {
        // 国内模式使用中国
        region == Region.CN -> DialCodeTable.defaultDialCode
        // 国际模式，尝试使用用户locale
        else -> {
            // 尝试使用locale国家
            val localeCountry = DialCodeTable.findByIso(locale.country)
            if (localeCountry != null) {
                localeCountry.toDialCode()

            } else {
                // 最终兜底：使用马来西亚
                DialCodeTable.findByIso("MY")?.toDialCode() ?: DialCodeTable.defaultDialCode
            }
        }
    }
}
