package app.ads3

/** 广告事件。 */
sealed interface AdEvent {
    /** 开始加载广告。 */
    data class LoadingEvent(val sessionId: String) : AdEvent
    /** 广告已加载。 */
    data class LoadedEvent(val sessionId: String) : AdEvent
    /** 广告加载失败。 */
    data class FailedEvent(val sessionId: String, val code: Int, val error: Throwable) : AdEvent
    /** 广告开始展示。 */
    data class ShowEvent(val sessionId: String) : AdEvent
    /** 广告已取消。 */
    data class CancelledEvent(val sessionId: String) : AdEvent
    /** 广告已关闭。 */
    data class DismissedEvent(val sessionId: String, val rewarded: Boolean) : AdEvent
    /** 广告被点击。 */
    data class ClickedEvent(val sessionId: String) : AdEvent
    /** 广告触发奖励回调。 */
    data class RewardVerifyEvent(val sessionId: String, val rewardAmount: Int, val rewardName: String?) : AdEvent
}
