/*
 * Asks the user to confirm deleting a review or a reply. Three ids come from arguments, and a
 * positive reply id switches the title and message to the reply wording. Confirm passes all three
 * ids to ReviewDeleteClickListener, and cancel only dismisses.
 */
package com.hk.dordarex.subscribe.view.widget

import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.bottomsheet.SheetHeaderConfig
import app.databinding.WallpaperReviewDeleteSheetBinding
import com.hk.ralnevan.ApmClickTrail
import com.hk.dordarex.base.CwSheetHeaderConfig
import com.hk.quademex.utils.ClickDebounceUtils
import com.hk.ui.dialog.BindingBottomSheetDialogFragment
import com.cyberia.gartelin.R

class WallpaperReviewDeleteBottomSheet : BindingBottomSheetDialogFragment<WallpaperReviewDeleteSheetBinding>() {

    override fun shouldExpandOnShow(): Boolean = dismissible

    val dismissible: Boolean = true

    override fun createSheetStyle(): SheetHeaderConfig {
        return CwSheetHeaderConfig(showClose = false).toStyle()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // albumId holds arg_comment_id and albumComment holds arg_album_id; they go to
        // ReviewDeleteClickListener in that order.
        val albumId = requireArguments().getInt("arg_comment_id")
        val albumComment = requireArguments().getInt("arg_album_id")
        val commentReply = requireArguments().getInt("arg_reply_id")

        // A missing arg_reply_id reads as 0 and gets the review wording; only values above 0 count
        // as a reply.
        if (commentReply > 0) {
            setTitle(getString(R.string.cw_reply_delete_title))
            setDescriptionRes(R.string.cw_reply_delete_message)
        } else {
            setTitle(getString(R.string.cw_review_delete_title))
            setDescriptionRes(R.string.cw_review_delete_message)
        }

        binding?.apply {
            ClickDebounceUtils.hookSetOnClickListener(confirmButton, ApmClickTrail.wrap(
                ReviewDeleteClickListener(this@WallpaperReviewDeleteBottomSheet, albumId, albumComment, commentReply)
            ))
            ClickDebounceUtils.hookSetOnClickListener(cancelButton, ApmClickTrail.wrap(View.OnClickListener {
                dismiss()
            }))
        }
    }

    /** Shows [title] as the header's title, in place of the one the style gave. */
    private fun setTitle(title: String) {
        // Finds the header's title view in the sheet's root and does nothing if there is no view
        // or no such child; the style here sets no titleRes, so visibility is set explicitly.
        val titleView = view?.findViewById<TextView>(R.id.ui_tv_sheet_title) ?: return
        titleView.visibility = View.VISIBLE
        titleView.text = title
    }

    companion object
}
