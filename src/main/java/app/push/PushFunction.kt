package app.push

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.os.Process
import com.hk.dordarex.deeplink.DeeplinkActivity

typealias PushFunction = (Context, Map<String, String>) -> Intent

/** 仅在主进程（或无法确定进程名时）注册厂商通道，非主线程时切回主线程执行 */
val vendorInitializer: (Context, VendorChannelConfig) -> Unit = { context, config ->
    val application = context.applicationContext as? Application
    if (application != null) {
        val myPid = Process.myPid()
        val manager = application.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        // A missing ActivityManager or no matching process entry gives a null name, which counts
        // as the main process.
        val processName = manager?.runningAppProcesses
            ?.firstOrNull { it.pid == myPid }
            ?.processName
        // Processes whose name differs from the package name skip vendor registration.
        if (processName == application.packageName || processName == null) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                VendorRegistry.registerVendors(application, config)
            } else {
                // registerVendors ignores calls off the main thread, so this post is required.
                VendorRegistry.mainHandler.post { VendorRegistry.registerVendors(application, config) }
            }
        }
    }
}

/** 构造通知点击后打开 DeeplinkActivity 的 Intent，并带上推送附加参数 */
val deeplinkIntentFactory: PushFunction = { context, extras ->
    val intent = Intent(context, DeeplinkActivity::class.java)
    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
    for ((key, value) in extras) {
        if (value != null) {
            // Each push extra is copied as a String extra under the same key.
            intent.putExtra(key, value)
        }
    }
    intent
}
