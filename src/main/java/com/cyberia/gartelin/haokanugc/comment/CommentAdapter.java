/*
 * Shows a work's comments and their replies as one flat RecyclerView list, with an optional header
 * row for the work above them. Each entry in mData is either a top-level comment or a reply row
 * (one whose getMyReply() is non-null), and reply rows always sit directly under their parent
 * comment. A comment holder expands its replies three at a time from a per-comment
 * ReplyListController cache, fetches more pages when the cache runs low, and folds them back when
 * nothing is left. Like, follow and collect changes are pushed into the holders that are already
 * bound. Scroll callbacks are debounced so the video header starts playing once it is at least
 * half visible.
 */
package com.cyberia.gartelin.haokanugc.comment;


import unnamed.UserManager;
import android.content.Intent;
import android.graphics.Typeface;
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.gartelin.part.login.LoginGuideActivity;
import com.cyberia.gartelin.App;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.event.EventCommentNumChange;
import com.cyberia.gartelin.event.EventDeleteImg;
import com.cyberia.gartelin.event.EventFollowUserChange;
import com.cyberia.gartelin.event.EventLikeCommentChange;
import com.cyberia.gartelin.eventtracking.EventTrackLogBuilder;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.foundation.glide.GlideCircleTransform;
import com.cyberia.gartelin.foundation.headerfooterrecyview.DefaultHFRecyclerAdapter;
import com.cyberia.gartelin.foundation.http.onDataResponseListener;
import com.cyberia.gartelin.foundation.logsys.LogHelper;
import com.cyberia.gartelin.foundation.util.CommonUtil;
import com.cyberia.gartelin.foundation.util.MyAnimationUtil;
import com.cyberia.gartelin.foundation.util.MyDateTimeUtil;
import com.cyberia.gartelin.foundation.util.TextSpanUtil;
import com.cyberia.gartelin.foundation.util.ToastManager;
import com.cyberia.gartelin.haokanugc.account.HkAccount;
import com.cyberia.gartelin.haokanugc.basedetailpage.BaseItem0;
import com.cyberia.gartelin.haokanugc.basedetailpage.BaseItem0CallBack;
import com.cyberia.gartelin.haokanugc.basedetailpage.BaseItem0Image;
import com.cyberia.gartelin.haokanugc.basedetailpage.BaseItem0Video;
import com.cyberia.gartelin.haokanugc.basedetailpage.BaseItemVideoCallBack;
import com.cyberia.gartelin.haokanugc.basedetailpage.DetailPageBaseViewModel;
import com.cyberia.gartelin.haokanugc.bean.DetailPageBean;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_CommentList;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_ReplyList;
import com.cyberia.gartelin.haokanugc.language.MultiLang;
import com.cyberia.gartelin.haokanugc.story.view.StoryDetailView;
import com.cyberia.gartelin.haokanugc.usercenter.usercentermain.PersonalCenterActivity;
import com.cyberia.gartelin.manager.BigFlowViewPlayerManager;
import com.cyberia.gartelin.mvc.controller.LikeController;
import com.cyberia.gartelin.mvc.controller.ReplyListController;
import com.cyberia.gartelin.mvc.viewinterface.LikeViewInterface;
import com.cyberia.gartelin.mvc.viewinterface.ReplyListViewInterface;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 评论列表使用的adapter，可带被评论作品的头部
 */
public class CommentAdapter extends DefaultHFRecyclerAdapter {
    /**
     * The one ordered list behind every content row. A reply row must come right after its comment
     * or after another reply of that same comment, because the reply-count text, expanding,
     * collapsing and blocking all find "the shown replies" by scanning forward until they reach a
     * row that is not a reply.
     */
    public List<ResponseBody_CommentList.Comment> mData = new ArrayList<>();
    public List<ResponseBody_CommentList.Comment> getData() {
        return mData;
    }

    public BaseActivity mContext;
    public CommentView mCommentView;
    /**
     * Created once in the constructor and shared by every Glide request for an avatar, in comment
     * rows, reply rows and the simple header alike.
     */
    public GlideCircleTransform mBorderTransform;//评论和回复界面用到
    /**
     * Set only by the onCreate callback of a video or image header; it stays null for the simple
     * header or when there is no header. refreshFollowState and refreshTvCollectState do nothing
     * while it is null.
     */
    public BaseItem0 mHeaderHolder;

    /**
     * Kept so attempPlayVideo can measure the video header and hand it to the player. It is
     * assigned only when a header is created for a work of type 9.
     */
    public BaseItem0Video mPlayerVideoItem;//播放标题视频
    public DetailPageBean mHeaderBean;

    /**
     * Routes the three reply gestures to the owner: tapping the header comments on the work,
     * tapping a comment replies to it, and tapping a reply replies inside that comment's thread.
     * Reply rows pass the wrapping Comment row, not the inner Reply.
     */
    public interface onCommentReplyListener {
        void onCommentGroup();//被评论的 视频/图片组
        void onReplyComent(View view,ResponseBody_CommentList.Comment bean);//回复评论
        void onReplyReply(View view,ResponseBody_CommentList.Comment bean);//回复回复
    }
    public onCommentReplyListener mOnCommentReplyListener;
    public void setOnCommentReplyListener(onCommentReplyListener onCommentReplyListener) {
        mOnCommentReplyListener = onCommentReplyListener;
    }

    /**
     * @param context
     * @param listener
     * @param data 评论及回复数据
     */
    public CommentAdapter(BaseActivity context, CommentView listener, List<ResponseBody_CommentList.Comment> data,int headerType,DetailPageBean headerBean) {
        super();
        mContext = context;
        // Stores the caller's list reference, so the adapter and its caller edit the same list.
        // Whoever changes it outside this class must send the matching notify calls.
        mData = data;
        mCommentView = listener;
        mHeaderType = headerType;
        // mHeaderType is assigned before anything can read it. It controls both getHeaderItemCount
        // and which header view holder is built.
        mBorderTransform = new GlideCircleTransform(mContext);
        mHeaderBean = headerBean;
    }

    /**
     * Long presses are reported separately for comment rows and reply rows. Reply rows hand over
     * their wrapping Comment so the listener can reach both the comment fields and getMyReply().
     */
    public interface onLongItemClickListener {
        void onLongClickComment(View view,ResponseBody_CommentList.Comment bean);//长按评论
        void onLongClickReply(View view,ResponseBody_CommentList.Comment bean);//长按回复
    }
    public onLongItemClickListener mOnLongItemClickListener;
    public void setOnLongItemClickListener(onLongItemClickListener listener) {
        mOnLongItemClickListener = listener;
    }

    /**
     * Header type 0 builds a plain author-and-text row. Any other type builds a full media item: a
     * video item when mHeaderBean.type is 9, otherwise an image item. This method is only reached
     * while getHeaderItemCount returns 1, so mHeaderBean is non-null here.
     */
    @Override
    public DefaultViewHolder onCreateHeaderItemViewHolder(ViewGroup parent, int viewType) {
        if (mHeaderType == 0) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.cv_commentview_header, parent, false);
            return new ItemHeaderViewHolder(view);
        } else {
            // The video header is also stored in mPlayerVideoItem, which lets the scroll debounce
            // in attempPlayVideo find it and start playback.
            if (mHeaderBean.type == 9) {//视频
                mPlayerVideoItem = new BaseItem0Video(mContext, parent, new BaseItemVideoCallBack() {
                    @Override
                    public void onItemClear(DetailPageBean bean) {

                    }

                    @Override
                    public boolean hasRecommendPersonLayout() {
                        return false;
                    }

                    // The delete button is shown only when the work's authorId is non-null and
                    // equals the id of the logged-in user from UserManager.
                    @Override
                    public boolean showDeleteBtn(DetailPageBean bean) {
                        String authorId = bean.authorId;
                        return authorId != null && authorId.equals(UserManager.getInstance().userId);
                    }

                    // The header's own comment area and comment input are switched off, so inside
                    // this view comments are only added through the adapter's listener.
                    @Override
                    public boolean showCommentLayout(DetailPageBean bean) {
                        return false;
                    }

                    @Override
                    public boolean showAddCommentEdit(DetailPageBean bean) {
                        return false;
                    }

                    @Override
                    public View getView() {
                        return mCommentView;
                    }

                    // Every position maps to mHeaderBean, since the header stands for exactly one
                    // work.
                    @Override
                    public DetailPageBean getItemBean(int position) {
                        return mHeaderBean;
                    }

                    @Override
                    public String getAliyunViewId() {
                        return mCommentView.mAliyunLogViewId;
                    }

                    // Captures the created holder as mHeaderHolder; the refresh methods further
                    // down use it to update the follow button, collect icon and like count.
                    @Override
                    public void onCreate( DefaultViewHolder holder) {
                        mHeaderHolder = (BaseItem0) holder;
                    }

                    // Opens a story view for just this work. It builds a one-element list holding
                    // mHeaderBean and pushes the view onto the activity's navigator container.
                    // groupId has to parse as an int, otherwise Integer.parseInt throws.
                    @Override
                    public void onStoryClick(int position, DetailPageBean bean) {
                        ArrayList<DetailPageBean> datas = new ArrayList<>();
                        datas.add(mHeaderBean);

                        StoryDetailView view = new StoryDetailView(mContext);
                        view.initArgs(mContext, 0,2,
                                mHeaderBean.getWorkType(),mHeaderBean.authorId,Integer.parseInt(mHeaderBean.groupId),
                                datas,mHeaderBean,null,null);
                        mContext.getBaseViewContainer().startNavigatorView(view);
                    }

                    @Override
                    public void updateDetailsDean(int position, DetailPageBean bean) {

                    }

                    @Override
                    public boolean foldInitDesc(DetailPageBean bean) {
                        return true;
                    }

                    @Override
                    public void cacheNextImages(int position) {

                    }

                    /**
                     * 删除图片组
                     */
                    @Override
                    public void deleteImage(DetailPageBean bean) {
                        // Delete flow: onBegin shows the loading layout. On success it posts
                        // EventDeleteImg so other screens can drop the group, clears the prompt
                        // and leaves the screen through onBackPressed. Empty and failed results
                        // only clear the prompt, and a network error also shows the network toast.
                        new DetailPageBaseViewModel(mContext).deleteImgs(bean.groupId, new onDataResponseListener<Object>() {
                            @Override
                            public void onDataSucess(Object t) {
                                EventBus.getDefault().post(new EventDeleteImg(bean.groupId,bean.getWorkType()));
                                mCommentView.dismissAllPromptLayout();
                                mContext.onBackPressed();
                            }

                            @Override
                            public void onDataEmpty() {
                                mCommentView.dismissAllPromptLayout();
                            }

                            @Override
                            public void onDataFailed(String errorString) {
                                mCommentView.dismissAllPromptLayout();
                            }

                            @Override
                            public void onNetError() {
                                mCommentView.dismissAllPromptLayout();
                                ToastManager.showNetErrorToast(mContext);
                            }

                            @Override
                            public void onBegin() {
                                mCommentView.showLoadingLayout();
                            }
                        });
                    }

                    @Override
                    public void onClickItemToPlay(BaseItem0Video holder, boolean isFromChangePosition) {

                    }

                    @Override
                    public BigFlowViewPlayerManager getVideoManager() {
                        // The header plays through the same player that the comment view holds,
                        // which attempPlayVideo checks for null before use.
                        return mCommentView.videoPlayer;
                    }
                });

                return mPlayerVideoItem;
            } else {
                // A tracking entry (action "4", group id, image count and author id) is written
                // every time an image header holder is created. childs must be non-null for size()
                // to run.
                new EventTrackLogBuilder().viewId(mCommentView.mAliyunLogViewId)
                        .action("4")
                        .groupId(mHeaderBean.groupId)
                        .imgCount(mHeaderBean.childs.size())
                        .toUserId(mHeaderBean.authorId)
                        .addLogData();
                // Same callback set as the video header, including the owner-only delete button,
                // the hidden comment area and the way mHeaderHolder is captured. It has no player
                // hooks.
                return new BaseItem0Image(mContext, parent, new BaseItem0CallBack() {
                    @Override
                    public void onItemClear(DetailPageBean bean) {

                    }

                    @Override
                    public boolean hasRecommendPersonLayout() {
                        return false;
                    }

                    @Override
                    public boolean showDeleteBtn(DetailPageBean bean) {
                        String authorId = bean.authorId;
                        return authorId != null && authorId.equals(UserManager.getInstance().userId);
                    }

                    @Override
                    public boolean showCommentLayout(DetailPageBean bean) {
                        return false;
                    }

                    @Override
                    public boolean showAddCommentEdit(DetailPageBean bean) {
                        return false;
                    }

                    @Override
                    public View getView() {
                        return mCommentView;
                    }

                    @Override
                    public DetailPageBean getItemBean(int position) {
                        return mHeaderBean;
                    }

                    @Override
                    public String getAliyunViewId() {
                        return mCommentView.mAliyunLogViewId;
                    }

                    @Override
                    public void onCreate( DefaultViewHolder holder) {
                        mHeaderHolder = (BaseItem0) holder;
                    }

                    @Override
                    public void onStoryClick(int position, DetailPageBean bean) {
                        ArrayList<DetailPageBean> datas = new ArrayList<>();
                        datas.add(mHeaderBean);

                        StoryDetailView view = new StoryDetailView(mContext);
                        view.initArgs(mContext, 0,2,
                                mHeaderBean.getWorkType(),mHeaderBean.authorId,Integer.parseInt(mHeaderBean.groupId),
                                datas,mHeaderBean,null,null);
                        mContext.getBaseViewContainer().startNavigatorView(view);
                    }

                    @Override
                    public void updateDetailsDean(int position, DetailPageBean bean) {

                    }

                    @Override
                    public boolean foldInitDesc(DetailPageBean bean) {
                        return true;
                    }

                    @Override
                    public void cacheNextImages(int position) {

                    }

                    /**
                     * 删除图片组
                     */
                    @Override
                    public void deleteImage(DetailPageBean bean) {
                        new DetailPageBaseViewModel(mContext).deleteImgs(bean.groupId, new onDataResponseListener<Object>() {
                            @Override
                            public void onDataSucess(Object t) {
                                EventBus.getDefault().post(new EventDeleteImg(bean.groupId,bean.getWorkType()));
                                mCommentView.dismissAllPromptLayout();
                                mContext.onBackPressed();
                            }

                            @Override
                            public void onDataEmpty() {
                                mCommentView.dismissAllPromptLayout();
                            }

                            @Override
                            public void onDataFailed(String errorString) {
                                mCommentView.dismissAllPromptLayout();
                            }

                            @Override
                            public void onNetError() {
                                mCommentView.dismissAllPromptLayout();
                                ToastManager.showNetErrorToast(mContext);
                            }

                            @Override
                            public void onBegin() {
                                mCommentView.showLoadingLayout();
                            }
                        });
                    }
                });
            }
        }
    }

    @Override
    public int getContentItemCount() {
        // Only mData rows count as content, so the header row is not part of these positions.
        return mData.size();
    }
    @Override
    public DefaultViewHolder onCreateContentItemViewHolder(ViewGroup parent , int viewType) {
        // View type 1 inflates the reply layout; every other value inflates the comment layout.
        if (viewType == 1) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.cv_commentview_reply, parent, false);
            return new ItemReplyViewHolder(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.cv_commentview_item, parent, false);
            return new Item0ViewHolder(view);
        }
    }

    @Override
    public int getContentItemViewType(int position) {
        // A row is a reply (type 1) exactly when getMyReply() is non-null; otherwise it is a
        // top-level comment (type 0).
        ResponseBody_CommentList.Comment comment = mData.get(position);
        if ( comment.getMyReply() != null) {
            return 1;//回复
        } else {
            return 0;//评论
        }
    }

    @Override
    public int getHeaderItemCount() {
        // No header when mHeaderType is 2 or there is no header bean; in every other case there is
        // exactly one header row.
        return ( mHeaderType == 2 || mHeaderBean == null) ? 0 : 1;
    }

    /**
     * Holder for a top-level comment. It shows avatar, badge, name and text, time, likes and the
     * "more replies" control, and it acts as the view callback for both the like controller and
     * its reply-list controller.
     */
    public class Item0ViewHolder extends DefaultViewHolder implements View.OnClickListener, LikeViewInterface, ReplyListViewInterface, View.OnLongClickListener {
        public ImageView mIvProtrait;
        public ImageView mIvProtraitLevel;

        public TextView mTvTime;
        public TextView mTvContent;
        public TextView mTvLikeCount;
        public ImageView mIvLike;
        public TextView mTvReply;
        public View mLLReplyCount;
        public TextView mTvReplyCount;

        public ResponseBody_CommentList.Comment mBean;
        public ReplyListController mReplyListController;
        public Item0ViewHolder(View itemView) {
            super(itemView);
            // Every holder ever created is registered here so getHolderByBean and refreshComment
            // can find the row that currently shows a given comment. A holder keeps whatever bean
            // it was last bound to.
            mCommentHolders.add(Item0ViewHolder.this);

            mIvProtrait = itemView.findViewById(R.id.civ_protrait);
            mIvProtraitLevel = itemView.findViewById(R.id.iv_protrait_level);
            mIvProtrait.setOnClickListener(Item0ViewHolder.this);
            mTvContent = itemView.findViewById(R.id.tv_content);
            // LinkMovementMethod is what makes the ClickableSpan on the author name react to taps
            // inside the text view.
            mTvContent.setMovementMethod(new LinkMovementMethod());
            mTvTime = itemView.findViewById(R.id.tv_time);
            mTvLikeCount = itemView.findViewById(R.id.tv_likecount);
            mIvLike = itemView.findViewById(R.id.iv_like);
            mIvLike.setOnClickListener(Item0ViewHolder.this);
            mTvReply = itemView.findViewById(R.id.tv_reply);
            mTvReply.setText(MultiLang.getString("reply",R.string.reply));

            mLLReplyCount = itemView.findViewById(R.id.ll_replycount);
            mTvReplyCount = mLLReplyCount.findViewById(R.id.tv_replycount);
            mTvReplyCount.setText(MultiLang.getString("checkBeforeReply",R.string.checkBeforeReply));

            itemView.setOnClickListener(Item0ViewHolder.this);
            itemView.setOnLongClickListener(Item0ViewHolder.this);
            mLLReplyCount.setOnClickListener(Item0ViewHolder.this);

            mTvContent.setOnLongClickListener(Item0ViewHolder.this);
            // A plain tap on the comment text starts a reply to this comment. A tap on the name
            // span itself opens that user's page instead.
            mTvContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //回复评论
                    if (mOnCommentReplyListener != null) {
                        mOnCommentReplyListener.onReplyComent(v, mBean);
                    }
                }
            });
        }

        @Override
        public void renderView(int position) {
            mBean = mData.get(position);

            // The reply controller is kept on the Comment bean, not on the holder, so the reply
            // cache and paging state survive view recycling. init is called on each bind with this
            // holder, so the controller is handed the holder that now shows the bean.
            if (mBean.mReplyListController == null) {
                mBean.mReplyListController = new ReplyListController(mContext, mBean.targetId, mBean.commentId, this);
            }
            mReplyListController = mBean.mReplyListController;
            mReplyListController.init(mContext, mBean.targetId, mBean.commentId, this);

            // Clears the image left over from the bean this recycled holder showed before, so the
            // old avatar does not flash while Glide loads the new one.
            mIvProtrait.setImageBitmap(null);
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.transform(mBorderTransform);
            if ( TextUtils.isEmpty(mBean.userUrl)) {
                Glide.with(mContext).load(R.drawable.ic_defaultportrait)
                        .apply(requestOptions)
                        .into(mIvProtrait);
            } else {
                Glide.with(mContext).load(mBean.userUrl)
                        .placeholder(R.drawable.shape_defaultportrait)
                        .apply(requestOptions)
                        .into(mIvProtrait);
            }

            // An empty vType hides the badge. The value "20" picks one badge image, and any other
            // non-empty value picks the other.
            if (TextUtils.isEmpty(mBean.vType)) {
                mIvProtraitLevel.setVisibility(View.GONE);
            } else {
                mIvProtraitLevel.setVisibility(View.VISIBLE);
                if ("20".equals(mBean.vType))
                    mIvProtraitLevel.setImageResource(R.drawable.ic_vip_levelb2);
                else
                    mIvProtraitLevel.setImageResource(R.drawable.ic_vip_level2);
            }

            // A non-empty mIsReplying marks a row whose reply is still being sent. Such a row gets
            // the replying background, shows that string where the time would be and hides the
            // like and reply controls; onClick also ignores taps on it.
            if (TextUtils.isEmpty(mBean.mIsReplying)) {
                itemView.setBackgroundResource(R.color.touming);
                mTvLikeCount.setVisibility(View.VISIBLE);
                mTvReply.setVisibility(View.VISIBLE);
                renderLikeNum();
                // The comment's createtime is divided by 1000 before formatting, while the header
                // row passes its createtime unchanged.
                mTvTime.setText(MyDateTimeUtil.translateDate(mContext, mBean.createtime / 1000));
            } else {
                itemView.setBackgroundResource(R.color.replyingcolor);//正在回复
                mTvTime.setText(mBean.mIsReplying);
                mTvLikeCount.setVisibility(View.GONE);
                mTvReply.setVisibility(View.GONE);
            }


            // The text is the name, two spaces, then the content. The span covers only the range
            // [0, userName.length()), so for name "Ann" only characters 0 to 2 are clickable and
            // styled bold in dark grey without underline.
            String content = mBean.userName + "  " + mBean.content;
            SpannableStringBuilder style = new SpannableStringBuilder(content);
            //评论人的名字可点击
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(@androidx.annotation.NonNull View widget) {
                    if (mBean != null) {
                        // 评论人 跳转个人中心
                        Intent intent = new Intent(mContext, PersonalCenterActivity.class);
                        intent.putExtra("uid", mBean.fromUid);
                        mContext.startActivity(intent);
                        mContext.startActivityAnim();
                    }
                }
                @Override
                public void updateDrawState(@androidx.annotation.NonNull TextPaint ds) {//设置文字颜色
                    ds.setColor(0xFF333333);
                    ds.setUnderlineText(false);//是否需要添加下划线
                    ds.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));//设置字体
                }
            };
            style.setSpan(clickableSpan,0,mBean.userName.length(),Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            mTvContent.setText(style);


            // The reply-count row depends on how many replies the server reports compared with how
            // many are already shown under this comment.
            int replyCount = mBean.replyCount;
            if (replyCount <= 0) {
                mLLReplyCount.setVisibility(View.GONE);
            } else if (replyCount == 1) {
                // With exactly one reply: if the next row is a reply, that single reply is already
                // shown and the control is hidden. Otherwise, including when this comment is the
                // last row, it offers "1" reply.
                int nextPosition = position + 1;
                if (nextPosition >= mData.size() ||
                        mData.get(nextPosition).getMyReply() == null) {
                    mLLReplyCount.setVisibility(View.VISIBLE);
                    mTvReplyCount.setText(MultiLang.getStubText("replycount",R.string.replycount, "1"));
                } else {
                    mLLReplyCount.setVisibility(View.GONE);
                }
            } else {
                mLLReplyCount.setVisibility(View.VISIBLE);
                // With several replies, the label shows how many are still hidden. For replyCount
                // 7 with 3 shown it offers 4; when all of them are shown, it shows the
                // hide-replies text instead.
                int have = getShowReplyCount();
                if (mBean.replyCount > have) {
                    int rest = mBean.replyCount - have;
                    mTvReplyCount.setText(MultiLang.getStubText("replycount",R.string.replycount, String.valueOf(rest)));
                } else {
                    mTvReplyCount.setText(MultiLang.getString("hidereply", R.string.hidereply));
                }
            }
        }

        @Override
        public boolean onLongClick(View view) {
            if (mOnLongItemClickListener != null)
            mOnLongItemClickListener.onLongClickComment(view, mBean);
            // Returns true even when no listener is set, so the long press is always consumed and
            // no click follows it.
            return true;
        }

        public void renderLikeNum() {
            int collect = mBean.collectNum;
            // A negative collectNum shows the singular string with "1"; zero or more shows the
            // plural string with the actual number. The heart's selected state follows isLike ==
            // 1.
            if (collect < 0) {
                mTvLikeCount.setText(MultiLang.getStubText("zanCount",R.string.zanCount,"1"));
            } else {
                mTvLikeCount.setText(MultiLang.getStubText("zanCounts",R.string.zanCounts, String.valueOf(collect)));
            }

            mIvLike.setSelected(mBean.isLike == 1);
        }

        /**
         * Recomputes the reply-count label after a change. If the shown replies already reach
         * replyCount, the controller is told there is no more to fetch. While more remains the
         * label shows replyCount minus shown; with nothing more and an empty cache it shows the
         * hide text; otherwise it shows the cache size.
         */
        private void setReplyCount() {
            int replynow = getShowReplyCount();
            if (mBean.replyCount <= replynow) {
                mReplyListController.setHasMoreData(false);
            }
            if (mReplyListController.hasMoreData()) {
                int rest = mBean.replyCount - replynow;
                mTvReplyCount.setText(MultiLang.getStubText("replycount",R.string.replycount, String.valueOf(rest)));
            } else if (mReplyListController.getData().size() == 0) {
                mTvReplyCount.setText(MultiLang.getString("hidereply",R.string.hidereply));
            } else {
                mTvReplyCount.setText(MultiLang.getStubText("replycount",R.string.replycount, String.valueOf(mReplyListController.getData().size())));
            }
        }
        /**
         * One tap on the reply-count control does one of four things. It reveals three cached
         * replies, asks the controller for the next page, reveals all the remaining cached
         * replies, or folds the thread back down to one reply. The controller's loading callbacks
         * come back into this method, so a tap that triggers a fetch finishes when the data
         * arrives.
         */
        public void clickRreplyCount() {
            LogHelper.d("wangzixu", "clickRreplyCount replyCount = " + mBean.replyCount + ", rest = " +  mReplyListController.getData().size());

            int rest = mReplyListController.getData().size();
            // More than three cached: for cache [a,b,c,d,e], the first three are reversed to
            // [c,b,a] and inserted right under the comment, and the cache becomes [d,e].
            if (rest > 3) {
                //每次展开3条缓存的回复
                int pos = mData.indexOf(mBean);
                List<ResponseBody_CommentList.Comment> addsTmp = mReplyListController.getData().subList(0, 3);

                // subList is a view, so this reverse also reorders those three elements inside the
                // controller's own list before they are removed from it.
                Collections.reverse(addsTmp);
                mData.addAll(pos + 1, addsTmp);

                // The insert starts one row below the comment's data index and spans the inserted
                // count. The list notify must match this mData change exactly.
                notifyContentItemRangeInserted(pos + 1 , addsTmp.size());

                // pos plus the inserted count is the data index of the last inserted reply, which
                // is the row scrolled into view.
                mCommentView.scrollIndex(pos + addsTmp.size());

                mReplyListController.getData().removeAll(addsTmp);

                LogHelper.d("wangzixu", "---clickRreplyCount replyCount = " + mBean.replyCount + ", rest = " +  mReplyListController.getData().size());

                setReplyCount();
            } else {
                // Three or fewer cached and the server has more: fetch the next page. dataSuccess
                // or dataNoMore then calls back here with the fuller cache.
                if (mReplyListController.hasMoreData()) {
                    mReplyListController.loadData(false);
                } else if (rest > 0){//无后续数据，展开剩下缓存的回复
                    int pos = mData.indexOf(mBean);
                    List<ResponseBody_CommentList.Comment> addsTmp = mReplyListController.getData();
                    Collections.reverse(addsTmp);
                    mData.addAll(pos + 1, addsTmp);

                    notifyContentItemRangeInserted(pos + 1, addsTmp.size());

                    mCommentView.scrollIndex(pos + addsTmp.size());

                    addsTmp.clear();
                    setReplyCount();
                } else {
                    //收起回复，只保留最后一条
                    int pos = mData.indexOf(mBean);
                    // Nothing cached and nothing to fetch means folding. The scan collects the
                    // consecutive reply rows under the comment and stops at the first non-reply
                    // row.
                    List<ResponseBody_CommentList.Comment> removes = new ArrayList<>();
                    for (int i = pos + 1; i < mData.size(); i++) {
                        ResponseBody_CommentList.Comment item = mData.get(i);
                        if (item.getMyReply() == null) {
                            break;
                        } else {
                            removes.add(item);
                        }
                    }
                    // Only folds when two or more replies are shown. For shown [r1,r2,r3,r4], r4
                    // is kept and r1 to r3 are removed. They go back into the cache as [r3,r2,r1],
                    // so the next expand reinserts them as r1,r2,r3.
                    if (removes.size() > 1) {
                        removes.remove(removes.size() - 1);

                        mData.removeAll(removes);

                        notifyContentItemRangeRemoved(pos + 1, removes.size());

                        Collections.reverse(removes);
                        mReplyListController.getData().addAll(removes);
                        setReplyCount();
                    }
                }
            }
        }
        /**
         * Counts the reply rows directly below this comment in mData and stops at the next
         * top-level comment or at the end of the list.
         */
        public int getShowReplyCount() {
            int res = 0;
            int pos = mData.indexOf(mBean);
            for (int i = pos + 1; i < mData.size(); i++) {
                ResponseBody_CommentList.Comment item = mData.get(i);
                if (item.getMyReply() == null) {
                    break;
                } else {
                    res += 1;
                }
            }
            return res;
        }
        @Override
        public void onClick(View view) {
            // CommonUtil.isQuickClick drops repeated taps. After that, rows still being sent
            // ignore every tap.
            if (CommonUtil.isQuickClick(view)) return;

            if (!TextUtils.isEmpty(mBean.mIsReplying)) {
                return;
            }

            int id = view.getId();
            if (id ==  R.id.iv_like) {//点赞

                // Liking needs a login token; without one the login guide is opened and nothing is
                // sent.
                if (TextUtils.isEmpty(UserManager.getInstance().token)) {
                    Intent intent = new Intent(mContext, LoginGuideActivity.class);
                    mContext.startActivity(intent);
                    mContext.startActivityAnim();
                    return;
                }


                MyAnimationUtil.clickBigSmallAnimation(view);
                if (mBean != null) {
                    LikeController collectionController = new LikeController(this);
                    // Comment rows pass "1" with the commentId, and the last argument asks to like
                    // when the comment is not yet liked. The result comes back through liked().
                    collectionController.like(mContext, mBean.targetId, "1", mBean.commentId,mBean.fromUid, mBean.isLike == 0);
                }
            } else if (id == R.id.civ_protrait) {

                if (mBean != null) {
                    // 评论人 跳转个人中心
                    Intent intent = new Intent(mContext, PersonalCenterActivity.class);
                    intent.putExtra("uid", mBean.fromUid);
                    mContext.startActivity(intent);
                    mContext.startActivityAnim();
                }

            } else {
                // The reply-count control expands or folds replies; any other tap on the row
                // starts a reply to this comment.
                if (id == R.id.ll_replycount) {
                    clickRreplyCount();
                } else {
                    //回复评论
                    if (mOnCommentReplyListener != null) {
                        mOnCommentReplyListener.onReplyComent(view, mBean);
                    }
                }
            }
        }
        /**
         * 点赞
         * @param isLiked
         */
        @Override
        public void liked(boolean isLiked) {
            // Updates the bean locally: a like adds one, and an unlike subtracts one but never
            // goes below 0. The row is redrawn and EventLikeCommentChange is posted with the new
            // state for other screens.
            if (isLiked) {
                mBean.isLike = 1;
                mBean.collectNum = mBean.collectNum + 1;
                renderLikeNum();
            } else {
                mBean.isLike = 0;
                mBean.collectNum = Math.max(mBean.collectNum - 1, 0);
                renderLikeNum();
            }
            LogHelper.d("TAG", "commentAdapter liked: mBean.targetId:" + mBean.targetId + "," + "mBean.commentId:" + mBean.commentId);
            EventBus.getDefault().post(new EventLikeCommentChange(mBean.targetId, mBean.commentId, mBean.isLike));
        }

        @Override
        public void dataNoMore() {
            // When the controller reports no further pages, the same tap flow runs again with
            // hasMoreData now false, which inserts whatever is cached or folds the thread.
            clickRreplyCount();
        }
        @Override
        public void startLoading() {
            // While a page loads, the reply-count label shows the loading text; setReplyCount or
            // clickRreplyCount replaces it afterwards.
            mTvReplyCount.setText(MultiLang.getString("loadingTips",R.string.loadingTips));
        }
        /**
         * 前两页数据去掉已经显示在列表中的回复
         * @param data
         */
        @Override
        public void dataSuccess(List<ResponseBody_CommentList.Comment> data) {
            int rests = 0;

            // For the first two pages, any fetched reply whose replayId matches a reply row
            // already shown under this comment is dropped from the cache, so it is not inserted a
            // second time. Later pages are used as they come.
            if (mReplyListController.getPage() <= 2) {
                List<ResponseBody_CommentList.Comment> removes = new ArrayList<>();
                for (int i = mData.indexOf(mBean) + 1; i < mData.size(); i++) {
                    ResponseBody_CommentList.Comment item = mData.get(i);
                    if (item.getMyReply() != null) {
                        for (int j = 0; j < mReplyListController.getData().size(); j++) {
                            ResponseBody_CommentList.Comment itemj = mReplyListController.getData().get(j);
                            if (item.getMyReply().replayId.equals(itemj.getMyReply().replayId)) {
                                rests += 1;
                                removes.add(itemj);
                            }
                        }
                    } else {
                        break;
                    }
                }

                if (rests > 0) {
                    mReplyListController.getData().removeAll(removes);
                }
            }

            // After the cache is updated, this continues the tap that started the fetch, for
            // example by revealing the next three replies.
            clickRreplyCount();
        }
        @Override
        public void dataErrlayout(String data) {
            // A failed fetch shows a short toast with the error and restores the count label from
            // the current state.
            ToastManager.showShort(mContext, "失败:" + data);
            setReplyCount();
        }
    }

    /**
     * Holder for a reply row. Its mBean is the inner Reply and mWrapCommentBean is the list row
     * that contains it; the wrapper is what listeners receive and what getHolderByBean matches.
     */
    public class ItemReplyViewHolder extends DefaultViewHolder implements View.OnClickListener , LikeViewInterface, View.OnLongClickListener {
        public ImageView mIvProtrait;

        public TextView mTvTime;
        public TextView mTvContent;
        public TextView mTvLikeCount;
        public ImageView mIvLike;
        public TextView mTvReply;

        public ResponseBody_ReplyList.Reply mBean;
        public ResponseBody_CommentList.Comment mWrapCommentBean;//包含该回复的列表项
        public ItemReplyViewHolder(View itemView) {
            super(itemView);
            mCommentHolders.add(ItemReplyViewHolder.this);

            mIvProtrait = itemView.findViewById(R.id.civ_protrait);
            mIvProtrait.setOnClickListener(ItemReplyViewHolder.this);
            mTvContent = itemView.findViewById(R.id.tv_content);
            mTvContent.setMovementMethod(new LinkMovementMethod());
            mTvTime = itemView.findViewById(R.id.tv_time);
            mTvLikeCount = itemView.findViewById(R.id.tv_likecount);
            mIvLike = itemView.findViewById(R.id.iv_like);
            mIvLike.setOnClickListener(ItemReplyViewHolder.this);
            mTvReply = itemView.findViewById(R.id.tv_reply);
            mTvReply.setText(MultiLang.getString("reply",R.string.reply));

            itemView.setOnClickListener(ItemReplyViewHolder.this);
            itemView.setOnLongClickListener(ItemReplyViewHolder.this);

            mTvContent.setOnLongClickListener(ItemReplyViewHolder.this);
            mTvContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //回复回复
                    if (mOnCommentReplyListener != null) {
                        mOnCommentReplyListener.onReplyReply(v, mWrapCommentBean);
                    }
                }
            });
        }

        @Override
        public void renderView(int position) {
            mWrapCommentBean = mData.get(position);
            // Both fields come from the same mData entry. This holder is created only for type-1
            // rows, so getMyReply() is non-null here.
            mBean = mData.get(position).getMyReply();

            mIvProtrait.setImageBitmap(null);
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.transform(mBorderTransform);
            if ( TextUtils.isEmpty(mBean.fromUserUrl)) {
                Glide.with(mContext).load(R.drawable.ic_defaultportrait)
                        .apply(requestOptions)
                        .into(mIvProtrait);
            } else {
                Glide.with(mContext).load(mBean.fromUserUrl)
                        .apply(requestOptions)
                        .placeholder(R.drawable.shape_defaultportrait)
                        .into(mIvProtrait);
            }
            // A pending reply row gets the same treatment as a pending comment: the replying
            // background, the status string in the time slot, and hidden like and reply controls.
            if (TextUtils.isEmpty(mBean.mIsReplying)) {
                itemView.setBackgroundResource(R.color.touming);
                mTvLikeCount.setVisibility(View.VISIBLE);
                mTvReply.setVisibility(View.VISIBLE);
                renderLikeNum();
                mTvTime.setText(MyDateTimeUtil.translateDate(mContext, mBean.createtime / 1000));
            } else {
                itemView.setBackgroundResource(R.color.replyingcolor);//正在回复
                mTvTime.setText(mBean.mIsReplying);
                mTvLikeCount.setVisibility(View.GONE);
                mTvReply.setVisibility(View.GONE);
            }


            renderLikeNum();

            //回复人 @被回复人 内容
            SpannableStringBuilder builder = new SpannableStringBuilder();
            // Text layout is "name @target content". The replier's name is bold dark grey and
            // opens the replier's page. The "@target" part is link-coloured and opens the target
            // user's page, and the content stays plain.
            builder.append(mBean.fromUserName,new ClickableSpan() {
                @Override
                public void onClick(@androidx.annotation.NonNull View widget) {
                    if (mBean != null) {
                        // 回复人 跳转个人中心
                        Intent intent = new Intent(mContext, PersonalCenterActivity.class);
                        intent.putExtra("uid", mBean.fromUid);
                        mContext.startActivity(intent);
                        mContext.startActivityAnim();
                    }
                }

                @Override
                public void updateDrawState( @NonNull TextPaint ds) {//设置文字颜色
                    ds.setColor(0xFF333333);
                    ds.setUnderlineText(false);//是否需要添加下划线
                    ds.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));//设置字体
                }
            }, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(" @" + mBean.targetUserName, new ClickableSpan() {
                @Override
                public void onClick(@androidx.annotation.NonNull View widget) {
                    if (mBean != null) {
                        // 被回复人 跳转个人中心
                        Intent intent = new Intent(mContext, PersonalCenterActivity.class);
                        intent.putExtra("uid", mBean.targetUid);
                        mContext.startActivity(intent);
                        mContext.startActivityAnim();
                    }
                }

                @Override
                public void updateDrawState( @NonNull TextPaint ds) {//设置文字颜色
                    ds.setColor(mContext.getResources().getColor(R.color.color_at_person));
                    ds.setUnderlineText(false);//是否需要添加下划线
                }
            }, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(" " + mBean.content);
            mTvContent.setText(builder);
        }
        @Override
        public void onClick(View view) {
            if (CommonUtil.isQuickClick(view)) return;

            int id = view.getId();
            if (id ==  R.id.iv_like) {//点赞

                if (TextUtils.isEmpty(UserManager.getInstance().token)) {
                    Intent intent = new Intent(mContext, LoginGuideActivity.class);
                    mContext.startActivity(intent);
                    mContext.startActivityAnim();
                    return;
                }


                MyAnimationUtil.clickBigSmallAnimation(view);
                if (mBean != null) {
                    LikeController collectionController = new LikeController(this);
                    // Reply rows pass "2" with commentTargetId and replayId, while comment rows
                    // pass "1" with targetId and commentId.
                    collectionController.like(mContext, mBean.commentTargetId, "2", mBean.replayId,mBean.fromUid, mBean.isLike == 0);
                }
            } else if (id == R.id.civ_protrait) {

                if (mBean != null) {
                    // 回复人 跳转个人中心
                    Intent intent = new Intent(mContext, PersonalCenterActivity.class);
                    intent.putExtra("uid", mBean.fromUid);
                    mContext.startActivity(intent);
                    mContext.startActivityAnim();
                }

            } else {
                //回复回复
                if (mOnCommentReplyListener != null) {
                    mOnCommentReplyListener.onReplyReply(view, mWrapCommentBean);
                }
            }
        }

        public void renderLikeNum() {
            int collect = mBean.likeNum;
            // A negative likeNum shows the singular string with "0"; zero or more shows the plural
            // string with the number.
            if (collect < 0) {
                mTvLikeCount.setText(MultiLang.getStubText("zanCount",R.string.zanCount,"0"));
            } else {
                mTvLikeCount.setText(MultiLang.getStubText("zanCounts",R.string.zanCounts, String.valueOf(collect)));
            }
            mIvLike.setSelected(mBean.isLike == 1);
        }

        /**
         * 点赞
         * @param isLiked
         */
        @Override
        public void liked(boolean isLiked) {
            if (isLiked) {
                // Only updates this reply's own count and heart; unlike comment rows, no change
                // event is posted.
                mBean.isLike = 1;
                mBean.likeNum = mBean.likeNum + 1;
                renderLikeNum();
            } else {
                mBean.isLike = 0;
                mBean.likeNum = Math.max(mBean.likeNum - 1, 0);
                renderLikeNum();
            }
        }
        @Override
        public boolean onLongClick(View view) {
            if (mOnLongItemClickListener != null)
            mOnLongItemClickListener.onLongClickReply(view, mWrapCommentBean);
            // Always consumes the long press, whether or not a listener is set.
            return true;
        }
    }

    /**
     * Grows by one entry for each holder the adapter creates, in both holder classes.
     */
    public ArrayList<DefaultViewHolder> mCommentHolders = new ArrayList<>();
    /**
     * Finds a holder by object identity, not by id: a comment holder matches on its bean, a reply
     * holder on its wrapping comment. Returns the first match or null, which includes the case
     * where no bound holder shows the bean.
     */
    public DefaultViewHolder getHolderByBean(ResponseBody_CommentList.Comment commentBean) {
        for (int i = 0; i < mCommentHolders.size(); i++) {
            DefaultViewHolder viewHolder = mCommentHolders.get(i);

            if (viewHolder instanceof Item0ViewHolder) {
                Item0ViewHolder itemViewHolder1 = (Item0ViewHolder)viewHolder;
                if (itemViewHolder1.mBean == commentBean) {
                    return itemViewHolder1;
                }
            } else if (viewHolder instanceof ItemReplyViewHolder) {
                ItemReplyViewHolder itemViewHolder1 = (ItemReplyViewHolder)viewHolder;
                if (itemViewHolder1.mWrapCommentBean == commentBean) {
                    return itemViewHolder1;
                }
            }
        }

        return null;
    }
    /**
     * 评论或回复的点赞状态变化时刷新对应条目
     */
    public void refreshComment(EventCommentNumChange event) {

        // Updates only the first holder whose comment id, or inner reply id, equals the event id,
        // then stops. Rows that are not bound to any holder are not changed here.
        for (int i = 0; i < mCommentHolders.size(); i++) {
            DefaultViewHolder viewHolder = mCommentHolders.get(i);

            if (viewHolder instanceof Item0ViewHolder) {
                Item0ViewHolder itemViewHolder1 = (Item0ViewHolder)viewHolder;
                if (itemViewHolder1.mBean != null
                        && itemViewHolder1.mBean.commentId.equals(event.mId)) {
                    itemViewHolder1.mBean.collectNum = event.mLikeNum;
                    // The event's follow flag is written as the like flag, 1 or 0, and its count
                    // replaces the local count outright.
                    itemViewHolder1.mBean.isLike = event.mIsFollowed ? 1 : 0;
                    itemViewHolder1.renderLikeNum();
                    return;
                }

            } else if (viewHolder instanceof ItemReplyViewHolder) {
                ItemReplyViewHolder itemViewHolder1 = (ItemReplyViewHolder)viewHolder;
                if (itemViewHolder1.mBean != null
                        && itemViewHolder1.mBean.replayId.equals(event.mId)) {
                    itemViewHolder1.mBean.likeNum = event.mLikeNum;
                    itemViewHolder1.mBean.isLike = event.mIsFollowed ? 1 : 0;
                    itemViewHolder1.renderLikeNum();
                    return;
                }
            }
        }
    }
    /**
     * 作者关注状态变化时刷新头部的关注按钮
     */
    public void refreshFollowState(EventFollowUserChange event) {
        // Only a media header stores mHeaderHolder, so with the simple header or no header this
        // method does nothing.
        if (mHeaderHolder != null) {
            String userId = event.mAuthorId;
            int followCount = event.mIsFollowAdd ? 1 : 0;

            // Sets the follow state only when the header's author is the user in the event;
            // isFllow becomes 1 for a follow and 0 otherwise.
            if (!TextUtils.isEmpty(mHeaderHolder.mBean.authorId) && mHeaderHolder.mBean.authorId.equals(userId)) {
                mHeaderHolder.mBean.isFllow = followCount;
                mHeaderHolder.renderFollowBtn();
            }
        }
    }

    /**
     * 刷新头部的收藏状态和点赞数
     */
    public void refreshTvCollectState() {
        try {
            if (mHeaderHolder != null) {
                // Clears the in-progress collecting flag first, so the header accepts a new
                // collect tap. Any isCollect other than "0", null included, shows as collected.
                mHeaderHolder.mIsCollecting = false;
                if ("0".equals(mHeaderHolder.mBean.isCollect)) {
                    mHeaderHolder.mIvCollect.setSelected(false);
                } else {
                    mHeaderHolder.mIvCollect.setSelected(true);
                }
                // Count 0 or less hides the label, exactly 1 uses the singular string, and more
                // uses the plural string with the number. Any exception here is only printed.
                if (mHeaderHolder.mBean.collectNum <= 0) {
                    mHeaderHolder.mTvLikeCount.setVisibility(View.GONE);
                } else if (mHeaderHolder.mBean.collectNum == 1) {
                    mHeaderHolder.mTvLikeCount.setVisibility(View.VISIBLE);
                    mHeaderHolder.mTvLikeCount.setText(MultiLang.getStubText("zanCount",R.string.zanCount,"1"));
                } else {
                    mHeaderHolder.mTvLikeCount.setVisibility(View.VISIBLE);
                    mHeaderHolder.mTvLikeCount.setText(MultiLang.getStubText("zanCounts",R.string.zanCounts, String.valueOf(mHeaderHolder.mBean.collectNum)));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Plain header used when mHeaderType is 0. It shows the work's author, badge, time and
     * description, and taps on it start a comment on the work.
     */
    public class ItemHeaderViewHolder extends DefaultViewHolder implements View.OnClickListener {
        public ImageView mIvProtrait;
        public ImageView mIvProtraitLevel;

        public TextView mTvContent;
        public TextView mTvTime;

        public DetailPageBean mBean;
        public ItemHeaderViewHolder(View itemView) {
            super(itemView);
            mIvProtrait = itemView.findViewById(R.id.civ_protrait);
            mIvProtraitLevel = itemView.findViewById(R.id.iv_protrait_level);
            mIvProtrait.setOnClickListener(ItemHeaderViewHolder.this);
            mTvTime = itemView.findViewById(R.id.tv_time);
            mTvContent = itemView.findViewById(R.id.tv_content);
            mTvContent.setMovementMethod(new LinkMovementMethod());
            itemView.setOnClickListener(ItemHeaderViewHolder.this);
            mTvContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //评论作品
                    if (mOnCommentReplyListener != null) {
                        mOnCommentReplyListener.onCommentGroup();
                    }
                }
            });
        }

        @Override
        public void renderView(int position) {
            // Always shows mHeaderBean, since this holder is only created while a header bean
            // exists.
            mBean = mHeaderBean;

            mIvProtrait.setImageBitmap(null);
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.transform(mBorderTransform);
            if ( TextUtils.isEmpty(mBean.authorUrl)) {
                Glide.with(mContext).load(R.drawable.ic_defaultportrait)
                        .apply(requestOptions)
                        .into(mIvProtrait);
            } else {
                Glide.with(mContext).load(mBean.authorUrl)
                        .apply(requestOptions)
                        .into(mIvProtrait);
            }

            if (TextUtils.isEmpty(mBean.vType)) {
                mIvProtraitLevel.setVisibility(View.GONE);
            } else {
                mIvProtraitLevel.setVisibility(View.VISIBLE);
                if ("20".equals(mBean.vType))
                    mIvProtraitLevel.setImageResource(R.drawable.ic_vip_levelb2);
                else
                    mIvProtraitLevel.setImageResource(R.drawable.ic_vip_level2);
            }

            mTvTime.setText(MyDateTimeUtil.translateDate(mContext, mBean.createtime));

            // TextSpanUtil gets the author name and id, the text "name content" and contentExtra
            // to build the styled description.
            TextSpanUtil.setDesc(mContext, mTvContent, mBean.authorName, mBean.authorId, (mBean.authorName + " " + mBean.content), mBean.contentExtra);
        }
        @Override
        public void onClick(View view) {
            if (CommonUtil.isQuickClick(view)) return;

            int id = view.getId();
            if (id == R.id.civ_protrait) {

                if (mBean != null) {
                    //跳转个人中心
                    Intent intent = new Intent(mContext, PersonalCenterActivity.class);
                    intent.putExtra("uid", mBean.authorId);
                    mContext.startActivity(intent);
                    mContext.startActivityAnim();
                }

            } else {//评论作品
                if (mOnCommentReplyListener != null) {
                    mOnCommentReplyListener.onCommentGroup();
                }
            }
        }
    }

    /**
     * 列表滚动状态变化后延迟尝试播放头部视频
     */
    public void onScrollStateChange(RecyclerView recyclerView, LinearLayoutManager manager, int newState){
        // Each scroll-state change saves the list and its state, then restarts a 400 ms timer, so
        // attempPlayVideo runs only once the events stop for that long.
        mRecyclerState = newState;
        mRecyclerView = recyclerView;
        mOutRecyclerManager = manager;
        App.sMainHanlder.removeCallbacks(mRunnable);
        App.sMainHanlder.postDelayed(mRunnable, 400);
    }
    public void onScrolled(RecyclerView recyclerView, LinearLayoutManager manager,int dx, int dy){
        // Scroll offsets restart the same 400 ms timer but leave mRecyclerState unchanged, so the
        // last reported state still decides whether playback may start.
        mRecyclerView = recyclerView;
        mOutRecyclerManager = manager;
        App.sMainHanlder.removeCallbacks(mRunnable);
        App.sMainHanlder.postDelayed(mRunnable, 400);
    }
    public RecyclerView mRecyclerView;
    public LinearLayoutManager mOutRecyclerManager;
    public int mRecyclerState;
    /**
     * One shared runnable, so removeCallbacks can cancel the pending check before a new one is
     * posted.
     */
    public Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            attempPlayVideo(mRecyclerView, mOutRecyclerManager);
        }
    };

    /**
     * 头部视频有至少一半在列表可见区域内时开始播放
     * @param recyclerView
     * @param layoutManager
     */
    private void attempPlayVideo(RecyclerView recyclerView, LinearLayoutManager layoutManager) {
                // Runs only when there is a video header and a player, the comment view is
                // resumed, and the list is idle or being dragged; during a fling the check is
                // skipped.
                if (mPlayerVideoItem != null && mCommentView.videoPlayer != null) {
                    if (!mCommentView.isResumed()) {
                        return;
                    }

                    if (mRecyclerState != RecyclerView.SCROLL_STATE_IDLE && mRecyclerState != RecyclerView.SCROLL_STATE_DRAGGING) {
                        return;
                    }

                    // itemTop is the top of the video area: the item top plus the user bar height.
                    // The check needs half of the video height to fit on each side. For a
                    // 600-pixel video (half 300) in a 1200-pixel list, itemTop from -300 to 900
                    // passes.
                    int itemTop = mPlayerVideoItem.itemView.getTop() + mPlayerVideoItem.userLayout.getHeight();
                    int minThd = mPlayerVideoItem.mTextureView.getHeight() / 2;
                    if (itemTop >= -minThd && itemTop + minThd <= recyclerView.getHeight()) {

                        // If this header is already the player's current item, nothing happens;
                        // otherwise the item is handed to the player as if its video were tapped.
                        if (mCommentView.videoPlayer.isThis(mPlayerVideoItem)) return;

                        mCommentView.videoPlayer.videoLayoutClick(mPlayerVideoItem, null);
                    }
                }
    }

    /** Drops the comments written by the given (blocked) users; the caller redraws the list. */
    public void removeBlocked(List<String> blockedUserIds) {
        // A null or empty block list, or no data, leaves the list unchanged. No notify is sent, so
        // the caller must refresh the view afterwards.
        if (blockedUserIds == null || blockedUserIds.isEmpty() || mData == null) {
            return;
        }
        Iterator<ResponseBody_CommentList.Comment> it = mData.iterator();
        // Set after a blocked top-level comment is removed, so that comment's reply rows are
        // removed too, whoever wrote them. Any non-reply row clears it again.
        boolean droppingReplies = false;
        while (it.hasNext()) {
            ResponseBody_CommentList.Comment comment = it.next();
            if (droppingReplies && comment != null && comment.getMyReply() != null) {
                it.remove();
                continue;
            }
            droppingReplies = false;
            if (comment != null && blockedUserIds.contains(comment.fromUid)) {
                it.remove();
                // Only a removed top-level comment starts dropping replies. For [C1 blocked, R1,
                // R2, C2, R3 blocked] the result is [C2]: R1 and R2 go with C1, and R3 goes
                // because of its own author.
                droppingReplies = comment.getMyReply() == null;
            }
        }
    }

    public DetailPageBean getHeaderBean() {
        return mHeaderBean;
    }


    public BaseItem0 getHeaderHolder() {
        return mHeaderHolder;
    }


    /**
     * 0 selects the plain header, 2 means no header, and any other value selects the media header
     * that follows mHeaderBean.type.
     */
    public int mHeaderType;
}
