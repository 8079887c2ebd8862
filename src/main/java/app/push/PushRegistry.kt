/*
 * Process-wide holders for the PushManager and the vendor-init hook. Both are volatile, so a write
 * on one thread is seen on the others.
 */
package app.push

import android.content.Context

object PushRegistry {
    @Volatile
    var provider: PushManager? = null

    /** 厂商通道初始化回调；参数：Context、VendorChannelConfig */
    @Volatile
    var onInitialized: ((Context, VendorChannelConfig) -> Unit)? = null

    fun requireProvider(): PushProvider =
        provider ?: throw IllegalStateException("Push 未初始化：请在壳工程/feature 依赖 :core:push-umeng、:core:push-umeng-vendor 或 :core:push-firebase 之一。")
}
