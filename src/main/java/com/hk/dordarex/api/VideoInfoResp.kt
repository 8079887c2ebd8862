/*
 * Describes a video's dimensions, cover and video URLs, and its per-quality variants in
 * VideoQualityResp.
 */
package com.hk.dordarex.api

data class VideoInfoResp(
    val videoHeight: Int?,//视频高宽
    val videoWidth: Int?,
    val qualitys: List<VideoQualityResp>?,//不同清晰度地址
    val androidCoverUrl: String?,
    val androidVideoUrl: String?
)
