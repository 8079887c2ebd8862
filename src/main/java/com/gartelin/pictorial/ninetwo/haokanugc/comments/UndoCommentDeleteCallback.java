/*
 * Snackbar callback that runs the deferred comment delete once the undo bar closes without its
 * action. It reads CommentData and the page's commentNum and rec ext through the listener's
 * CommentView at dismiss time, not when the bar was shown.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.comments;

import com.google.android.material.snackbar.Snackbar;

import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_CommentList;

public class UndoCommentDeleteCallback extends Snackbar.Callback {
    private final CommentItemListener listener;
    private final ResponseBody_CommentList.Comment comment;

    public UndoCommentDeleteCallback(CommentItemListener listener, ResponseBody_CommentList.Comment comment) {
        this.listener = listener;
        this.comment = comment;
    }

    @Override
    public void onDismissed(Snackbar transientBottomBar, int event) {
        // Call the delete API unless the undo action was clicked
        if (event != Snackbar.Callback.DISMISS_EVENT_ACTION) {
            // Errors from the delete, such as a null page bean, are printed and not rethrown.
            try {
            listener.commentView.commentData.deleteComment(comment, listener.commentView.pageBean.commentNum, listener.commentView.pageBean.getRecExt());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
