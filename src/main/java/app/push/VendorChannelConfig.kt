package app.push

/**
 * OEM推送配置参数实体
 */
data class VendorChannelConfig(
    val xiaomiAppId: String = "YOUR_XIAOMI_APP_ID",
    val xiaomiAppKey: String = "YOUR_XIAOMI_APP_KEY",
    val oppoAppKey: String = "YOUR_OPPO_APP_KEY",
    val oppoAppSecret: String = "YOUR_OPPO_APP_SECRET"
)
