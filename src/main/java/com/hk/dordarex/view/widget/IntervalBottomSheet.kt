/*
 * Shows a draggable bottom sheet with five interval cards and marks the card whose label equals
 * the value passed in under "selected". Labels come from SwitchWallpaperType entries in order, and
 * each card is paired with the label at the same index. Each card's clicks pass through debounce
 * and click-trail wrappers to an ItemClickListener that holds all the labels, the card's index and
 * this sheet.
 */
package com.hk.dordarex.view.widget

import android.os.Bundle
import android.view.View
import app.bottomsheet.SheetHeaderConfig
import app.databinding.IntervalSheetBinding
import com.hk.ralnevan.ApmClickTrail
import com.hk.dordarex.album.ItemClickListener
import com.hk.dordarex.base.CwSheetHeaderConfig
import com.hk.dordarex.base.SwitchWallpaperType
import com.hk.quademex.utils.ClickDebounceUtils
import com.hk.ui.dialog.BindingBottomSheetDialogFragment
import com.cyberia.gartelin.R

class IntervalBottomSheet : BindingBottomSheetDialogFragment<IntervalSheetBinding>() {

    var listener: ((String) -> Unit)? = null
    var selectedValue: String = ""

    override val isDraggable: Boolean = true

    override fun createSheetStyle(): SheetHeaderConfig {
        return CwSheetHeaderConfig(
            titleRes = R.string.cw_switch_interval,
            descRes = R.string.cw_interval_sheet_desc
        ).toStyle()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws if the sheet was created without arguments; a missing key leaves
        // selectedValue empty, so no card matches.
        selectedValue = requireArguments().getString("selected") ?: ""
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no binding, the cards get neither listeners nor selection.
        val b = binding ?: return
        val ctx = requireContext()
        val labels = SwitchWallpaperType.entries.map { it.getLabel(ctx) }
        // Card order must follow SwitchWallpaperType entry order, because labels[index] decides
        // both the click payload and the selected state.
        val cards = listOf(b.itemScreen, b.item15, b.item30, b.item60, b.item24)
        cards.forEachIndexed { index, card ->
            ClickDebounceUtils.hookSetOnClickListener(
                card, ApmClickTrail.wrap(ItemClickListener(ArrayList(labels), index, ctx, this))
            )
            card.isSelected = labels[index] == selectedValue
        }
    }

    companion object {

    }
}
