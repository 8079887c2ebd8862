/*
 * Holds the keys and channel for UMConfigure.init, a debug flag, and the vendor channel settings.
 */
package app.push

data class PushConfig(
    val appKey: String = "YOUR_UMENG_APP_KEY",
    val appSecret: String = "YOUR_UMENG_APP_SECRET",
    val channel: String,
    val debug: Boolean = false,
    val vendorConfig: VendorChannelConfig
)
