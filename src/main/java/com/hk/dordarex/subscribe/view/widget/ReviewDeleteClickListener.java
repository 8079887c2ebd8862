/*
 * Confirms a review deletion from its bottom sheet. On click it posts a fragment result carrying
 * the comment, album and reply ids to the parent fragment manager, then closes the sheet. A
 * listener registered for the wallpaper_review_delete_request key on that manager receives the
 * three ids under the result_ keys.
 */
package com.hk.dordarex.subscribe.view.widget;

import android.view.View;

import androidx.core.os.BundleKt;
import androidx.fragment.app.FragmentManager;

import kotlin.Pair;

public final class ReviewDeleteClickListener implements android.view.View.OnClickListener {
    public final int albumId;
    public final int commentId;
    public final int replyId;
    public final WallpaperReviewDeleteBottomSheet sheet;

    /**
     * The constructor takes commentId before albumId, so callers must pass them in that order even
     * though the fields are declared album first.
     */
    public ReviewDeleteClickListener(WallpaperReviewDeleteBottomSheet wallpaperReviewDeleteBottomSheet, int commentId, int albumId, int replyId) {
        this.sheet = wallpaperReviewDeleteBottomSheet;
        this.commentId = commentId;
        this.albumId = albumId;
        this.replyId = replyId;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        FragmentManager parentFragmentManager = this.sheet.getParentFragmentManager();
        Pair[] pairArr = new Pair[3];
        pairArr[0] = new Pair("result_comment_id", Integer.valueOf(this.commentId));
        pairArr[1] = new Pair("result_album_id", Integer.valueOf(this.albumId));
        pairArr[2] = new Pair("result_reply_id", Integer.valueOf(this.replyId));
        parentFragmentManager.setFragmentResult("wallpaper_review_delete_request", BundleKt.bundleOf(pairArr));
        this.sheet.dismissAllowingStateLoss();
    }
}
