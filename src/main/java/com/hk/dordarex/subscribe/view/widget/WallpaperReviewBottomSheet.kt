/*
 * Collects a star rating and a written review in a bottom sheet. The star listeners and
 * updateStarRating share rating, which starts at 5 and from which all five stars are redrawn. The
 * text watcher shows the review's length in the subtitle, and the clear icon empties the text.
 * Submit hands the binding and this sheet to ClickDispatcher with code 5.
 */
package com.hk.dordarex.subscribe.view.widget

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.core.widget.doOnTextChanged
import com.hk.ralnevan.ApmClickTrail
import com.hk.dordarex.base.CwSheetHeaderConfig
import com.hk.quademex.utils.ClickDebounceUtils
import com.hk.ui.dialog.BindingBottomSheetDialogFragment
import com.cyberia.gartelin.R
import app.bottomsheet.SheetHeaderConfig
import app.databinding.WallpaperReviewSheetBinding
import app.subscribe.ClickDispatcher

class WallpaperReviewBottomSheet : BindingBottomSheetDialogFragment<WallpaperReviewSheetBinding>() {

    override fun shouldExpandOnShow(): Boolean = dismissible

    val dismissible: Boolean = true
    override fun shouldAdjustResize(): Boolean = cancelable

    val cancelable: Boolean = true
    /**
     * Number of filled stars; a tap sets it to 1 through 5.
     */
    var rating: Int = 5

    override fun createSheetStyle(): SheetHeaderConfig {
        return CwSheetHeaderConfig(
            titleRes = R.string.cw_review_wallpaper_title,
            showClose = true,
        ).toStyle()
    }

    /**
     * Stars whose index is below rating are filled and selected, the rest outlined; with rating 3,
     * indices 0 to 2 fill and 3 to 4 don't.
     */
    fun updateStarRating(stars: List<ImageView>) {
        stars.forEachIndexed { index, imageView ->
            val active = index < rating
            imageView.isSelected = active
            imageView.setImageResource(if (active) R.drawable.ic_review_star_filled else R.drawable.ic_review_star_outline)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val hostBinding = binding ?: return
        val stars = listOf(
            hostBinding.ivStar1,
            hostBinding.ivStar2,
            hostBinding.ivStar3,
            hostBinding.ivStar4,
            hostBinding.ivStar5
        )

        // Drawn once before any tap, so the starting rating of 5 shows every star filled.
        updateStarRating(stars)

        stars.forEachIndexed { index, imageView ->
            ClickDebounceUtils.hookSetOnClickListener(imageView, ApmClickTrail.wrap(View.OnClickListener {
                // The index starts at 0, so tapping the third star (index 2) sets rating 3.
                rating = index + 1
                updateStarRating(stars)
            }))
        }

        hostBinding.etReview.doOnTextChanged { text, _, _, _ ->
            hostBinding.subTitle.text = text.toString().length.toString()
        }

        ClickDebounceUtils.hookSetOnClickListener(hostBinding.btnSubmit, ApmClickTrail.wrap(ClickDispatcher(hostBinding, 5, this)))

        ClickDebounceUtils.hookSetOnClickListener(hostBinding.ivClear, ApmClickTrail.wrap(View.OnClickListener {
            hostBinding.etReview.text?.clear()
        }))
    }

    companion object
}
