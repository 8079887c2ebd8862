package com.hk.dordarex.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelable quality variant of a video with its level, URL, dimensions, MD5 checksum and file
 * size.
 */
@Parcelize
data class VideoQuality(
    val qua: Int,
    val qurl: String,
    val qwidth: Int,
    val qheight: Int,
    val md5: String,
    val fileSize: Long
):Parcelable
