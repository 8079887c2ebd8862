package com.gartelin.pictorial.ninetwo.haokanugc.comments;

import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cyberia.gartelin.foundation.headerfooterrecyview.DefaultHFRecyclerAdapter;
import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_CommentList;
import com.gartelin.pictorial.ninetwo.haokanugc.beans.ResponseBody_ReplyList;

import java.util.ArrayList;
import java.util.List;

import unnamed.LanguageUtil;
import unnamed.PromptAdapter;

/**
 * The comment page's list (CommentView): a header with the story (not for header type 2 or
 * without a story), then the rows of CommentData's flat list, comments and their replies. A tap
 * on a row's text replies to it, a long press opens its menu. Rows of blocked users are left
 * empty.
 */
public class CommentAdapter extends DefaultHFRecyclerAdapter implements PromptAdapter {
    private static final int TYPE_COMMENT = 0;
    private static final int TYPE_REPLY = 1;

    public interface ItemClickListener {
        void onReplyClick(View itemView, ResponseBody_CommentList.Comment comment);

        void onCommentClick(View itemView, ResponseBody_CommentList.Comment comment);
    }

    public interface MenuListener {
        void showReplyMenu(View itemView, ResponseBody_CommentList.Comment comment);

        void showCommentMenu(View itemView, ResponseBody_CommentList.Comment comment);
    }

    private final Base92Activity activity;
    private final List<ResponseBody_CommentList.Comment> data;
    private final int headerType;
    private final DetailPageBean pageBean;
    private final List<RowHolder> holders = new ArrayList<>();
    private List<String> blockedIds = new ArrayList<>();
    private ItemClickListener itemClickListener;
    private MenuListener menuListener;
    private View footerView;

    public CommentAdapter(Base92Activity activity, CommentView commentView, List<ResponseBody_CommentList.Comment> data, int headerType, DetailPageBean pageBean) {
        this.activity = activity;
        this.data = data;
        this.headerType = headerType;
        this.pageBean = pageBean;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setMenuListener(MenuListener menuListener) {
        this.menuListener = menuListener;
    }

    @Override
    public void setRetryAction(Runnable retryAction) {
        setOnFootErrorClickListener(retryAction::run);
    }

    public void setBlockedIds(List<String> blockedIds) {
        this.blockedIds = blockedIds == null ? new ArrayList<>() : blockedIds;
    }

    public int getHeaderCount() {
        return getHeaderItemCount();
    }

    /** The footer row's view while the footer shows (loading, no more, error), else null. */
    public View getFooterView() {
        return getFooterState() == FOOTER_HIDDEN ? null : footerView;
    }

    @Override
    protected DefaultViewHolder createMyFooterViewHolder(View footer) {
        footerView = footer;
        return super.createMyFooterViewHolder(footer);
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    /** count rows were appended from start on. */
    public void notifyRangeChanged(int start, int count) {
        notifyContentItemRangeInserted(start, count);
    }

    public void notifyRangeRemoved(int start, int count) {
        notifyContentItemRangeRemoved(start, count);
    }

    /** The row at index was sent: it stays in the data and is bound again. */
    public void removeAt(int index) {
        notifyContentItemChanged(index);
    }

    public void insertAt(int index) {
        notifyContentItemInserted(index);
    }

    /** The bound row that shows comment, or null. */
    public RecyclerView.ViewHolder findViewHolder(ResponseBody_CommentList.Comment comment) {
        for (RowHolder holder : holders) {
            if (holder.bean == comment && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                return holder;
            }
        }
        return null;
    }

    public void onEnter() {
    }

    public void onLeave() {
    }

    public void onStop() {
    }

    public void onScrollStateChange(RecyclerView recyclerView, LinearLayoutManager manager, int newState) {
    }

    public void onScrolled(RecyclerView recyclerView, LinearLayoutManager manager, int dx, int dy) {
    }

    @Override
    protected int getHeaderItemCount() {
        return headerType == 2 || pageBean == null ? 0 : 1;
    }

    @Override
    public int getContentItemCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    protected int getContentItemViewType(int position) {
        return data.get(position).getMyReply() != null ? TYPE_REPLY : TYPE_COMMENT;
    }

    @Override
    protected DefaultViewHolder onCreateHeaderItemViewHolder(ViewGroup parent, int viewType) {
        return new HeaderHolder(LayoutInflater.from(activity).inflate(R.layout.cv_commentview_header, parent, false));
    }

    @Override
    protected DefaultViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_REPLY ? R.layout.cv_commentview_reply : R.layout.cv_commentview_item;
        RowHolder holder = new RowHolder(LayoutInflater.from(activity).inflate(layout, parent, false));
        holders.add(holder);
        return holder;
    }

    private void loadPortrait(ImageView view, String url) {
        if (activity.isDestroyed()) {
            return;
        }
        Glide.with(activity).load(TextUtils.isEmpty(url) ? null : url)
                .apply(new RequestOptions().circleCrop().placeholder(R.drawable.ic_defaultportrait).error(R.drawable.ic_defaultportrait))
                .into(view);
    }

    private CharSequence time(long createtime) {
        return DateUtils.getRelativeTimeSpanString(createtime, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS);
    }

    private class HeaderHolder extends DefaultViewHolder {
        HeaderHolder(View view) {
            super(view);
            view.findViewById(R.id.ll_replycount).setVisibility(View.GONE);
            view.findViewById(R.id.tv_reply).setVisibility(View.GONE);
            view.findViewById(R.id.tv_likecount).setVisibility(View.GONE);
            view.findViewById(R.id.iv_like).setVisibility(View.GONE);
            view.findViewById(R.id.iv_protrait_level).setVisibility(View.GONE);
        }

        @Override
        public void renderView(int position) {
            loadPortrait(itemView.findViewById(R.id.civ_protrait), pageBean.authorUrl);
            String name = pageBean.authorName == null ? "" : pageBean.authorName;
            String text = TextUtils.isEmpty(pageBean.content) ? pageBean.title : pageBean.content;
            ((TextView) itemView.findViewById(R.id.tv_content)).setText(TextUtils.isEmpty(text) ? name : name + "  " + text);
            ((TextView) itemView.findViewById(R.id.tv_time)).setText(time(pageBean.createtime));
        }
    }

    private class RowHolder extends DefaultViewHolder {
        final ImageView portrait;
        final TextView content;
        final TextView time;
        final TextView reply;
        final TextView likeCount;
        ResponseBody_CommentList.Comment bean;

        RowHolder(View view) {
            super(view);
            portrait = view.findViewById(R.id.civ_protrait);
            content = view.findViewById(R.id.tv_content);
            time = view.findViewById(R.id.tv_time);
            reply = view.findViewById(R.id.tv_reply);
            likeCount = view.findViewById(R.id.tv_likecount);
            reply.setText(LanguageUtil.getString("reply", R.string.reply));
            view.findViewById(R.id.iv_protrait_level).setVisibility(View.GONE);
            view.findViewById(R.id.iv_like).setVisibility(View.GONE);
            view.findViewById(R.id.ll_replycount).setVisibility(View.GONE);
            View.OnClickListener replyClick = v -> {
                if (itemClickListener == null || bean == null || !TextUtils.isEmpty(replying())) {
                    return;
                }
                if (bean.getMyReply() != null) {
                    itemClickListener.onReplyClick(itemView, bean);
                } else {
                    itemClickListener.onCommentClick(itemView, bean);
                }
            };
            content.setOnClickListener(replyClick);
            reply.setOnClickListener(replyClick);
            View.OnLongClickListener menu = v -> {
                if (menuListener == null || bean == null || !TextUtils.isEmpty(replying())) {
                    return true;
                }
                if (bean.getMyReply() != null) {
                    menuListener.showReplyMenu(itemView, bean);
                } else {
                    menuListener.showCommentMenu(itemView, bean);
                }
                return true;
            };
            view.setOnLongClickListener(menu);
            content.setOnLongClickListener(menu);
        }

        /** "sending" or "deleting" while a request on the row runs, else null. */
        private String replying() {
            return bean.getMyReply() != null ? bean.getMyReply().mIsReplying : bean.mIsReplying;
        }

        @Override
        public void renderView(int position) {
            bean = data.get(position);
            ResponseBody_ReplyList.Reply r = bean.getMyReply();
            String uid = r != null ? r.fromUid : bean.fromUid;
            boolean blocked = uid != null && blockedIds.contains(uid);
            itemView.setVisibility(blocked ? View.GONE : View.VISIBLE);
            itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, blocked ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT));
            String name;
            String text;
            String url;
            long createtime;
            if (r != null) {
                name = r.fromUserName;
                url = r.fromUserUrl;
                createtime = r.createtime;
                // A reply to a reply names whom it answers.
                text = r.replyType == 2 && !TextUtils.isEmpty(r.targetUserName)
                        ? LanguageUtil.getString("reply", R.string.reply) + " " + r.targetUserName + ": " + r.content
                        : r.content;
                likeCount.setText(String.valueOf(r.likeNum));
            } else {
                name = bean.userName;
                url = bean.userUrl;
                createtime = bean.createtime;
                text = bean.content;
                likeCount.setText(String.valueOf(bean.collectNum));
            }
            loadPortrait(portrait, url);
            content.setText((name == null ? "" : name) + "  " + (text == null ? "" : text));
            String replying = replying();
            boolean busy = !TextUtils.isEmpty(replying);
            time.setText(busy ? replying : time(createtime));
            reply.setVisibility(busy ? View.GONE : View.VISIBLE);
            likeCount.setVisibility(busy ? View.GONE : View.VISIBLE);
        }
    }
}
