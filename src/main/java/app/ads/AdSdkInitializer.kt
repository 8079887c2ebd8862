/*
 * Initializes the ad SDK from manifest meta-data. It reads an app id and an app name, and stops if
 * the id is blank. Otherwise it fills a builder with them, an AdConfigProvider and optional JSON
 * from the gm_ad_config asset. The built config is stored in x.a before the other setup calls and
 * is then read back. AdInitListener is registered only after all of that.
 */
package app.ads

import android.content.Context
import android.content.pm.PackageManager
import android.os.SystemClock
import app.ads2.AdSdk
import com.bytedance.sdk.openadsdk.s_2
import com.bytedance.sdk.openadsdk.x
import com.bytedance.sdk.openadsdk.y_2
import com.hk.valmedex.base.AdStrategyFactory
import com.hk.quademex.utils.getBundleString
import org.json.JSONObject

/**
 * 广告 SDK 初始化器
 * - 读到 AppId 后初始化 GroMore
 */
class AdSdkInitializer : AdSdk {

    override val factory: AdStrategyFactory
        get() = AdCreator()

    override fun init(context: Context) {
        val appCtx = context.applicationContext
        // Each lookup falls back to an empty string on any exception, including a missing metaData
        // bundle.
        val appId = try {
            val app = appCtx.packageManager
                .getApplicationInfo(appCtx.packageName, PackageManager.GET_META_DATA)
            app.metaData.getBundleString("com.hk.valmedex.GROMORE_APP_ID") ?: ""
        } catch (_: Exception) {
            ""
        }

        val appName = try {
            val app = appCtx.packageManager
                .getApplicationInfo(appCtx.packageName, PackageManager.GET_META_DATA)
            app.metaData.getBundleString("com.hk.valmedex.GROMORE_APP_NAME") ?: ""
        } catch (_: Exception) {
            ""
        }
        // Without an app id nothing is configured or registered; a blank app name only falls back
        // to the default below.
        if (appId.isBlank()) {
            return
        }

        // config
        val builder = s_2.b_2()
        builder.a(appId)
        builder.b(appName.ifBlank { "好看云壁纸" })
        builder.f()
        builder.d(AdConfigProvider())

        // 尝试读取 assets 中的本地配置
        val inject = try {
            appCtx.assets.open("gm_ad_config").bufferedReader().use { reader ->
                JSONObject(reader.readText())
            }
        } catch (_: Exception) { null }
        if (inject != null) {
            val initPre = com.bytedance.sdk.openadsdk.mediation.init.c_2()
            initPre.a = inject
            builder.e(initPre)
        }

        val ttAdConfig = builder.c()

        com.lorradex.bbz.e_2.v(appCtx)
        ttAdConfig.d?.put("csj_c_i_ts", SystemClock.elapsedRealtime())
        x.a = ttAdConfig
        val registeredConfig = x.a ?: throw IllegalArgumentException("TTAdConfig is null, please check.")

        y_2.b(appCtx)

        // The live_init entry is forwarded only when this check returns false and the value is a
        // Map.
        if (!com.lorradex.xn.c_2.v()) {
            registeredConfig.d?.get("live_init")?.let {
                if (it is Map<*, *>) {
                    com.lorradex.tul.s_2.v().v(it)
                }
            }
        }

        x.c(AdInitListener())
    }
}
