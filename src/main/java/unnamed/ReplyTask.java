package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.cyberia.gartelin.http.onDataResponseListener;
import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_CommentList;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_ReleaseComment;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_ReplyList;
import com.gartelin.pictorial.ninetwo.http.models.CommentModel;

/**
 * Sends one reply to a comment; the reply row (a Comment wrapping the reply) goes through the
 * callback as CommentSender's comment does.
 */
public class ReplyTask {
    private final CommentActionCallback callback;
    private final ResponseBody_CommentList.Comment target;

    public ReplyTask(CommentActionCallback callback, ResponseBody_CommentList.Comment target) {
        this.callback = callback;
        this.target = target;
    }

    public void send(Context context, String content, String recExt, Object page) {
        if (callback == null || target == null || TextUtils.isEmpty(content)) {
            return;
        }
        CommentModel.replyComment(context, target.targetId, target.commentId, target.fromUid, content, new onDataResponseListener<ResponseBody_ReleaseComment>() {
            private ResponseBody_CommentList.Comment row;

            @Override
            public void onBegin() {
                ResponseBody_ReplyList.Reply reply = new ResponseBody_ReplyList.Reply();
                reply.commentId = target.commentId;
                reply.commentTargetId = target.targetId;
                reply.replyType = 1;
                reply.targetReplyId = target.commentId;
                reply.targetUid = target.fromUid;
                reply.targetUserName = target.userName;
                row = ReplyToReplyTask.newRow(reply, content);
                callback.onInsert(row);
            }

            @Override
            public void onDataSucess(ResponseBody_ReleaseComment body) {
                row.getMyReply().replayId = body.resultId;
                row.getMyReply().mIsReplying = null;
                callback.onSent(row);
            }

            @Override
            public void onDataEmpty() {
                callback.onAdd(row, "Empty");
            }

            @Override
            public void onDataFailed(String msg) {
                callback.onAdd(row, msg);
            }

            @Override
            public void onNetError() {
                callback.onAdd(row, LanguageUtil.getString("netErrorTips", R.string.netErrorTips));
            }
        });
    }
}
