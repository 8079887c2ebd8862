/*
 * Registers the app with four vendor push channels through their registrar classes, using keys
 * from VendorChannelConfig. Each registrar runs in its own try block, so an exception from one
 * still lets the remaining ones run.
 */
package app.push

import android.app.Application
import android.os.Handler
import android.os.Looper
import org.android.agoo.huawei.HuaWeiRegister
import org.android.agoo.oppo.OppoRegister
import org.android.agoo.vivo.VivoRegister
import org.android.agoo.xiaomi.MiPushRegistar

/**
 * 全量注册
 */
object VendorRegistry {
    /** 主线程保证 OEM 注册在独立路径仍在主线程执行 */
    val mainHandler = Handler(Looper.getMainLooper())

    fun registerVendors(application: Application, vendorConfig: VendorChannelConfig) {

        val isMainThread = Looper.myLooper() == Looper.getMainLooper()

        // The thread is checked here as well as by the caller, so a direct call from a worker
        // thread returns without registering anything.
        if (isMainThread) {

            // 华为
            try {
                HuaWeiRegister.register(application)
            } catch (_: Exception) {
            }

            // 小米
            try {
                MiPushRegistar.register(
                    application,
                    vendorConfig.xiaomiAppId,
                    vendorConfig.xiaomiAppKey,
                    false
                )
            } catch (_: Exception) {
            }

            // OPPO
            try {
                OppoRegister.register(
                    application,
                    vendorConfig.oppoAppKey,
                    vendorConfig.oppoAppSecret
                )
            } catch (_: Exception) {
            }

            // VIVO
            try {
                VivoRegister.register(application)
            } catch (_: Exception) {
            }
        }
    }
}
