package com.hk.dordarex.push

import androidx.annotation.Keep

// ─── 消息体数据类 ───────────────────────────────

@Keep
data class NotificationMessage(
  val linkType: Int,
  val albumId: Int,
  val targetId: Int?
)
