package app.ads3

/**
 * 描述一个广告槽位。
 */
data class AdSlot(
    val adType: Int,
    val adId: String,
)
