package com.hk.dordarex.guide.activity

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * One guide step: an image drawable plus string resources for title, description and button label.
 */
data class GuidePage(
    @DrawableRes @JvmField val imageRes: Int,
    @StringRes @JvmField val titleRes: Int,
    @StringRes @JvmField val descRes: Int,
    @StringRes @JvmField val ctaRes: Int
)
