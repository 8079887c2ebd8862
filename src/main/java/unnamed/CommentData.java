package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.cyberia.gartelin.http.onDataResponseListener;
import com.gartelin.netmodule.basebeans.BaseResultBody;
import com.gartelin.pictorial.R;
import com.cyberia.gartelin.event.EventDeleteComment;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_CommentList;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_ReplyList;
import com.gartelin.pictorial.ninetwo.http.models.CommentModel;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The comments of one group (a story) for the comment page, as one flat list: each comment row is
 * followed by its reply rows (a Comment whose getMyReply() is set), up to the next comment. Loads
 * pages of 20 (orderFlag "2"), puts comments sent or deleted on the page in and out, and tells the
 * page each change through its ListEventListener.
 */
public class CommentData {
    private final Context context;
    private final String groupId;
    /** The comment the page was opened for (a message's comment): the first page starts at it. */
    private String topCommentId;
    private final ListEventListener listener;
    private final List<ResponseBody_CommentList.Comment> comments = new ArrayList<>();
    private boolean loading;
    private boolean hasMore = true;
    private int page = 1;

    public CommentData(Context context, String groupId, String topCommentId, ListEventListener listener) {
        this.context = context;
        this.groupId = groupId;
        this.topCommentId = topCommentId;
        this.listener = listener;
    }

    public List<ResponseBody_CommentList.Comment> getComments() {
        return comments;
    }

    public boolean hasMore() {
        return hasMore && !loading;
    }

    /** Loads the next page, or page 1 again when first; a load already running wins. */
    public void loadComments(boolean first) {
        if (loading || listener == null) {
            return;
        }
        if (first) {
            page = 1;
        }
        CommentModel.getCommentList(context, page, groupId, "2", topCommentId, new onDataResponseListener<ResponseBody_CommentList>() {
            @Override
            public void onBegin() {
                loading = true;
                listener.onLoadBegin();
                if (comments.isEmpty()) {
                    listener.showLoadingPrompt();
                }
            }

            @Override
            public void onDataSucess(ResponseBody_CommentList body) {
                loading = false;
                hasMore = true;
                List<ResponseBody_CommentList.Comment> rows = new ArrayList<>();
                for (ResponseBody_CommentList.Comment comment : body.comments) {
                    rows.add(comment);
                    // The replies that come with a comment follow it as rows of their own.
                    if (comment.replyList != null) {
                        for (ResponseBody_ReplyList.Reply reply : comment.replyList) {
                            ResponseBody_CommentList.Comment row = new ResponseBody_CommentList.Comment();
                            row.setMyReply(reply);
                            rows.add(row);
                        }
                    }
                }
                if (page == 1) {
                    comments.clear();
                }
                int from = comments.size();
                comments.addAll(rows);
                listener.showPromptContent();
                if (from == 0) {
                    listener.onDataChanged();
                } else {
                    listener.onItemRangeChanged(from, rows.size());
                }
                page++;
                if (!TextUtils.isEmpty(topCommentId)) {
                    topCommentId = null;
                    listener.onItemAdded(0);
                }
            }

            @Override
            public void onDataEmpty() {
                loading = false;
                hasMore = false;
                if (comments.isEmpty()) {
                    listener.showEmptyPrompt();
                } else {
                    listener.showPromptContent();
                }
            }

            @Override
            public void onDataFailed(String err) {
                loading = false;
                listener.showErrorPrompt();
            }

            @Override
            public void onNetError() {
                loading = false;
                listener.showNetErrorPrompt();
            }
        });
    }

    /** Puts a comment row in at index; a reply row also counts on its comment above it. */
    public void insertComment(ResponseBody_CommentList.Comment comment, int index) {
        comments.add(index, comment);
        listener.onItemInserted(index);
        if (comment.getMyReply() != null) {
            int parent = parentIndex(index);
            if (parent >= 0) {
                comments.get(parent).replyCount++;
                listener.onItemChanged(parent);
            }
        }
    }

    /** Puts a reply row in after the reply rows of target's comment. */
    public void addReply(ResponseBody_CommentList.Comment reply, ResponseBody_CommentList.Comment target) {
        int index = comments.indexOf(target);
        if (index < 0) {
            return;
        }
        index++;
        while (index < comments.size() && comments.get(index).getMyReply() != null) {
            index++;
        }
        insertComment(reply, index);
    }

    /** Takes a row out: a comment with its reply rows, a reply with its comment's count. */
    public void removeComment(ResponseBody_CommentList.Comment comment) {
        int index = comments.indexOf(comment);
        if (index < 0) {
            return;
        }
        if (comment.getMyReply() != null) {
            int parent = parentIndex(index);
            if (parent >= 0) {
                comments.get(parent).replyCount--;
                listener.onItemChanged(parent);
            }
        } else {
            int end = index + 1;
            while (end < comments.size() && comments.get(end).getMyReply() != null) {
                end++;
            }
            if (end > index + 1) {
                comments.subList(index + 1, end).clear();
                listener.onItemRangeRemoved(index + 1, end - index - 1);
            }
        }
        comments.remove(index);
        listener.onItemRemoved(index);
    }

    private int parentIndex(int index) {
        for (int i = index - 1; i >= 0; i--) {
            if (comments.get(i).getMyReply() == null) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Deletes a comment on the server; once gone it leaves the list and EventDeleteComment tells
     * the others the group's count (commentNum less one, not below 0).
     */
    public void deleteComment(ResponseBody_CommentList.Comment comment, int commentNum, String recExt) {
        CommentModel.delteComment(context, comment.targetId, comment.commentId, new DeleteListener(comment) {
            @Override
            public void onDataSucess(BaseResultBody data) {
                super.onDataSucess(data);
                EventBus.getDefault().post(new EventDeleteComment(comment.targetId, comment.commentId, Math.max(0, commentNum - 1)));
            }
        });
    }

    /** Deletes a reply row's reply on the server; once gone it leaves the list. */
    public void deleteReply(ResponseBody_CommentList.Comment row, String recExt) {
        ResponseBody_ReplyList.Reply reply = row.getMyReply();
        CommentModel.delteReply(context, reply.commentTargetId, reply.commentId, reply.replayId, new DeleteListener(row));
    }

    /** Shows "deleting" on the row while the request runs, and takes it out when it went through. */
    private class DeleteListener implements onDataResponseListener<BaseResultBody> {
        private final ResponseBody_CommentList.Comment row;

        DeleteListener(ResponseBody_CommentList.Comment row) {
            this.row = row;
        }

        private void mark(String text) {
            if (row.getMyReply() != null) {
                row.getMyReply().mIsReplying = text;
            } else {
                row.mIsReplying = text;
            }
            int index = comments.indexOf(row);
            if (index >= 0) {
                listener.onItemChanged(index);
            }
        }

        @Override
        public void onBegin() {
            mark(LanguageUtil.getString("deleteing", R.string.deleteing));
        }

        @Override
        public void onDataSucess(BaseResultBody data) {
            mark(null);
            removeComment(row);
        }

        @Override
        public void onDataEmpty() {
            mark(null);
        }

        @Override
        public void onDataFailed(String err) {
            mark(null);
            ToastUtil.show(context, err);
        }

        @Override
        public void onNetError() {
            mark(null);
            ToastUtil.show(context, LanguageUtil.getString("netErrorTips", R.string.netErrorTips));
        }
    }
}
