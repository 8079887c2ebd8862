package com.hk.dordarex.mine.vm

/** 消息设置 UI 状态 */
data class NotifySettingsUiState(
    val subscribeUpdateChecked: Boolean = true,
    val reviewCommentChecked: Boolean = true,
    val reviewReplyChecked: Boolean = true,
)
