/*
 * Turns a push message's JSON into an in-app deeplink URI by mapping its linkType to a route.
 */
package com.hk.dordarex.push

import android.net.Uri
import app.deeplink.buildDeeplinkUri
import com.hk.quademex.utils.GsonProvider

// ─── 通知链接解析 ──────────────────────────────────────────────────────────────────

object NotificationLinkResolver {

  /**
   * 把推送消息的 JSON 解析为应用内 deeplink URI；解析失败或 `linkType` 不支持时返回 null。
   */
  fun resolveLink(json: String): Uri? {
    try {
      val message = GsonProvider.gson.fromJson(json, NotificationMessage::class.java)
      // Only types 1, 5 and 6 map to a route; any other type falls through to null.
      when (message.linkType) {
        1 -> return buildDeeplinkUri(
          "/wallpaper_detail",
          "albumId" to message.albumId.toString(),
          "commentId" to message.targetId?.toString()
        )
        5 -> return buildDeeplinkUri("/android_service_check")
        6 -> return buildDeeplinkUri("/profile_vip_subscribe")
      }
    } catch (e: Exception) {
    }
    // Reached for unknown types and for any exception thrown while parsing.
    return null
  }
}
