package com.cyberia.gartelin.foundation.util

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/** A bottom sheet that opens expanded to the height its subclass gives in [getPeekHeight]. */
open class BaseBottomDialogFragment : BottomSheetDialogFragment() {

    /** Height of the sheet in px; 0 or less leaves the sheet's own height. */
    open fun getPeekHeight(): Int = 0

    override fun onStart() {
        super.onStart()
        val height = getPeekHeight()
        val sheet = dialog?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet) ?: return
        if (height > 0) {
            sheet.layoutParams = sheet.layoutParams.apply { this.height = height }
            val behavior = BottomSheetBehavior.from(sheet)
            behavior.peekHeight = height
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }
}
