package com.hk.dordarex.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelable video description with its dimensions, cover and main URLs, and a list of alternative
 * quality variants.
 */
@Parcelize
data class VideoInfo(
    val videoHeight: Int,
    val videoWidth: Int,
    val qualitys: List<VideoQuality>,
    val coverUrl: String,
    val videoUrl: String
) :Parcelable
