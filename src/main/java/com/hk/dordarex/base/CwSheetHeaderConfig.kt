package com.hk.dordarex.base

import app.bottomsheet.SheetHeaderConfig
import com.cyberia.gartelin.R

data class CwSheetHeaderConfig(
    val titleRes: Int = 0,
    val title: String? = null,
    val titleTextSizeRes: Int = R.dimen.sp_20,
    val titleColorRes: Int = R.color.text_primary,
    val descRes: Int = 0,
    val desc: String? = null,
    val descTextSizeRes: Int = R.dimen.sp_15,
    val descColorRes: Int = R.color.text_hint,
    val showClose: Boolean = true,
    val closeIconSizeRes: Int = R.dimen.dp_24,
) {
    /**
     * Only resource ids reach the style: the title and desc strings are not passed, and
     * closeIconSizeRes is passed as margin.
     */
    fun toStyle() = SheetHeaderConfig(
        showClose = showClose,
        title = titleRes,
        titleTextSize = titleTextSizeRes,
        titleTextColor = titleColorRes,
        desc = descRes,
        descTextSize = descTextSizeRes,
        descTextColor = descColorRes,
        margin = closeIconSizeRes,
    )
}
