/*
 * Undo action on the reply-delete snackbar; tapping it dismisses with DISMISS_EVENT_ACTION, so
 * DeleteReplyCallback skips deleting.
 */
package com.cyberia.gartelin.haokanugc.comment;

import android.view.View;

public class UndoReplyClickListener implements View.OnClickListener {
    public final ReplyMenuClickListener menuListener;

    public UndoReplyClickListener(ReplyMenuClickListener menuListener) {
        this.menuListener = menuListener;
    }

    @Override
    public void onClick(View v) {

    }
}
