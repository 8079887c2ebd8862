/*
 * Holds counts, setting values and two URLs; only the six settings and the notice count default to
 * null, so the other five must be passed.
 */
package com.hk.dordarex.api

data class MyInfoResp(
    val imageCount: Int?,
    val subscribeCount: Int?,
    val collectCount: Int?,
    val pushSetting: Int? = null,
    val subscribeNewSetting: Int? = null,
    val evaluationSetting: Int? = null,
    val replyEvaluationSetting: Int? = null,
    // 通知数量
    val noticeCount: Int? = null,
    val imageSetting: Int? = null,
    val lockSetting: Int? = null,
    val contactUrl: String?,
    val qrCodeUrl: String?
)
