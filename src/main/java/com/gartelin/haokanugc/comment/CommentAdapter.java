/*
 * Shows a post's comments in a RecyclerView, with an optional header row for the post and each
 * comment's replies inlined as extra rows. mData is a flat list in which a comment row (myReply
 * null) is followed by a contiguous run of reply rows (wrapper comments whose myReply is set). The
 * view type, the reply-count label and the expand and fold logic all depend on that layout. Each
 * comment bean keeps a ReplyListController whose cache holds fetched replies not yet shown;
 * tapping the count row moves cached replies into mData, fetches another page, or folds shown
 * replies back into the cache. Comment and reply holders register in mCommentHolders so outside
 * events can find and re-render rows.
 */
package com.gartelin.haokanugc.comment;

import android.content.Intent;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gartelin.event.EventCommentNumChange;
import com.gartelin.event.EventDeleteImg;
import com.gartelin.event.EventFollowChange;
import com.gartelin.foundation.base.BaseActivity;
import com.gartelin.foundation.glide.GlideCircleTransform;
import com.gartelin.foundation.headerfooterrecyview.DefaultHFRecyclerAdapter;
import com.gartelin.foundation.http.onDataResponseListener;
import com.gartelin.foundation.logsys.LogHelper;
import com.gartelin.foundation.util.CommonUtil;
import com.gartelin.foundation.util.MyAnimationUtil;
import com.gartelin.foundation.util.MyDateTimeUtil;
import com.gartelin.foundation.util.ToastManager;
import com.gartelin.haokanugc.R;
import com.gartelin.haokanugc.account.HkAccount;
import com.gartelin.haokanugc.basedetailpage.BaseItem0;
import com.gartelin.haokanugc.basedetailpage.BaseItem0CallBack;
import com.gartelin.haokanugc.detailpage.DetailPageBean;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_CommentList;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_ReplyList;
import com.gartelin.haokanugc.login.LoginGuideActivity;
import com.gartelin.haokanugc.maidian.AliLogBuilder;
import com.gartelin.haokanugc.maidian.AliyunMaidianManager;
import com.gartelin.haokanugc.uploadimg.searchperson.AtPersonUtil;
import com.gartelin.haokanugc.uploadimg.upload.UploadImgModel;
import com.gartelin.haokanugc.usercenter.usercentermain.PersonalCenterActivity;
import com.gartelin.mvc.controller.LikeController;
import com.gartelin.mvc.controller.ReplyListController;
import com.gartelin.mvc.viewinterface.LikeViewInterface;
import com.gartelin.mvc.viewinterface.ReplyListViewInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CommentAdapter extends DefaultHFRecyclerAdapter {
    private BaseActivity mContext;
    private CommentView mCommentView;

    /**
     * Flat list of comment rows and their inlined reply rows. The constructor replaces this
     * initial list with the caller's list.
     */
    private List<ResponseBody_CommentList.Comment> mData = new ArrayList<>();
    /**
     * One circle transform shared by every avatar load in all three holder types.
     */
    GlideCircleTransform mBorderTransform;

    private DetailPageBean mHeaderBean;
    private int mHeaderType; // 0代表普通评论头部, 其他值使用详情页样式的头部
    /**
     * Set only by the BaseItem0 callback's onCreate, so it stays null when there is no header or
     * the header type is 0. The refresh methods at the bottom check for that.
     */
    private BaseItem0 mHeaderHolder;

    /**
     * Each comment and reply holder adds itself here in its constructor, and nothing in this class
     * removes entries. An entry points at whatever bean the holder last bound, not at a fixed row.
     */
    ArrayList<DefaultViewHolder> mCommentHolders = new ArrayList<>();

    /**
     * The data list is kept by reference, not copied, so expanding and folding replies edits the
     * caller's list in place.
     */
    public CommentAdapter(BaseActivity context, CommentView commentView, List<ResponseBody_CommentList.Comment> data,
                          int headerType, DetailPageBean headerBean) {
        this.mContext = context;
        this.mData = data;
        this.mCommentView = commentView;
        this.mHeaderType = headerType;
        mBorderTransform = new GlideCircleTransform(mContext);

        mHeaderBean = headerBean;
    }

    /**
     * Matches by reference, not by id. A comment row matches on its bean and a reply row on its
     * wrapper comment. Returns null when no tracked holder is bound to that exact object at the
     * moment, for example after its row was recycled to another bean.
     */
    public DefaultViewHolder getHolderByBean(ResponseBody_CommentList.Comment bean) {
        for (int i = 0; i < mCommentHolders.size(); i++) {
            DefaultViewHolder holder = mCommentHolders.get(i);
            if (holder instanceof Item0ViewHolder) {
                Item0ViewHolder tmpHolder = (Item0ViewHolder) holder;
                if (tmpHolder.mBean == bean) {
                    return tmpHolder;
                }
            } else if (holder instanceof ItemReplyViewHolder) {
                ItemReplyViewHolder tmpHolder = (ItemReplyViewHolder) holder;
                if (tmpHolder.mWrapCommentBean == bean) {
                    return tmpHolder;
                }
            }

        }

        return null;
    }


    public DetailPageBean getHeaderBean() {
        return mHeaderBean;
    }

    @Override
    protected int getContentItemCount() {
        return mData.size();
    }

    /**
     * Type 1 marks a reply wrapper and gets the reply layout; every other entry is a top-level
     * comment of type 0.
     */
    @Override
    protected int getContentItemViewType(int position) {
        if (mData.get(position).myReply != null) {
            return 1;
        }

        return 0;
    }

    @Override
    protected DefaultViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.cv_commentview_reply, parent, false);

            return new ItemReplyViewHolder(itemView);
        }

        View itemView = LayoutInflater.from(mContext).inflate(R.layout.cv_commentview_item, parent, false);

        return new Item0ViewHolder(itemView);
    }

    @Override
    protected int getHeaderItemCount() {
        // At most one header, and only when a header bean was supplied; the header builders below
        // rely on mHeaderBean being non-null.
        return mHeaderBean == null ? 0 : 1;
    }

    @Override
    protected DefaultViewHolder onCreateHeaderItemViewHolder(ViewGroup parent, int viewType) {
        if (mHeaderType == 0) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.cv_commentview_header, parent, false);

            return new ItemHeaderViewHolder(itemView);
        }

        // Sends a view log for the post each time a detail-style header holder is created, using
        // the size of childs as the image count.
        new AliLogBuilder().viewId(mCommentView.mAliyunLogViewId)
                .action("4")
                .groupId(mHeaderBean.groupId).imgCount(mHeaderBean.childs.size())
                .toUserId(mHeaderBean.authorId)
                .sendLog();
        // Detail-style header. The callbacks turn off the comment box, comment preview,
        // recommended people and description folding. getItemBean hands back mHeaderBean for any
        // position.
        return new BaseItem0(mContext, parent, new BaseItem0CallBack() {
            @Override
            public boolean showAddCommentEdit(DetailPageBean bean) {
                return false;
            }

            @Override
            public boolean showCommentLayout(DetailPageBean bean) {
                return false;
            }

            @Override
            public boolean hasRecommendPersonLayout() {
                return false;
            }

            @Override
            public boolean foldInitDesc(DetailPageBean bean) {
                return false;
            }

            @Override
            public void onCreate(BaseItem0 holder) {
                // Keeps the created header so refreshTvCollectState and refreshFollowState can
                // update it later.
                mHeaderHolder = holder;
            }

            @Override
            public @NonNull
            DetailPageBean getItemBean(int pos) {

                return mHeaderBean;
            }

            @Override
            public String getAliyunViewId() {
                return mCommentView.mAliyunLogViewId;
            }

            @Override
            public boolean showDeleteBtn(DetailPageBean bean) {

                // The delete button shows only on the current user's own post; a null authorId
                // hides it.
                return bean.authorId != null && bean.authorId.equals(HkAccount.getInstance().mUID);
            }

            @Override
            public void deleteImage(final DetailPageBean bean) {
                // Every outcome hides the loading layout shown in onBegin. On success the deletion
                // is posted on the event bus with the group id and the current screen is closed.
                UploadImgModel.deleteImgs(mContext, bean.groupId, new onDataResponseListener<Object>() {
                    @Override
                    public void onBegin() {
                        mCommentView.showLoadingLayout();
                    }

                    @Override
                    public void onDataSucess(Object o) {
                        EventBus.getDefault().post(new EventDeleteImg(bean.groupId));
                        mCommentView.dismissAllPromptLayout();
                        mContext.onBackPressed();
                    }

                    @Override
                    public void onDataEmpty() {
                        mCommentView.dismissAllPromptLayout();
                    }

                    @Override
                    public void onDataFailed(String error) {
                        mCommentView.dismissAllPromptLayout();
                        ToastManager.showShort(mContext, "onDataFailed = " + error);

                    }

                    @Override
                    public void onNetError() {
                        mCommentView.dismissAllPromptLayout();
                        ToastManager.showNetErrorToast(mContext);
                    }
                });
            }

        });
    }

    /**
     * Applies a like change made elsewhere to the first tracked holder whose bean has the event's
     * id. Comment rows compare commentId and set collectNum; reply rows compare replayId and set
     * likeNum. mIsFollowed is read as the liked flag. Beans not bound to any holder are left
     * unchanged.
     */
    public void refreshComment(EventCommentNumChange eventBean) {
        for (int i = 0; i < mCommentHolders.size(); i++) {
            DefaultViewHolder holder = mCommentHolders.get(i);
            if (holder instanceof Item0ViewHolder) {
                Item0ViewHolder tmpHolder = (Item0ViewHolder) holder;
                // mBean is null for a holder that was created but not yet bound, hence the check.
                if (tmpHolder.mBean != null && tmpHolder.mBean.commentId.equals(eventBean.mId)) {
                    tmpHolder.mBean.collectNum = eventBean.mLikeNum;
                    tmpHolder.mBean.isLike = eventBean.mIsFollowed ? 1 : 0;

                    tmpHolder.renderLikeNum();
                    break;
                }
            } else if (holder instanceof ItemReplyViewHolder) {
                ItemReplyViewHolder tmpHolder = (ItemReplyViewHolder) holder;
                if (tmpHolder.mBean != null && tmpHolder.mBean.replayId.equals(eventBean.mId)) {
                    tmpHolder.mBean.likeNum = eventBean.mLikeNum;
                    tmpHolder.mBean.isLike = eventBean.mIsFollowed ? 1 : 0;

                    tmpHolder.renderLikeNum();
                    break;
                }
            }
        }
    }

    /**
     * Row for a top-level comment. It also acts as the view callback for its bean's
     * ReplyListController, which drives loading and inlining of that comment's replies.
     */
    class Item0ViewHolder extends DefaultViewHolder implements View.OnClickListener, LikeViewInterface, ReplyListViewInterface, View.OnLongClickListener {
        public ImageView mIvProtrait;
        public ImageView mIvProtraitLevel;
        public TextView mTvContent;
        public TextView mTvTime;
        public TextView mTvLikeCount;
        public ImageView mIvLike;
        public TextView mTvReply;
        public View mLLReplyCount;
        public TextView mTvReplyCount;

        private ResponseBody_CommentList.Comment mBean;
        private ReplyListController mReplyListController;

        public Item0ViewHolder(View itemView) {
            super(itemView);
            // Registers for lookups by getHolderByBean and refreshComment.
            mCommentHolders.add(this);

            mIvProtrait = itemView.findViewById(R.id.iv_portrait);
            mIvProtraitLevel = itemView.findViewById(R.id.iv_protrait_level);
            mIvProtrait.setOnClickListener(this);
            mTvContent = itemView.findViewById(R.id.tv_content);
            // Without a movement method the ClickableSpan on the user name would not receive taps.
            mTvContent.setMovementMethod(new LinkMovementMethod());

            mTvTime = itemView.findViewById(R.id.tv_time);
            mTvLikeCount = itemView.findViewById(R.id.tv_likecount);
            mIvLike = itemView.findViewById(R.id.iv_like);
            mIvLike.setOnClickListener(this);
            mTvReply = itemView.findViewById(R.id.tv_reply);
            mLLReplyCount = itemView.findViewById(R.id.ll_replycount);
            mTvReplyCount = mLLReplyCount.findViewById(R.id.tv_replycount);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
            mLLReplyCount.setOnClickListener(this);

            // 点击内容
            mTvContent.setOnLongClickListener(this);
            // Tapping the content text starts a reply to this comment, the same as the default
            // branch of onClick.
            mTvContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnCommentReplyListener != null) {
                        mOnCommentReplyListener.onReplyComent(mBean);
                    }
                }
            });
        }

        /**
         * Returns true so the long press is consumed and no click follows it.
         */
        @Override
        public boolean onLongClick(View v) {
            if (mOnLongItemClickListener != null) {
                mOnLongItemClickListener.onLongClickComment(mBean);
            }
            return true;
        }

        public void renderLikeNum() {
            // The count is followed by a suffix meaning likes. The heart is selected only when
            // isLike is exactly 1.
            mTvLikeCount.setText(mBean.collectNum + "次赞");
            mIvLike.setSelected(mBean.isLike == 1);
        }

        @Override
        public void renderView(int position) {
            mBean = mData.get(position);
            // The controller lives on the bean, not on the holder, so its reply cache and paging
            // survive recycling. init then points its callbacks at whichever holder shows the bean
            // now.
            if (mBean.mReplyListController == null) {
                mBean.mReplyListController = new ReplyListController(mContext, mBean.targetId, mBean.commentId, this);
            }

            mReplyListController = mBean.mReplyListController;
            mReplyListController.init(mContext, mBean.targetId, mBean.commentId, this);

            // Clears the previous avatar so a recycled view does not show another user's picture
            // while Glide loads.
            mIvProtrait.setImageBitmap(null);
            if (TextUtils.isEmpty(mBean.userUrl)) {
                Glide.with(mContext).load(R.drawable.ic_defaultportrait).bitmapTransform(mBorderTransform).into(mIvProtrait);
            } else {
                Glide.with(mContext).load(mBean.userUrl)
                        .placeholder(R.drawable.shape_defaultportrait)
                        .bitmapTransform(mBorderTransform).into(mIvProtrait);
            }

            // An empty vType hides the badge. The value "20" picks one badge image and any other
            // non-empty value picks the other.
            if (TextUtils.isEmpty(mBean.vType)) {
                mIvProtraitLevel.setVisibility(View.GONE);
            } else {
                mIvProtraitLevel.setVisibility(View.VISIBLE);
                if ("20".equals(mBean.vType)) {
                    mIvProtraitLevel.setImageResource(R.drawable.ic_vip_levelb2);
                } else {
                    mIvProtraitLevel.setImageResource(R.drawable.ic_vip_level2);
                }
            }

            // 正在回复或则回复成功，或则回复失败
            if (TextUtils.isEmpty(mBean.mIsReplying)) {
                // Normal row: transparent background and visible like and reply controls. The time
                // is createtime divided by 1000 before formatting, while the header passes its
                // createtime unchanged.
                itemView.setBackgroundResource(R.color.touming);
                mTvLikeCount.setVisibility(View.VISIBLE);
                mTvReply.setVisibility(View.VISIBLE);

                renderLikeNum();

                mTvTime.setText(MyDateTimeUtil.translateDate(mBean.createtime / 1000));
            } else {
                // While mIsReplying holds text, that text replaces the time, the row is tinted and
                // the like and reply controls are hidden.
                itemView.setBackgroundResource(R.color.replyingcolor);
                mTvTime.setText(mBean.mIsReplying);

                mTvLikeCount.setVisibility(View.GONE);
                mTvReply.setVisibility(View.GONE);
            }
            // The name and content are joined by two spaces. Only the name's range gets the bold
            // clickable span that opens the author's profile; for example, the name "Ann" covers
            // characters 0 to 3.
            SpannableStringBuilder spanString = new SpannableStringBuilder(mBean.userName + "  " + mBean.content);
            spanString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    if (mBean != null) {
                        Intent intent = new Intent(mContext, PersonalCenterActivity.class);
                        intent.putExtra("uid", mBean.fromUid);
                        mContext.startActivity(intent);
                        mContext.startActivityAnim();

                        AliyunMaidianManager.getInstance().sendLogUser("2",
                                mHeaderBean == null ? null : mHeaderBean.groupId, mCommentView.mAliyunLogViewId,
                                HkAccount.getInstance().mUID, mBean.fromUid);
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    // Dark grey bold name without the default link underline.
                    ds.setColor(0xff333333);
                    ds.setUnderlineText(false);
                    ds.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                }
            }, 0, mBean.userName.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            mTvContent.setText(spanString);

            // Count row rules. Zero or less hides it. Exactly one hides it when the next row is
            // already a reply, since the only reply is on screen, and otherwise offers 1. More
            // than one shows how many are not yet inlined (5 replies with 2 rows shown gives 3),
            // or the hide label once all of them are shown.
            if (mBean.replyCount <= 0) {
                mLLReplyCount.setVisibility(View.GONE);
            } else if (mBean.replyCount == 1) {
                int nextPos = position + 1;
                if (nextPos < mData.size() && mData.get(nextPos).myReply != null) {
                    mLLReplyCount.setVisibility(View.GONE);
                } else {
                    mLLReplyCount.setVisibility(View.VISIBLE);
                    mTvReplyCount.setText(mContext.getString(R.string.replycount, 1));
                }
            } else {
                mLLReplyCount.setVisibility(View.VISIBLE);

                int count = getShowReplyCount();
                if (mBean.replyCount > count) {
                    mTvReplyCount.setText(mContext.getString(R.string.replycount, mBean.replyCount - count));
                } else {
                    mTvReplyCount.setText("隐藏回复");
                }
            }

        }

        /**
         * Handles a tap on the count row. The controller's cache holds fetched replies that are
         * not yet in mData. More than three cached moves the first three in. Three or fewer cached
         * while more pages exist triggers a fetch, whose callbacks come back here. One to three
         * cached with nothing more to load moves all of them in. An empty cache with nothing more
         * to load folds the shown replies.
         */
        public void clickRreplyCount() {
            LogHelper.d("commentlog", "clickRreplyCount replyCount = " + mBean.replyCount + ", rest = " + mReplyListController.getData().size());
            int rest = mReplyListController.getData().size();
            if (rest > 3) { // 有已经翻过页的数据
                int commentPos = mData.indexOf(mBean);

                // replys is a view into the cache, and reversing it before inserting puts the rows
                // in opposite order. For example, cache [a,b,c,d,e] inserts c,b,a right after the
                // comment and, after the removeAll, leaves [d,e] cached.
                List<ResponseBody_CommentList.Comment> replys = mReplyListController.getData().subList(0, 3);
                Collections.reverse(replys); // 倒序
                mData.addAll(commentPos + 1, replys);

                // Both uses of replys.size() must come before the removeAll, because changing the
                // cache invalidates the subList view. The scroll targets the last inserted row.
                notifyContentItemRangeInserted(commentPos + 1, replys.size());
                mCommentView.scrollIndex(commentPos + replys.size());

                mReplyListController.getData().removeAll(replys);

                LogHelper.d("commentlog", "---clickRreplyCount replyCount = " + mBean.replyCount + ", rest = " + mReplyListController.getData().size());
                setReplyCount();
            } else if (mReplyListController.hasMoreData()) { // 还有未加载的数据，继续加载
                // The page arrives through dataSuccess, or through dataNoMore or dataErrlayout,
                // and each of these updates the label.
                mReplyListController.loadData(false);
            } else if (rest > 0) {// 缓存数据不超过3条，全部展开
                int commentPos = mData.indexOf(mBean);

                // Here replys is the cache itself, so reversing, inserting and then clearing it
                // leaves the cache empty.
                List<ResponseBody_CommentList.Comment> replys = mReplyListController.getData();
                Collections.reverse(replys); // 倒序
                mData.addAll(commentPos + 1, replys);

                notifyContentItemRangeInserted(commentPos + 1, replys.size());
                mCommentView.scrollIndex(commentPos + replys.size());

                replys.clear();

                setReplyCount();
            } else { // 隐藏回复
                // Fold: gathers the run of reply rows right after the comment. When there are two
                // or more, all but the last leave mData and go back into the empty cache in
                // reversed order, and a single shown reply stays. For example, rows c,b,a fold to
                // just a with cache [b,c]; the next expand reverses the cache and reinserts c,b
                // above a.
                int commentPos = mData.indexOf(mBean);
                List<ResponseBody_CommentList.Comment> replys = new ArrayList<>();

                int tmpStart = commentPos + 1;
                for (int i = tmpStart; i < mData.size(); i++) {
                    ResponseBody_CommentList.Comment tmpComment = mData.get(i);
                    if (tmpComment.myReply == null) {
                        break;
                    }
                    replys.add(tmpComment);
                }

                if (replys.size() > 1) {
                    replys.remove(replys.size() - 1);
                    mData.removeAll(replys);
                    notifyContentItemRangeRemoved(tmpStart, replys.size());

                    Collections.reverse(replys); // 倒序

                    mReplyListController.getData().addAll(replys);

                    setReplyCount();
                }
            }

        }

        @Override
        public void startLoading() {
            // Shows a loading text in the count label while a page is fetched.
            mTvReplyCount.setText("正在加载...");
        }

        @Override
        public void dataNoMore() {
            // Re-runs the count-row logic on whatever is cached now.
            clickRreplyCount();
        }

        @Override
        public void dataErrlayout(String error) {
            // Shows the error after a word meaning failed, then restores the count label.
            ToastManager.showShort(mContext, "失败:" + error);
            setReplyCount();
        }

        @Override
        public void dataSuccess(List<ResponseBody_CommentList.Comment> data) {
            // On the first page, drops every cached reply whose replayId matches a reply row
            // already shown under this comment, so an inlined reply is not inserted twice. The
            // scan stops at the first non-reply row. Cached entries are read as wrappers with
            // myReply set.
            if (mReplyListController.getPage() <= 2) {// 特殊处理第一页情况
                List<ResponseBody_CommentList.Comment> repeatData = new ArrayList<>();

                int commentPos = mData.indexOf(mBean);
                for (int i = commentPos + 1; i < mData.size(); i++) {
                    ResponseBody_ReplyList.Reply replyBean = mData.get(i).myReply;
                    if (replyBean != null) {
                        for (int j = 0; j < mReplyListController.getData().size(); j++) {
                            ResponseBody_CommentList.Comment tmpComment = mReplyListController.getData().get(j);
                            if (replyBean.replayId.equals(tmpComment.myReply.replayId)) {
                                repeatData.add(tmpComment);
                            }
                        }
                    } else {
                        break;
                    }
                }

                if (repeatData.size() > 0) {
                    mReplyListController.getData().removeAll(repeatData);
                }
            }

            clickRreplyCount();
        }

        /**
         * Counts the contiguous reply rows directly after this comment in mData. This run is the
         * only record of how many replies are inlined.
         */
        public int getShowReplyCount() {
            int replyCount = 0;

            int pos = mData.indexOf(mBean) + 1;
            for (; pos < mData.size(); pos++) {
                if (mData.get(pos).myReply == null) {
                    break;
                }

                replyCount++;
            }
            return replyCount;
        }

        /**
         * Once the shown rows cover replyCount, the controller is told there is nothing more to
         * fetch. The label then shows replyCount minus the shown rows while more can load, the
         * hide text when the cache is empty, or else the cache size.
         */
        private void setReplyCount() {
            if (mBean.replyCount <= getShowReplyCount()) {
                mReplyListController.setHasMoreData(false);
            }

            if (mReplyListController.hasMoreData()) {
                mTvReplyCount.setText(mContext.getString(R.string.replycount, mBean.replyCount - getShowReplyCount()));
            } else if (mReplyListController.getData().size() == 0) {
                mTvReplyCount.setText("隐藏回复");
            } else {
                mTvReplyCount.setText(mContext.getString(R.string.replycount, mReplyListController.getData().size()));
            }
        }

        @Override
        public void onClick(View v) {
            // Drops rapid repeat taps as judged by CommonUtil.isQuickClick.
            if (CommonUtil.isQuickClick(v))
                return;

            if (!TextUtils.isEmpty(mBean.mIsReplying)) // 正在回复的item，点 item, like, portrait都不处理
                return;

            switch (v.getId()) {
                case R.id.iv_portrait:
                    if (mBean != null) {
                        Intent intent = new Intent(mContext, PersonalCenterActivity.class);
                        intent.putExtra("uid", mBean.fromUid);
                        mContext.startActivity(intent);
                        mContext.startActivityAnim();

                        AliyunMaidianManager.getInstance().sendLogUser("2",
                                mHeaderBean == null ? null : mHeaderBean.groupId, mCommentView.mAliyunLogViewId,
                                HkAccount.getInstance().mUID, mBean.fromUid);
                    }

                    break;

                case R.id.iv_like:
                    // Liking needs a login token; without one, the login guide opens instead.
                    if (TextUtils.isEmpty(HkAccount.getInstance().mToken)) {
                        Intent intent = new Intent(mContext, LoginGuideActivity.class);
                        mContext.startActivity(intent);
                        mContext.startActivityAnim();

                        return;
                    }

                    MyAnimationUtil.clickBigSmallAnimation(v);
                    if (mBean != null) {
                        // Type "1" marks a comment like. The last argument is true when the
                        // comment is not yet liked, so each tap toggles the state. The result
                        // comes back through liked().
                        new LikeController(this).like(mContext, mBean.targetId, "1",
                                mBean.commentId, mBean.fromUid, mBean.isLike == 0);
                    }

                    break;

                case R.id.ll_replycount:
                    clickRreplyCount();

                    break;

                // Any other view, including the row itself, starts a reply to this comment.
                default:
                    if (mOnCommentReplyListener != null) {
                        mOnCommentReplyListener.onReplyComent(mBean);
                    }
                    break;
            }
        }

        @Override
        public void liked(boolean isFollowed) {
            if (isFollowed) {
                mBean.isLike = 1;
                mBean.collectNum++;

                renderLikeNum();
            } else {
                mBean.isLike = 0;
                mBean.collectNum = Math.max(mBean.collectNum - 1, 0);
                renderLikeNum();
            }
        }
    }

    /**
     * Implemented by the host. onCommentGroup comes from the plain header, onReplyComent from
     * comment rows, and onReplyReply from reply rows, which pass the reply's wrapper comment.
     */
    public interface onCommentReplyListener {
        void onCommentGroup();

        void onReplyComent(ResponseBody_CommentList.Comment bean);

        void onReplyReply(ResponseBody_CommentList.Comment bean);
    }

    /**
     * Long presses on comment and reply rows. Each holder checks for a null listener before
     * calling.
     */
    public interface onLongItemClickListener {
        void onLongClickComment(ResponseBody_CommentList.Comment bean);

        void onLongClickReply(ResponseBody_CommentList.Comment bean);
    }

    onCommentReplyListener mOnCommentReplyListener;
    public onLongItemClickListener mOnLongItemClickListener;

    public void setOnCommentReplyListener(onCommentReplyListener listener) {
        this.mOnCommentReplyListener = listener;
    }

    public void setOnLongItemClickListener(onLongItemClickListener listener) {
        mOnLongItemClickListener = listener;
    }

    /**
     * Row for one reply, bound from a wrapper comment whose myReply holds the reply data.
     */
    class ItemReplyViewHolder extends DefaultViewHolder implements View.OnClickListener, LikeViewInterface, View.OnLongClickListener {
        public ImageView mIvProtrait;
        public TextView mTvContent;
        public TextView mTvTime;
        public TextView mTvLikeCount;
        public ImageView mIvLike;
        public TextView mTvReply;
        /**
         * Wrapper entry from mData. Listeners receive it, and getHolderByBean matches on it.
         */
        private ResponseBody_CommentList.Comment mWrapCommentBean;
        private ResponseBody_ReplyList.Reply mBean;

        public ItemReplyViewHolder(View itemView) {
            super(itemView);
            mCommentHolders.add(this);

            mIvProtrait = itemView.findViewById(R.id.iv_portrait);
            mIvProtrait.setOnClickListener(this);
            mTvContent = itemView.findViewById(R.id.tv_content);
            mTvContent.setMovementMethod(new LinkMovementMethod());
            mTvTime = itemView.findViewById(R.id.tv_time);
            mTvLikeCount = itemView.findViewById(R.id.tv_likecount);
            mIvLike = itemView.findViewById(R.id.iv_like);
            mIvLike.setOnClickListener(this);
            mTvReply = itemView.findViewById(R.id.tv_reply);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);

            // 点击内容
            mTvContent.setOnLongClickListener(this);
            mTvContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnCommentReplyListener != null) {
                        mOnCommentReplyListener.onReplyReply(mWrapCommentBean);
                    }
                }
            });
        }

        @Override
        public boolean onLongClick(View v) {
            if (mOnLongItemClickListener != null) {
                mOnLongItemClickListener.onLongClickReply(mWrapCommentBean);
            }

            return true;
        }

        public void renderLikeNum() {
            mTvLikeCount.setText(mBean.likeNum + "次赞");
            mIvLike.setSelected(mBean.isLike == 1);
        }

        @Override
        public void renderView(int position) {
            mWrapCommentBean = mData.get(position);
            // Avatar, names, likes and mIsReplying are read from myReply, not from the wrapper.
            mBean = mWrapCommentBean.myReply;
            mIvProtrait.setImageBitmap(null);
            if (TextUtils.isEmpty(mBean.fromUserUrl)) {
                Glide.with(mContext).load(R.drawable.ic_defaultportrait).bitmapTransform(mBorderTransform).into(mIvProtrait);
            } else {
                Glide.with(mContext).load(mBean.fromUserUrl)
                        .bitmapTransform(mBorderTransform)
                        .placeholder(R.drawable.shape_defaultportrait).into(mIvProtrait);
            }

            // 正在回复或则回复成功，或则回复失败
            if (TextUtils.isEmpty(mBean.mIsReplying)) {
                itemView.setBackgroundResource(R.color.touming);
                mTvLikeCount.setVisibility(View.VISIBLE);
                mTvReply.setVisibility(View.VISIBLE);

                renderLikeNum();

                mTvTime.setText(MyDateTimeUtil.translateDate(mBean.createtime / 1000));
            } else {
                itemView.setBackgroundResource(R.color.replyingcolor);
                mTvTime.setText(mBean.mIsReplying);

                mTvLikeCount.setVisibility(View.GONE);
                mTvReply.setVisibility(View.GONE);
            }

            // Called again after the branch, so the like label and heart are set even in the
            // replying state, where they are hidden.
            renderLikeNum();

            // Builds "sender @target content". The sender name is bold dark grey and opens the
            // sender's profile. The @target part is blue and opens the target user's profile. The
            // content carries no span.
            SpannableStringBuilder spanString = new SpannableStringBuilder();
            spanString.append(mBean.fromUserName, new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    if (mBean != null) {
                        Intent intent = new Intent(mContext, PersonalCenterActivity.class);
                        intent.putExtra("uid", mBean.fromUid);
                        mContext.startActivity(intent);
                        mContext.startActivityAnim();

                        AliyunMaidianManager.getInstance().sendLogUser("2",
                                mHeaderBean == null ? null : mHeaderBean.groupId, mCommentView.mAliyunLogViewId,
                                HkAccount.getInstance().mUID, mBean.fromUid);
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setColor(0xff333333);
                    ds.setUnderlineText(false);
                    ds.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                }
            }, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            spanString.append(" @" + mBean.targetUserName, new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    if (mBean != null) {
                        Intent intent = new Intent(mContext, PersonalCenterActivity.class);
                        intent.putExtra("uid", mBean.targetUid);
                        mContext.startActivity(intent);
                        mContext.startActivityAnim();

                        AliyunMaidianManager.getInstance().sendLogUser("2",
                                mHeaderBean == null ? null : mHeaderBean.groupId, mCommentView.mAliyunLogViewId,
                                HkAccount.getInstance().mUID, mBean.targetUid);
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setColor(0xff34769c);
                    ds.setUnderlineText(false);
                }
            }, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanString.append(" " + mBean.content);

            mTvContent.setText(spanString);
        }

        @Override
        public void onClick(View v) {
            if (CommonUtil.isQuickClick(v))
                return;

            switch (v.getId()) {
                case R.id.iv_portrait:
                    if (mBean != null) {
                        Intent intent = new Intent(mContext, PersonalCenterActivity.class);
                        intent.putExtra("uid", mBean.fromUid);
                        mContext.startActivity(intent);
                        mContext.startActivityAnim();

                        AliyunMaidianManager.getInstance().sendLogUser("2",
                                mHeaderBean == null ? null : mHeaderBean.groupId, mCommentView.mAliyunLogViewId,
                                HkAccount.getInstance().mUID, mBean.fromUid);
                    }

                    break;

                case R.id.iv_like:
                    if (TextUtils.isEmpty(HkAccount.getInstance().mToken)) {
                        Intent intent = new Intent(mContext, LoginGuideActivity.class);
                        mContext.startActivity(intent);
                        mContext.startActivityAnim();

                        return;
                    }

                    MyAnimationUtil.clickBigSmallAnimation(v);
                    if (mBean != null) {
                        // Type "2" marks a reply like, keyed by the reply id and its
                        // commentTargetId; the last argument toggles the state as for comments.
                        new LikeController(this).like(mContext, mBean.commentTargetId, "2",
                                mBean.replayId, mBean.fromUid, mBean.isLike == 0);
                    }

                    break;

                // Any other view, including the row, starts a reply to this reply and passes the
                // wrapper.
                default:
                    if (mOnCommentReplyListener != null) {
                        mOnCommentReplyListener.onReplyReply(mWrapCommentBean);
                    }
                    break;
            }
        }

        @Override
        public void liked(boolean isFollowed) {
            if (isFollowed) {
                mBean.isLike = 1;
                mBean.likeNum++;

                renderLikeNum();
            } else {
                mBean.isLike = 0;
                mBean.likeNum = Math.max(mBean.likeNum - 1, 0);
                renderLikeNum();
            }
        }
    }

    /**
     * Plain header used when mHeaderType is 0. It is not added to mCommentHolders, so comment
     * lookups never return it.
     */
    class ItemHeaderViewHolder extends DefaultViewHolder implements View.OnClickListener {
        public ImageView mIvProtrait;
        public ImageView mIvProtraitLevel;
        public TextView mTvContent;
        public TextView mTvTime;
        private DetailPageBean mBean;

        public ItemHeaderViewHolder(View itemView) {
            super(itemView);

            mIvProtrait = itemView.findViewById(R.id.iv_portrait);
            mIvProtraitLevel = itemView.findViewById(R.id.iv_protrait_level);
            mIvProtrait.setOnClickListener(this);
            mTvTime = itemView.findViewById(R.id.tv_time);
            mTvContent = itemView.findViewById(R.id.tv_content);
            mTvContent.setMovementMethod(new LinkMovementMethod());
            itemView.setOnClickListener(this);

            // 点击内容
            mTvContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnCommentReplyListener != null) {
                        mOnCommentReplyListener.onCommentGroup();
                    }
                }
            });
        }

        @Override
        public void renderView(int position) {
            // Always binds the adapter's header bean; the position is ignored.
            mBean = mHeaderBean;
            mIvProtrait.setImageBitmap(null);
            if (TextUtils.isEmpty(mBean.authorUrl)) {
                Glide.with(mContext).load(R.drawable.ic_defaultportrait).bitmapTransform(mBorderTransform).into(mIvProtrait);
            } else {
                Glide.with(mContext).load(mBean.authorUrl).bitmapTransform(mBorderTransform).into(mIvProtrait);
            }
            if (TextUtils.isEmpty(mBean.vType)) {
                mIvProtraitLevel.setVisibility(View.GONE);
            } else {
                mIvProtraitLevel.setVisibility(View.VISIBLE);
                if ("20".equals(mBean.vType)) {
                    mIvProtraitLevel.setImageResource(R.drawable.ic_vip_levelb2);
                } else {
                    mIvProtraitLevel.setImageResource(R.drawable.ic_vip_level2);
                }
            }

            // Unlike the comment and reply rows, createtime is passed without dividing by 1000.
            mTvTime.setText(MyDateTimeUtil.translateDate(mBean.createtime));

            //带有at的描述的显示
            AtPersonUtil.setDesc(mContext, mTvContent, mBean.authorName, mBean.authorId,
                    mBean.authorName + " " + mBean.content, mBean.contentExtra);
        }

        @Override
        public void onClick(View v) {
            if (CommonUtil.isQuickClick(v))
                return;

            switch (v.getId()) {
                case R.id.iv_portrait:
                    if (mBean != null) {
                        Intent intent = new Intent(mContext, PersonalCenterActivity.class);
                        intent.putExtra("uid", mBean.authorId);
                        mContext.startActivity(intent);
                        mContext.startActivityAnim();

                        AliyunMaidianManager.getInstance().sendLogUser("2",
                                mHeaderBean == null ? null : mHeaderBean.groupId, mCommentView.mAliyunLogViewId,
                                HkAccount.getInstance().mUID, mBean.authorId);
                    }

                    break;

                // Tapping the header row or its text starts a comment on the post itself.
                default:
                    if (mOnCommentReplyListener != null) {
                        mOnCommentReplyListener.onCommentGroup();
                    }
                    break;
            }

        }
    }

    /**
     * Null unless a detail-style header has been created.
     */
    public BaseItem0 getHeaderHolder() {
        return mHeaderHolder;
    }

    /**
     * Clears the header's in-progress collect flag and sets the heart from isCollect: "0" means
     * unselected and any other value means selected. The count label is rewritten either way. Any
     * exception is caught and printed, which can leave the header partly updated.
     */
    public void refreshTvCollectState() {
        try {
            if (mHeaderHolder != null) {
                mHeaderHolder.mIsCollecting = false;
                if ("0".equals(mHeaderHolder.mBean.isCollect)) {
                    mHeaderHolder.mIvCollect.setSelected(false);

                    mHeaderHolder.mTvLikeCount.setText(mHeaderHolder.mBean.collectNum + "次赞");
                } else {
                    mHeaderHolder.mIvCollect.setSelected(true);

                    mHeaderHolder.mTvLikeCount.setText(mHeaderHolder.mBean.collectNum + "次赞");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Updates the header's follow flag and button when the event's author id matches the post's
     * author. An empty authorId never matches.
     */
    public void refreshFollowState(EventFollowChange eventBean) {
        if (mHeaderHolder != null) {
            String uid = eventBean.mAuthorId;
            int isFollowed = eventBean.mIsFollowAdd ? 1 : 0;

            if (!TextUtils.isEmpty(mHeaderHolder.mBean.authorId) && mHeaderHolder.mBean.authorId.equals(uid)) {
                mHeaderHolder.mBean.isFllow = isFollowed;
                mHeaderHolder.renderFollowBtn();
            }
        }
    }
}
