/*
 * Tells DiffUtil how to match and compare SubscribeItem rows when a new list is submitted. Rows
 * that appear once per list match purely by type. Comments and replies match by id when both ids
 * are positive, otherwise by what the user sees. Once two rows match, full data-class equality
 * decides whether they are rebound.
 */
package com.hk.dordarex.subscribe.view.adapter

import androidx.recyclerview.widget.DiffUtil

internal object SubscribeItemDiff {
    /**
     * One shared, stateless instance, so every adapter can reuse it.
     */
    val itemCallback = ItemDiffCallback()

    class ItemDiffCallback : DiffUtil.ItemCallback<SubscribeItem>() {
        override fun areItemsTheSame(oldItem: SubscribeItem, newItem: SubscribeItem): Boolean {
            return when {
                // These rows occur at most once per list, so any two of the same type are the same
                // row and only their contents may differ.
                oldItem is SubscribeItem.Cover && newItem is SubscribeItem.Cover -> true
                oldItem is SubscribeItem.Preview && newItem is SubscribeItem.Preview -> true
                oldItem is SubscribeItem.RatingHeader && newItem is SubscribeItem.RatingHeader -> true
                oldItem is SubscribeItem.Benefits && newItem is SubscribeItem.Benefits -> true
                oldItem is SubscribeItem.WriteReviewEntry && newItem is SubscribeItem.WriteReviewEntry -> true
                // Items without a positive id on both sides are matched by their visible fields.
                oldItem is SubscribeItem.Comment && newItem is SubscribeItem.Comment ->
                    if (oldItem.commentId > 0 && newItem.commentId > 0) {
                        // For example, old id 7 and new id 7 match even if the text was edited;
                        // areContentsTheSame then reports the change.
                        oldItem.commentId == newItem.commentId
                    } else {
                        // An old id of 0 with a new id of 12 still lands here, so a freshly saved
                        // comment can match its unsaved local copy.
                        oldItem.name == newItem.name && oldItem.date == newItem.date && oldItem.content == newItem.content
                    }
                oldItem is SubscribeItem.Reply && newItem is SubscribeItem.Reply ->
                    if (oldItem.replyId > 0 && newItem.replyId > 0) {
                        oldItem.replyId == newItem.replyId
                    } else {
                        // The parent id is compared too, so identical text under different
                        // comments stays distinct.
                        oldItem.parentCommentId == newItem.parentCommentId &&
                            oldItem.name == newItem.name &&
                            oldItem.date == newItem.date &&
                            oldItem.content == newItem.content
                    }
                else -> false
            }
        }

        override fun areContentsTheSame(oldItem: SubscribeItem, newItem: SubscribeItem): Boolean {
            // Structural equality of the data classes; for Preview this includes comparing the
            // image lists element by element.
            return oldItem == newItem
        }
    }
}
