/*
 * Runs the deferred deletion of a comment when its snackbar closes. Any dismissal other than the
 * undo action (DISMISS_EVENT_ACTION), such as a timeout or swipe, deletes the comment through the
 * view's controller along with the current comment count.
 */
package com.cyberia.gartelin.haokanugc.comment;

import com.google.android.material.snackbar.Snackbar;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_CommentList;

public class DeleteCommentCallback extends Snackbar.Callback {
    public final CommentMenuClickListener menuListener;
    public final ResponseBody_CommentList.Comment toDeleteBean;

    public DeleteCommentCallback(CommentMenuClickListener menuListener, ResponseBody_CommentList.Comment toDeleteBean) {
        this.menuListener = menuListener;
        this.toDeleteBean = toDeleteBean;
    }

    @Override
    public void onDismissed(Snackbar transientBottomBar, int event) {
        if (event != DISMISS_EVENT_ACTION) {
            try {
                // Errors are printed and swallowed, so a failed delete does not crash the
                // dismissal.
                menuListener.actionListener.commentView.getCommentModel().deleteComment(toDeleteBean, menuListener.actionListener.commentView.detailBean.commentNum);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
