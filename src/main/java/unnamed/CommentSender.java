package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.cyberia.gartelin.http.onDataResponseListener;
import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_CommentList;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_ReleaseComment;
import com.gartelin.pictorial.ninetwo.http.models.CommentModel;

/**
 * Sends one comment on a group (a story) and shows it in the list before the server answers: a
 * placeholder marked as sending goes to onInsert, then to onSent with the server's id, or to onAdd
 * with the error text.
 */
public class CommentSender {
    private final CommentGroupCallback callback;
    private final String groupId;
    private final String authorId;

    public CommentSender(CommentGroupCallback callback, String groupId, String authorId) {
        this.callback = callback;
        this.groupId = groupId;
        this.authorId = authorId;
    }

    /** Nothing is sent without a callback or with empty text. */
    public void send(Context context, String content, String recExt, Object page) {
        if (callback == null || TextUtils.isEmpty(content)) {
            return;
        }
        CommentModel.commentGroup(context, groupId, authorId, content, new onDataResponseListener<ResponseBody_ReleaseComment>() {
            private ResponseBody_CommentList.Comment comment;

            @Override
            public void onBegin() {
                comment = new ResponseBody_CommentList.Comment();
                comment.targetId = groupId;
                comment.content = content;
                comment.fromUid = UserManager.getInstance().userId;
                comment.userName = UserManager.getInstance().nickname;
                comment.userUrl = UserManager.getInstance().avatar;
                comment.mIsReplying = LanguageUtil.getString("sendNow", R.string.sendNow);
                comment.createtime = System.currentTimeMillis();
                callback.onInsert(comment);
            }

            @Override
            public void onDataSucess(ResponseBody_ReleaseComment body) {
                comment.commentId = body.resultId;
                comment.mIsReplying = null;
                callback.onSent(comment);
            }

            @Override
            public void onDataEmpty() {
                callback.onAdd(comment, "Empty");
            }

            @Override
            public void onDataFailed(String msg) {
                callback.onAdd(comment, msg);
            }

            @Override
            public void onNetError() {
                callback.onAdd(comment, LanguageUtil.getString("netErrorTips", R.string.netErrorTips));
            }
        });
    }
}
