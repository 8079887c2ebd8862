package com.hk.dordarex.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelable banner entry with display text, an image URL and an optional deeplink that may be
 * null.
 */
@Parcelize
data class BannerItem(
    val title: String,
    val desc: String,
    val tag: String,
    val imageUrl: String,
    val deeplink: String?
):Parcelable
