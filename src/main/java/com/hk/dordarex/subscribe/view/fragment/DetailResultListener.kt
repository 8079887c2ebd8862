/*
 * Routes fragment results to the detail view model according to the kind fixed at construction.
 * Kind 0 submits a star review. Any other kind deletes a reply or a review.
 */
package com.hk.dordarex.subscribe.view.fragment

import android.os.Bundle

class DetailResultListener(
    private val fragment: WallpaperDetailFragment,
    private val kind: Int
) : androidx.fragment.app.FragmentResultListener {
    override fun onFragmentResult(key: String, bundle: Bundle) {
        when (kind) {
            0 -> {
                // A missing star count defaults to 5, and out-of-range values are clamped, for
                // example 0 becomes 1 and 9 stays 5.
                val selectedLevel = bundle.getInt("result_stars", 5)
                    .coerceIn(1, 5)
                // A missing content string is submitted as empty text.
                val content = bundle.getString("result_content") ?: ""
                fragment.viewModel.submitReview(selectedLevel, content)
            }

            else -> {
                val albumId = bundle.getInt("result_album_id", 0)
                val replyId = bundle.getInt("result_reply_id", 0)
                // A missing album id reads as 0, and nothing is deleted unless the album id is
                // positive.
                if (albumId > 0) {
                    // A positive reply id deletes that reply. Otherwise a positive comment id deletes
                    // that review.
                    if (replyId > 0) {
                        fragment.viewModel.deleteReply(replyId, albumId)
                    } else {
                        // The comment id is read only when no positive reply id is present.
                        val commentId = bundle.getInt("result_comment_id", 0)
                        if (commentId > 0) {
                            fragment.viewModel.deleteReview(commentId, albumId)
                        }
                    }
                }
            }
        }
    }
}
