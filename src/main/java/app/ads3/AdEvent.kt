package app.ads3

/** 广告事件。 */
sealed interface AdEvent {
    /** 开始加载广告。 */
    data class Loading(val sessionId: String) : AdEvent
    /** 广告已加载。 */
    data class Loaded(val sessionId: String) : AdEvent
    /** 广告加载失败。 */
    data class Failed(val sessionId: String, val code: Int, val error: Throwable) : AdEvent
    /** 广告开始展示。 */
    data class Show(val sessionId: String) : AdEvent
    /** 广告已取消。 */
    data class Cancelled(val sessionId: String) : AdEvent
    /** 广告已关闭。 */
    data class Dismissed(val sessionId: String, val rewarded: Boolean) : AdEvent
    /** 广告被点击。 */
    data class Clicked(val sessionId: String) : AdEvent
    /** 广告触发奖励回调。 */
    data class RewardVerify(val sessionId: String, val rewardAmount: Int, val rewardName: String?) : AdEvent
}
