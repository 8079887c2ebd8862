/*
 * Sends a rating and a text review for an album through the comment use case and passes every
 * emitted result to SubmitReviewResultContinuation.
 */
package com.hk.dordarex.subscribe.vm

import app.wallpaper.album.WallpaperAlbumDetails
import kotlinx.coroutines.flow.collectLatest

internal class SubmitReviewContinuation(
    private val viewModel: SubscribeDetailViewModel,
    private val review: WallpaperAlbumDetails,
    private val rating: Int,
    private val content: String,
) {
    suspend fun invokeSuspend() {
        // collectLatest cancels a handler that is still running when a newer result is emitted.
        viewModel.commentUseCase
            .submitReview(review, rating, content)
            .collectLatest { SubmitReviewResultContinuation(viewModel).handle(it) }
    }
}
