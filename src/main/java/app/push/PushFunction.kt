/*
 * Supplies two push lambdas and a class that puts them behind one two-argument function type.
 * vendorInitializer registers vendor channels only in the app's main process, and only on the main
 * thread. deeplinkIntentFactory builds the Intent that opens DeeplinkActivity with the push
 * extras. PushFunction picks a branch by kind and casts its arguments, so the argument types must
 * match that kind or a ClassCastException follows.
 */
package app.push

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.os.Process
import com.hk.dordarex.deeplink.DeeplinkActivity

/**
 * 合并的双参数 lambda 实现，按 [kind] 分派：0 为 [vendorInitializer]，1 为 [deeplinkIntentFactory]，
 * 2 为 Binding 泛型参数不是 ViewDataBinding 时的错误信息。
 * Each branch casts its arguments to the types its own caller supplies.
 */
@Suppress("UNCHECKED_CAST")
class PushFunction<P1, P2, R>(@JvmField val kind: Int) : (P1, P2) -> R {
    override fun invoke(p1: P1, p2: P2): R = when (kind) {
        0 -> vendorInitializer(p1 as Context, p2 as VendorChannelConfig) as R
        1 -> deeplinkIntentFactory(p1 as Context, p2 as Map<String, String>) as R
        else -> {
            // Any kind other than 0 or 1 reaches this branch, so both arguments must be Class
            // objects.
            val hostClass = p1 as Class<*>
            val argumentClass = p2 as Class<*>
            "${hostClass.simpleName} 的 Binding 泛型参数 ${argumentClass.simpleName} 不是 ViewDataBinding 的子类" as R
        }
    }
}

/** 仅在主进程（或无法确定进程名时）注册厂商通道，非主线程时切回主线程执行 */
val vendorInitializer: (Context, VendorChannelConfig) -> Unit = { context, config ->
    val application = context.applicationContext as? Application
    if (application != null) {
        val myPid = Process.myPid()
        val manager = application.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        // The name is found by matching this pid in the running-process list. If the list is
        // absent or has no match, the name is null and registration still goes ahead.
        val processName = manager?.runningAppProcesses
            ?.firstOrNull { it.pid == myPid }
            ?.processName
        if (processName == application.packageName || processName == null) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                VendorRegistry.registerVendors(application, config)
            } else {
                // registerVendors does nothing off the main looper, so work from another thread is
                // posted to the main handler instead.
                VendorRegistry.mainHandler.post { VendorRegistry.registerVendors(application, config) }
            }
        }
    }
}

/** 构造通知点击后打开 DeeplinkActivity 的 Intent，并带上推送附加参数 */
val deeplinkIntentFactory: (Context, Map<String, String>) -> Intent = { context, extras ->
    val intent = Intent(context, DeeplinkActivity::class.java)
    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
    for ((key, value) in extras) {
        // Entries are copied as String extras under their own keys, so {"id" to "7"} is read back
        // as getStringExtra("id") == "7".
        if (value != null) {
            intent.putExtra(key, value)
        }
    }
    intent
}
