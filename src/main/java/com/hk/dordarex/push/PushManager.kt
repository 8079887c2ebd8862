/*
 * Keeps the device push token and registers it with the server on the IO dispatcher in a fresh
 * scope, printing any uncaught errors.
 */
package com.hk.dordarex.push

import app.push.PushCallback
import com.hk.dordarex.api.WallpaperApi
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

object PushManager: PushCallback {
  var deviceToken: String? = null
  private var tokenJob: Job? = null

  /** 0 视为无效 id，返回 null；否则返回其字符串形式。 */
  fun nonZeroIdString(id: Int?): String? {
    // For example, 0 and null both give null, while 42 gives "42".
    return id?.takeIf { it != 0 }?.toString()
  }

  fun updateDeviceToken() {
    val token = deviceToken
    if (token == null) {
      return
    }
    // Cancelling the earlier job leaves at most one registration running.
    tokenJob?.cancel()
    tokenJob = CoroutineScope(Dispatchers.IO + CoroutineErrorLogger(CoroutineExceptionHandler.Key)).launch {
      WallpaperApi.registerPush(token)
    }
  }
}
