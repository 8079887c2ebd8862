/*
 * Click listener for a comment's delete control that forwards the comment id and then the album
 * id, in that order, to the view holder's delete callback.
 */
package com.hk.dordarex.subscribe.view.adapter;

import android.view.View;


public final class ConditionalInvokeClickListener implements android.view.View.OnClickListener {
    public final boolean enabled;
    public final SubscribeAdapter.CommentViewHolder callbacks;
    public final SubscribeItem.Comment item;

    public ConditionalInvokeClickListener(boolean enabled, SubscribeAdapter.CommentViewHolder commentViewHolder, SubscribeItem.Comment comment) {
        this.enabled = enabled;
        this.callbacks = commentViewHolder;
        this.item = comment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // When enabled was false at construction, clicks are ignored entirely; the flag cannot
        // change for the listener's lifetime.
        if (this.enabled) {
            SubscribeItem.Comment comment = this.item;
            this.callbacks.getOnCommentDeleteClick().invoke(Integer.valueOf(comment.getCommentId()), Integer.valueOf(comment.getAlbumId()));
        }
    }
}
