/*
 * Holds bottom-sheet header settings as resource ids with default text sizes and colors and a
 * visible close icon. toStyle maps these settings onto the library's SheetHeaderConfig, and that
 * config drives the header's appearance.
 */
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
     * Only resource ids reach the style: the title and desc strings are not passed.
     */
    fun toStyle() = SheetHeaderConfig(
        showClose = showClose,
        titleRes = titleRes,
        titleTextSizeRes = titleTextSizeRes,
        titleColorRes = titleColorRes,
        descRes = descRes,
        descTextSizeRes = descTextSizeRes,
        descColorRes = descColorRes,
        closeIconSizeRes = closeIconSizeRes,
    )
}
