package unnamed;

import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_CommentList;

/**
 * What the comment page hears from a comment being sent (CommentSender): onInsert with the
 * placeholder shown at once, onSent with it once the server took it (it now has its id), onAdd
 * with it and the error text when sending failed.
 */
public interface CommentGroupCallback {
    void onAdd(ResponseBody_CommentList.Comment comment, String error);

    void onInsert(ResponseBody_CommentList.Comment comment);

    void onSent(ResponseBody_CommentList.Comment comment);
}
