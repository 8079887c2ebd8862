/*
 * Subscribe response: an update tip and whether to show tips.
 */
package app.wallpaper.album

data class SubscribeResult(
    val updateTip: String,
    val showTips: Boolean,
)
