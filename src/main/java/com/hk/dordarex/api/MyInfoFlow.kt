/*
 * Fetches the current user's info with an empty parameter map and emits one AlbumInfo, replacing
 * missing counts with 0 and missing URLs with empty strings.
 */
package com.hk.dordarex.api

import app.wallpaper.album.AlbumInfo
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<AlbumInfo>.myInfoFlow() {
    val resp = WallpaperApi.getService().getMyInfo(
        HashMap()
    )
    // A missing setting counts as enabled: subscribeNewSetting wins, then pushSetting, then 1, so
    // two nulls give true while 0 gives false.
    val subscribeAlarm = (resp.subscribeNewSetting ?: resp.pushSetting ?: 1) == 1
    val historyAlarm = (resp.evaluationSetting ?: 1) == 1
    val replyEvaluationAlarm = (resp.replyEvaluationSetting ?: 1) == 1
    // Auto-save and auto-wallpaper, unlike the alarms, are false when their setting is null.
    emit(
        AlbumInfo(
            imageCount = resp.imageCount ?: 0,
            subscribeCount = resp.subscribeCount ?: 0,
            subscribeAlarm = subscribeAlarm,
            historyAlarm = historyAlarm,
            replyEvaluationAlarm = replyEvaluationAlarm,
            // Without a notice count, fall back to the number of enabled notification settings
            unreadNoticeCount = resp.noticeCount ?: listOf(
                subscribeAlarm,
                historyAlarm,
                replyEvaluationAlarm
            ).count { it },
            autoSaveEnabled = resp.imageSetting == 1,
            autoWallpaperEnabled = resp.lockSetting == 1,
            feedbackUrl = resp.contactUrl ?: "",
            dstyAwardUrl = resp.qrCodeUrl ?: "",
            collectCount = resp.collectCount ?: 0,
        )
    )
}
