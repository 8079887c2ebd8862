package com.hk.dordarex.api

/** 上传推送 token。 */
internal suspend fun uploadPushToken(token: String) = WallpaperApi.registerPush(token)
