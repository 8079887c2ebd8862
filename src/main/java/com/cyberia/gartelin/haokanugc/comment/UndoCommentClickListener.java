/*
 * Undo action on the comment-delete snackbar; tapping it dismisses with DISMISS_EVENT_ACTION,
 * which makes DeleteCommentCallback skip the deletion.
 */
package com.cyberia.gartelin.haokanugc.comment;

import android.view.View;

public class UndoCommentClickListener implements View.OnClickListener {
    public final CommentMenuClickListener menuListener;

    public UndoCommentClickListener(CommentMenuClickListener menuListener) {
        this.menuListener = menuListener;
    }

    @Override
    public void onClick(View v) {

    }
}
