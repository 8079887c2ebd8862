package com.hk.dordarex.guide.activity

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * Resource ids for one guide page; ctaRes sets primaryLabel and brandChip's description.
 */
internal data class GuidePage(
    @DrawableRes val imageRes: Int,
    @StringRes val titleRes: Int,
    @StringRes val descRes: Int,
    @StringRes val ctaRes: Int
)
