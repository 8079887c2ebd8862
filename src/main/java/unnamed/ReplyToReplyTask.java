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
 * Sends one reply to a reply (replyType 2, under the same comment); the new row goes through the
 * callback as CommentSender's comment does.
 */
public class ReplyToReplyTask {
    private final ReplyActionCallback callback;
    private final ResponseBody_ReplyList.Reply target;

    public ReplyToReplyTask(ReplyActionCallback callback, ResponseBody_ReplyList.Reply target) {
        this.callback = callback;
        this.target = target;
    }

    /** A reply row of the signed-in user, marked as sending. */
    static ResponseBody_CommentList.Comment newRow(ResponseBody_ReplyList.Reply reply, String content) {
        reply.content = content;
        reply.fromUid = UserManager.getInstance().userId;
        reply.fromUserName = UserManager.getInstance().nickname;
        reply.fromUserUrl = UserManager.getInstance().avatar;
        reply.mIsReplying = LanguageUtil.getString("sendNow", R.string.sendNow);
        reply.createtime = System.currentTimeMillis();
        ResponseBody_CommentList.Comment row = new ResponseBody_CommentList.Comment();
        row.setMyReply(reply);
        return row;
    }

    public void send(Context context, String content, String recExt, Object page) {
        if (callback == null || target == null || TextUtils.isEmpty(content)) {
            return;
        }
        CommentModel.replyReply(context, target.commentTargetId, target.commentId, target.replayId, target.fromUid, content, new onDataResponseListener<ResponseBody_ReleaseComment>() {
            private ResponseBody_CommentList.Comment row;

            @Override
            public void onBegin() {
                ResponseBody_ReplyList.Reply reply = new ResponseBody_ReplyList.Reply();
                reply.commentId = target.commentId;
                reply.commentTargetId = target.commentTargetId;
                reply.replyType = 2;
                reply.targetReplyId = target.replayId;
                reply.targetUid = target.fromUid;
                reply.targetUserName = target.fromUserName;
                row = newRow(reply, content);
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
