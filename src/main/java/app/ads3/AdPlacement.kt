package app.ads3

/** 广告展示配置。 */
data class AdPlacement(
    val slotConfig: AdSlotConfig,
    val source: Int,
    val adType: Int,
    val countdown: Int = 0,
    val midTime: Int = 0,
)
