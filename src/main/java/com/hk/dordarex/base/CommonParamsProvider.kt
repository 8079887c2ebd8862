/*
 * Supplies the headers and query parameters sent with network requests. Headers carry the
 * persisted account's userId and token, and stay empty when no account is stored. Queries combine
 * device, locale, screen size, app version, channel and environment values with the ad identifier
 * and an attribution eid, kept in insertion order.
 */
package com.hk.dordarex.base

import android.content.Context
import android.os.Build
import app.base.ApplicationHolder
import app.prefs.AppSettings
import app.prefs.loadChannelInfo
import com.hk.melberio.AccountRepository
import com.hk.dordarex.attribution.AttributionPatterns
import com.hk.dordarex.attribution.AttributionState
import com.hk.dordarex.base.env.EnvKey
import com.hk.dordarex.base.env.EnvSelector
import com.hk.dordarex.base.env.Region
import com.hk.quademex.utils.DensityUtils
import network.api.CommonParamsSource
import java.util.Locale

class CommonParamsProvider : CommonParamsSource {

    private val appContext: Context = ApplicationHolder.getApplication().applicationContext

    /**
     * Channel info is loaded on the first query build and reused for the provider's lifetime.
     */
    private val pidLazy by lazy { appContext.loadChannelInfo() }

    override fun getCommonHeaders(): Map<String, String> {
        return LinkedHashMap<String, String>().apply {
            AccountRepository.localCache.getPersistedAccount()?.let {
                put("userId", it.userId.toString())
                put("token", it.token)
            }
        }
    }

    override fun getCommonQueries(): LinkedHashMap<String, String> {
        val size = DensityUtils.getScreenSize(appContext, isForPicture = true)
        val packageInfo = appContext.packageManager.getPackageInfo(appContext.packageName, 0)
        // The CN region sends the ad id under oaid and every other region under gaid. The value is
        // empty until AdIdProvider.prepare has run.
        val key = if (EnvSelector.region == Region.CN) "oaid" else "gaid"
        // The eid is the cached AttributionState value if present, else the persisted eid if
        // non-blank, else the environment's default eid. The trailing takeIf also turns a blank
        // cached value into that default.
        val eid = when (val cached = AttributionState.eid) {
            null -> AppSettings.persistedEid.takeIf { persisted ->
                persisted.isNullOrBlank().not()
            } ?: run {
                AttributionPatterns.eidPattern
                EnvSelector.env.getUrl(EnvKey.DEFAULT_EID)
            }
            else -> cached
        }.takeIf { it.isNullOrBlank().not() } ?: EnvSelector.env.getUrl(EnvKey.DEFAULT_EID)
        return linkedMapOf(
            "terminal"      to "5",
            key              to AdIdProvider.adId,
            "version"       to packageInfo.versionCode.toString(),
            "ua"            to Build.MODEL,
            "companyId"     to "10120",
            "countryCode"   to Locale.getDefault().country,
            "languageCode"  to Locale.getDefault().language,
            "did"           to DensityUtils.getUniqueId(appContext),
            "pid"           to pidLazy.pid,
            "cid"           to EnvSelector.env.getUrl(EnvKey.DEFAULT_CID),
            "eid"           to eid,
            "romt"          to "0",
            "appid"         to "2",
            "osid"          to "1",
            "clientType"    to "2",
            "preInstall"    to "",
            "width"         to size.width.toString(),
            "height"        to size.height.toString(),
        )
    }
}
