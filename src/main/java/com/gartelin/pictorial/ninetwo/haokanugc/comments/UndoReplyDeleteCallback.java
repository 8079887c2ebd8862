/*
 * Snackbar callback that runs the deferred reply delete, passing the view's recExt, once the undo
 * bar closes without its action.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.comments;

import com.google.android.material.snackbar.Snackbar;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_CommentList;

public class UndoReplyDeleteCallback extends Snackbar.Callback {
    private final CommentItemListener listener;
    private final ResponseBody_CommentList.Comment comment;

    public UndoReplyDeleteCallback(CommentItemListener listener, ResponseBody_CommentList.Comment comment) {
        this.listener = listener;
        this.comment = comment;
    }

    @Override
    public void onDismissed(Snackbar transientBottomBar, int event) {
        // Call the delete API unless the undo action was clicked
        if (event != Snackbar.Callback.DISMISS_EVENT_ACTION) {
            // Any exception from the delete is printed and swallowed, so the dismiss never throws.
            try {
                listener.commentView.commentData.deleteReply(comment, listener.commentView.recExt);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
