package app.ads3

/** 广告展示配置。 */
data class AdPlacement(
    val slots: AdSlotConfig,
    val source: Int,
    val countdown: Int = 0,
    val midTime: Int = 0,
    val adType: Int,
)
