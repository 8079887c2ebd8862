/*
 * Completes a reply deletion when its snackbar closes for any reason other than its undo action.
 * The bean is the parent comment holding the reply, and it is handed to the controller's
 * deleteReply.
 */
package com.cyberia.gartelin.haokanugc.comment;

import com.google.android.material.snackbar.Snackbar;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_CommentList;

public class DeleteReplyCallback extends Snackbar.Callback {
    public final ReplyMenuClickListener menuListener;
    public final ResponseBody_CommentList.Comment toDeleteBean;

    public DeleteReplyCallback(ReplyMenuClickListener menuListener, ResponseBody_CommentList.Comment toDeleteBean) {
        this.menuListener = menuListener;
        this.toDeleteBean = toDeleteBean;
    }

    @Override
    public void onDismissed(Snackbar transientBottomBar, int event) {
        if (event != DISMISS_EVENT_ACTION) {
            try {
                // Exceptions are only printed.
                menuListener.actionListener.commentView.getCommentModel().deleteReply(toDeleteBean);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
