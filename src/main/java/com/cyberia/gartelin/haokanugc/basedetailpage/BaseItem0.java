/*
 * Binds one work item of a detail feed into a RecyclerView row: the author or topic header, the
 * location, the description with fold and translation, the like state and liker avatars, the
 * comment count with an inline comment list, the follow button, and the story or type-2 tips with
 * their animations. renderView pulls the bean for a position from the BaseItem0CallBack and runs
 * the render steps in a fixed order, while onClick dispatches every tap by view id to navigation,
 * translation, liking, following, sharing, commenting or the more menu. Likes, follows and
 * comments change the bean and the views first and then call the server, undoing or resending from
 * the response callbacks, and they post EventBus events so other screens can update. Callbacks
 * capture the bean they started with and compare it with mBean, because the holder can be rebound
 * to another item before a response arrives. Several methods with empty bodies act as hooks for
 * subclasses such as BaseItem0Video.
 */
package com.cyberia.gartelin.haokanugc.basedetailpage;



import unnamed.UserManager;
import com.cyberia.gartelin.haokanugc.bean.BasePersonBean;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.text.BidiFormatter;

import com.bumptech.glide.Glide;
import com.gartelin.part.login.LoginGuideActivity;
import com.cyberia.gartelin.App;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.commonmodel.ModelLike;
import com.cyberia.gartelin.commonmodel.TranslateModel;
import com.cyberia.gartelin.commonmodel.UserFollowModel;
import com.cyberia.gartelin.event.EventCollectChange;
import com.cyberia.gartelin.event.EventFollowTagChange;
import com.cyberia.gartelin.event.EventFollowUserChange;
import com.cyberia.gartelin.event.EventReleaseComment;
import com.cyberia.gartelin.eventtracking.EventTrackLogBuilder;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.foundation.base.EditCommentDialogFragment;
import com.cyberia.gartelin.foundation.customview.FlowLayout;
import com.cyberia.gartelin.foundation.glide.GlideCircleTransform;
import com.cyberia.gartelin.foundation.headerfooterrecyview.DefaultHFRecyclerAdapter;
import com.cyberia.gartelin.foundation.http.onDataResponseListener;
import com.cyberia.gartelin.foundation.http.onDataResponseListenerAdapter;
import com.cyberia.gartelin.foundation.logsys.LogHelper;
import com.cyberia.gartelin.foundation.util.CommonUtil;
import com.cyberia.gartelin.foundation.util.DialogUtils;
import com.cyberia.gartelin.foundation.util.DisplayUtil;
import com.cyberia.gartelin.foundation.util.HomeTextSpanUtil;
import com.cyberia.gartelin.foundation.util.LinkMovementMethodOverride;
import com.cyberia.gartelin.foundation.util.MyAnimationUtil;
import com.cyberia.gartelin.foundation.util.MyDateTimeUtil;
import com.cyberia.gartelin.foundation.util.ScaleUtils;
import com.cyberia.gartelin.foundation.util.ToastManager;
import com.cyberia.gartelin.foundation.values.SharedPreferencesName;
import com.cyberia.gartelin.haokanugc.account.AuthenCheckActivity;
import com.cyberia.gartelin.haokanugc.account.HkAccount;
import com.cyberia.gartelin.haokanugc.comment.CommentActivity;
import com.cyberia.gartelin.haokanugc.comment.CommentModel;
import com.cyberia.gartelin.haokanugc.bean.DetailPageBean;
import com.cyberia.gartelin.haokanugc.editdesc.EditDescActivity;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_CommentList;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_FollowUser;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_ReleaseComment;
import com.cyberia.gartelin.haokanugc.language.MultiLang;
import com.cyberia.gartelin.haokanugc.locationpage.LocationActivity;
import com.cyberia.gartelin.haokanugc.maidian.umeng.UmengMaiDianManager;
import com.cyberia.gartelin.haokanugc.message_v2.GroupListModel;
import com.cyberia.gartelin.haokanugc.recommendperson.AlertDialogCancelFollow;
import com.cyberia.gartelin.haokanugc.recommendperson.recommend.RecommendPersonModel;
import com.cyberia.gartelin.haokanugc.story.activity.StoryFlowActivity;
import com.cyberia.gartelin.haokanugc.tag.TagActivity;
import com.cyberia.gartelin.haokanugc.tag.TagModel;
import com.cyberia.gartelin.haokanugc.uploadimg.searchperson.AtPersonClickSpan;
import com.cyberia.gartelin.haokanugc.usercenter.mylike.MyLikeActivity;
import com.cyberia.gartelin.haokanugc.usercenter.usercentermain.PersonalCenterActivity;
import com.cyberia.gartelin.haokanugc.usercenter.usercentermain.RecommendPersonLayout;
import com.cyberia.gartelin.manager.BigFlowViewPlayerManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import unnamed.ShareDialog;

/**
 * Holder for one detail-page row. renderView resets the fold, translation and tip state on every
 * bind, but mIsCollecting and isSenddingComment are not reset there and stay tied to requests
 * still in flight, even across rebinding.
 */
public class BaseItem0 extends DefaultHFRecyclerAdapter.DefaultViewHolder implements View.OnClickListener {
    /**
     * Duration of the tip animations, in milliseconds.
     */
    public static final int ANIMATION_TIME = 250;
    public static final float sItemMaxHW = 1.333f;
    public BaseActivity mContext;
    /**
     * Bean currently bound, replaced on every renderView and by updateDetailInfo. Network
     * callbacks compare the bean they captured with this field to learn whether the holder still
     * shows the same item.
     */
    public DetailPageBean mBean;
    //子选集的分割线
    public View mDivider;

    public ImageView mIvPortrait;
    public ImageView mIvCollect;
    public ImageView mIvComment;
    public ImageView mIvShare;
    public ImageView mIvMore;
    public TextView mTvName;//昵称

    public TextView mTvTime;//时间
    public TextView mTvDesc;//文字
    public TextView mTvExpand;//展开
    public ConstraintLayout mDescRelative;//文字和展开的容器

    public LinearLayout mCommentLayout;//评论列表layout
    public TextView mTvLikeCount;//点赞的数量
    public TextView mTvCommentCount;//评论
    public TextView tv_addComment;//addComment

    public ImageView mPortraitComment;

    public View mLineComment;//评论数量上方黑线，有点赞的地方


    public TextView mTvLocation;//地理位置
    public TextView mTvTranslate;//翻译
    public TextView mTvFollow;//关注 ,如果works来自tag，则无此按钮
    public com.cyberia.gartelin.foundation.customview.FlowLayout mFlowLayout;//流布局，最上方的最新赞
    public ImageView mIvVoice;

    public View mVideoLoadingView;


    public LinearLayout ll_stroy_or_wp;//for 故事、花絮展示提示view
    public ImageView mIvStory;
    public TextView tv_tip_for_story_or_wp;

    public LinearLayout ll_stroy_or_wp_rtl;//for 故事、花絮展示提示view, 阿语
    public ImageView mIvStory_rtl;
    public TextView tv_tip_for_story_or_wp_rtl;


    public RelativeLayout rl_goto_bigflow;//for 故事、花絮强引导view

    public LinearLayout ll_goto_bigflow;
    public ImageView img_goto_bigflow_type;
    public TextView tv_goto_bigflow_tip;

    public View mAddCommentLayout;//评论区域

    public ImageView mTagSign;//tag符号或者个人v符号


    /**
     * Never null after construction, because the constructor throws an Error otherwise. It
     * supplies beans by position, image prefetching and the view id used in tracking logs. It also
     * decides whether comments, the delete button, the add-comment edit and the recommendation
     * layout are shown.
     */
    public BaseItem0CallBack mCallBack;

    /**
     * Created lazily by collect or by a comment like, then shared by both, so work likes and
     * comment likes go through the same ModelLike instance; syncCollect relies on collect having
     * created it.
     */
    public ModelLike modelLike;

    public GlideCircleTransform mBorderTransform;//设置圆角

    public EditCommentDialogFragment editCommentDialogFragment;
    /**
     * Spans returned by HomeTextSpanUtil.setDesc for the current description; cleared in
     * renderView and replaced by setTvDesc and by desc or expand taps.
     */
    public ArrayList<AtPersonClickSpan> mAtPersonClickSpans;

    //添加的推荐人布局
    public RecommendPersonLayout mRecommendPersonLayout;
    public RecommendPersonModel recommendPersonModel;
    public UserFollowModel userFollowModel;


    /**
     * True from onBegin of a work-like request until any other callback of it. While it is true,
     * collect only changes local state, and syncCollect later sends the final state.
     */
    public boolean mIsCollecting = false;//是否收藏中

    /**
     * True means the description is capped at two lines, with the expand label shown when there is
     * more; renderView resets it to true and setTvDesc then takes the callback's initial choice.
     */
    public boolean mIsFold;//文字展开

    /**
     * Whether the description currently shows mBean.transContent instead of mBean.content; desc
     * and expand taps use it to pick which text to refold.
     */
    public boolean isTrans;//是否翻译


    /**
     * Adapter position from the last renderView; it is sent with follow events and passed to
     * updateDetailsDean.
     */
    public int mPosition;
    /**
     * Player manager given by showStyOrWpAnim or setItemVideoManager; countDown pauses it for
     * type-1 items before showing the strong guide.
     */
    public BigFlowViewPlayerManager manager;

    /**
     * Inflates the row layout, binds every view and routes all tappable views to this holder's
     * onClick. The description uses LinkMovementMethodOverride as its touch listener and the
     * location uses LinkMovementMethod, so ClickableSpans inside them receive taps.
     */
    public BaseItem0(BaseActivity activity, ViewGroup viewGroup, BaseItem0CallBack baseItem0CallBack) {
        super(LayoutInflater.from(activity).inflate(R.layout.cv_detailpagebaseview_item, viewGroup, false));

        mCallBack = baseItem0CallBack;
        // A missing callback stops construction with an Error before any view work, since almost
        // every method calls through it.
        if (mCallBack == null) {
            throw new Error("BaseItem0CallBack can not be null");
        }
        mContext = activity;

        userLayout = itemView.findViewById(R.id.user_layout);
        mDivider = itemView.findViewById(R.id.divider);
        mIvPortrait = itemView.findViewById(R.id.portrait);
        mIvCollect = itemView.findViewById(R.id.collect);
        mIvComment = itemView.findViewById(R.id.comment);
        mIvShare = itemView.findViewById(R.id.share);
        mIvMore = itemView.findViewById(R.id.img_more);

        mTvName = itemView.findViewById(R.id.tv_name);
        mTvTime = itemView.findViewById(R.id.tv_time);
        mTvDesc = itemView.findViewById(R.id.tv_desc);
        mTvExpand = itemView.findViewById(R.id.tv_expand);
        mTvExpand.setText(MultiLang.getSpaceString("descMore", R.string.descMore, "before"));
        mDescRelative = itemView.findViewById(R.id.desc_rl);
        mCommentLayout = itemView.findViewById(R.id.commentlistlayout);
        mTvLikeCount = itemView.findViewById(R.id.tv_likecount);
        mTvCommentCount = itemView.findViewById(R.id.tv_commentcount);


        tv_addComment = itemView.findViewById(R.id.tv_addComment);
        tv_addComment.setText(MultiLang.getString("addComment", R.string.addComment));
        mPortraitComment = itemView.findViewById(R.id.protrait_comment);
        mLineComment = itemView.findViewById(R.id.line_comment);

        mTvLocation = itemView.findViewById(R.id.tv_location);
        mTvTranslate = itemView.findViewById(R.id.tranlate);
        mTvFollow = itemView.findViewById(R.id.tv_follow);
        mFlowLayout = itemView.findViewById(R.id.flowLayout);
        mIvVoice = itemView.findViewById(R.id.iv_videovoice);
        mVideoLoadingView = itemView.findViewById(R.id.video_loading_layout);


        ll_stroy_or_wp = itemView.findViewById(R.id.ll_stroy_or_wp);
        mIvStory = itemView.findViewById(R.id.iv_story);
        tv_tip_for_story_or_wp = itemView.findViewById(R.id.tv_tip_for_story_or_wp);

        ll_stroy_or_wp_rtl = itemView.findViewById(R.id.ll_stroy_or_wp_rtl);
        mIvStory_rtl = itemView.findViewById(R.id.iv_story_rtl);
        tv_tip_for_story_or_wp_rtl = itemView.findViewById(R.id.tv_tip_for_story_or_wp_rtl);


        rl_goto_bigflow = itemView.findViewById(R.id.rl_goto_bigflow);
        ll_goto_bigflow = itemView.findViewById(R.id.ll_goto_bigflow);
        img_goto_bigflow_type = itemView.findViewById(R.id.img_goto_bigflow_type);
        tv_goto_bigflow_tip = itemView.findViewById(R.id.tv_goto_bigflow_tip);

        mAddCommentLayout = itemView.findViewById(R.id.addcommentlayout);
        mTagSign = itemView.findViewById(R.id.tag_sign);
        // The recommendation layout is only looked up and initialised when the callback asks for
        // it. Otherwise it stays null, and ShowRecommendPerson, renderFollowBtn and
        // renderFollowState check for that before touching it.
        if (mCallBack.hasRecommendPersonLayout()) {
            mRecommendPersonLayout = itemView.findViewById(R.id.recommendpersonlayout);
            mRecommendPersonLayout.init(mContext);
        }

        mTvDesc.setOnClickListener(this);
        mTvExpand.setOnClickListener(this);
        // The custom touch handler lets @-mention and name spans in the description react while
        // the view also keeps its own click listener for folding.
        mTvDesc.setOnTouchListener(new LinkMovementMethodOverride());
        userLayout.setOnClickListener(this);
        mIvCollect.setOnClickListener(this);
        mPortraitComment.setOnClickListener(this);
        mIvComment.setOnClickListener(this);
        mIvShare.setOnClickListener(this);
        mTvLikeCount.setOnClickListener(this);
        mTvCommentCount.setOnClickListener(this);
        tv_addComment.setOnClickListener(this);
        mIvMore.setOnClickListener(this);
        mTvLocation.setMovementMethod(LinkMovementMethod.getInstance());
        mTvTranslate.setOnClickListener(this);
        mTvFollow.setOnClickListener(this);
        mFlowLayout.setOnClickListener(this);
        itemView.findViewById(R.id.portrait).setOnClickListener(this);
        itemView.findViewById(R.id.tv_name).setOnClickListener(this);


        //初始化一些控件
        initContentViews();

        //border
        mBorderTransform = new GlideCircleTransform(mContext);

        // Runs after every view is bound and initContentViews has run, so the callback can adjust
        // any view of the holder.
        mCallBack.onCreate(BaseItem0.this);

        // One edit dialog per holder. Its listener sends through commitComment. On a dismiss
        // without sending, it keeps the text in commentContentToSend and saves it per groupId
        // under the COMMENT_BIGIMAGEFLOW preference name, and the add-comment tap reads that draft
        // back.
        if (editCommentDialogFragment == null) {
            editCommentDialogFragment = EditCommentDialogFragment.newInstance("", false);
        }

        editCommentDialogFragment.setDialogFragmentListener(new EditCommentDialogFragment.EditCommentDialogFragmentListener() {
            @Override
            public void send(String content) {
                commitComment(content);
            }

            @Override
            public void dismisWithOutSend(String content) {
                commentContentToSend = content;

                if (mBean != null) {
                    mContext.saveStringWithSPName(SharedPreferencesName.INSTANCE.getCOMMENT_BIGIMAGEFLOW(), mBean.groupId, content);
                }
            }

            @Override
            public void afterTextChanged(String content) {
                commentContentToSend = content;
            }

            @Override
            public void closeReplayView() {

            }
        });
    }


    /**
     * Binds the item at position. It fetches the bean, marks it cached and lets the callback
     * prefetch the next images. It then resets the fold, translation and @-span state before
     * rendering the header, follow button, content hook, description, like state and comments, in
     * that order.
     */
    @Override
    public void renderView(final int position) {
        mBean = mCallBack.getItemBean(position);
        mBean.mIsCachedImage = true;
        mCallBack.cacheNextImages(position);
        mPosition = position;
        mIsFold = true;//"查看更多"折叠
        isTrans = false;//未翻译

        mLineComment.setVisibility(View.GONE);
        tv_addComment.clearFocus();
        mAtPersonClickSpans = null;

        // readyIcons reads mBean, so it must follow the assignment above; it also measures the tip
        // width used by the tip animation.
        readyIcons();
        // OriginalWidth_anim is static, so each bind writes the same 27dp value shared by all
        // holders. changeUIForStyOrWp adds the animated tip width to it for the left-to-right
        // container.
        OriginalWidth_anim = ScaleUtils.dip2px(mContext, 27);

        // The small portrait next to the add-comment field shows the logged-in user, not the
        // author. An empty avatar uses the default drawable without any Glide request.
        if (TextUtils.isEmpty(UserManager.getInstance().avatar)) {
            mPortraitComment.setImageResource(R.drawable.ic_defaultportrait);
        } else {
            Glide.with(mContext).load(UserManager.getInstance().avatar)
                    .error(R.drawable.ic_defaultportrait)
                    .transform(mBorderTransform)
                    .into(mPortraitComment);
        }

        mTvTime.setText(MyDateTimeUtil.translateDate(mContext, mBean.createtime));

        // Origin "1" means the work is shown under a topic: the header shows the topic image and
        // name, and the author name moves into the location line.
        if ("1".equals(mBean.origin)) {
            //来源于话题
            mTagSign.setVisibility(View.VISIBLE);
            mTagSign.setImageResource(R.drawable.ic_detailitem_tag);
            //显示tag头像和tag名
            Glide.with(mContext).load(mBean.tagUrl).placeholder(R.drawable.ic_defaultportrait)
                    .error(R.drawable.ic_defaultportrait)
                    .transform(mBorderTransform)
                    .into(mIvPortrait);
            mTvName.setText(mBean.tagName);
            mTvLocation.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(mBean.poiTitle) && !TextUtils.isEmpty(mBean.lanlon)) {
                //用户名设置可以跳转至个人主页; 地址设置为可以跳转至位置页
                SpannableStringBuilder ssb = new SpannableStringBuilder(mBean.authorName + " \u00b7 " + mBean.poiTitle);
                // The location line reads author name, a middle dot and the place title, with each
                // part in its own ClickableSpan. The name opens the author's page and logs action
                // 9 when a view id exists, and the place opens LocationActivity.
                ClickableSpan clickableSpan1 = new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, PersonalCenterActivity.class);
                        intent.putExtra("uid", mBean.authorId);
                        mContext.startActivity(intent);

                        if (!TextUtils.isEmpty(mCallBack.getAliyunViewId())) {
                            new EventTrackLogBuilder()
                                    .viewId(mCallBack.getAliyunViewId())
                                    .action("9")
                                    .groupId(mBean.groupId)
                                    .imgCount(mBean.childs.size())
                                    .toUserId(mBean.authorId)
                                    .sendLog();
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(0xFF333333);
                        ds.setUnderlineText(false);
                        ds.setFakeBoldText(false);
                    }
                };
                // The first span covers the name plus the following space. For authorName "Ann"
                // and poiTitle "Park" the text is "Ann · Park" (10 chars), and this span runs from
                // 0 to 4, covering "Ann ".
                ssb.setSpan(clickableSpan1, 0, mBean.authorName.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


                ClickableSpan clickableSpan2 = new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, LocationActivity.class);
                        intent.putExtra("latlon", mBean.lanlon);
                        intent.putExtra("title", mBean.poiTitle);
                        mContext.startActivity(intent);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(0xFF333333);
                        ds.setUnderlineText(false);
                        ds.setFakeBoldText(false);
                    }
                };
                // Skips the three characters of " · ", so in the example above the place span runs
                // from 6 to 10, covering "Park".
                ssb.setSpan(clickableSpan2, mBean.authorName.length() + 3, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                // Taps reach the spans through the movement method; clearing the plain listener
                // stops one left from an earlier binding from firing as well.
                mTvLocation.setOnClickListener(null);
                mTvLocation.setText(ssb);

            } else {
                // Without a place, the line is only the author name, and a tap anywhere on it
                // opens the author's page and logs action 9.
                mTvLocation.setText(mBean.authorName);
                mTvLocation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (CommonUtil.isQuickClick(view)) {
                            return;
                        }
                        Intent intent = new Intent(mContext, PersonalCenterActivity.class);
                        intent.putExtra("uid", mBean.authorId);
                        mContext.startActivity(intent);

                        if (!TextUtils.isEmpty(mCallBack.getAliyunViewId())) {
                            new EventTrackLogBuilder()
                                    .viewId(mCallBack.getAliyunViewId())
                                    .action("9")
                                    .groupId(mBean.groupId)
                                    .imgCount(mBean.childs.size())
                                    .toUserId(mBean.authorId)
                                    .sendLog();
                        }
                    }
                });
            }

        } else {
            // Normal origin hides the topic sign here; the vType check below may show it again as
            // a badge.
            mTagSign.setVisibility(View.GONE);

            //头像、名称、地址正常显示
            Glide.with(mContext).load(mBean.authorUrl).placeholder(R.drawable.ic_defaultportrait)
                    .error(R.drawable.ic_defaultportrait)
                    .transform(mBorderTransform)
                    .into(mIvPortrait);
            mTvName.setText(mBean.authorName);

            if (!TextUtils.isEmpty(mBean.poiTitle) && !TextUtils.isEmpty(mBean.lanlon)) {
                mTvLocation.setVisibility(View.VISIBLE);
                mTvLocation.setText(mBean.poiTitle);
                mTvLocation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (CommonUtil.isQuickClick(v)) {
                            return;
                        }

                        // Opening a location needs login. Without a token, a Runnable that repeats
                        // this onClick is stored in App.sLoginPendingRunnable before
                        // LoginGuideActivity is opened.
                        if (TextUtils.isEmpty(UserManager.getInstance().token)) {
                            App.sLoginPendingRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    onClick(v);
                                }
                            };
                            Intent intent = new Intent(mContext, LoginGuideActivity.class);
                            mContext.startActivity(intent);
                        } else {
                            Intent intent = new Intent(mContext, LocationActivity.class);
                            intent.putExtra("latlon", mBean.lanlon);
                            intent.putExtra("title", mBean.poiTitle);
                            mContext.startActivity(intent);
                        }

                    }
                });

            } else {
                mTvLocation.setVisibility(View.GONE);
            }

        }


        // Runs after the origin branch, so a non-empty vType replaces the topic sign with a v
        // badge, and vType "20" picks a different badge drawable. The name's compound drawables
        // are cleared in both branches.
        if (!TextUtils.isEmpty(mBean.vType)) {
            //个人认证
            mTvName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            //个人v标识
            mTagSign.setVisibility(View.VISIBLE);

            if ("20".equals(mBean.vType)) {
                mTagSign.setImageResource(R.drawable.ic_vip_levelb);
            } else {
                mTagSign.setImageResource(R.drawable.ic_vip_level);
            }

        } else {
            mTvName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        // The add-comment row stays open on rebind only when showAddCommentLayout has already
        // opened it for this bean and a user is logged in.
        if (mBean.mShowAddCommentLayout && !TextUtils.isEmpty(UserManager.getInstance().token)) {
            mAddCommentLayout.setVisibility(View.VISIBLE);
        } else {
            mAddCommentLayout.setVisibility(View.GONE);
        }

        renderFollowBtn();

        renderContentViews();

        setTvDesc();
        LogHelper.d("like_info", "renderView isCollect :" + mBean.isCollect);

        setCollectState(mBean.groupId);

        // The shown count comes from mBean.commentNum; renderCommentLayout calls this again after
        // it rebuilds the list.
        renderCommentNumber(-1);

        renderCommentLayout();
    }

    public void initContentViews() {

    }

    public void renderContentViews() {

    }

    /**
     * Shows mBean.commentNum, or hides the count when it is zero or negative. setCommentCounts
     * uses the singular string for 1 and the plural otherwise; for example, 5 becomes the
     * commentCounts text filled with "5".
     */
    public void renderCommentNumber(int commentLayoutCount) {
        int count = mBean.commentNum;

        if (count <= 0) {
            mTvCommentCount.setVisibility(View.GONE);
        } else {
            setCommentCounts(count);
        }
    }

    private void setCommentCounts(int count) {
        mTvCommentCount.setVisibility(View.VISIBLE);
        StringBuilder sb = new StringBuilder();

        if (count > 1) {
            sb.append(MultiLang.getStubText("commentCounts", R.string.commentCounts, String.valueOf(count)));
        } else {
            sb.append(MultiLang.getStubText("commentCount", R.string.commentCount, String.valueOf(1)));
        }
        mTvCommentCount.setText(sb);
    }

    /**
     * Rebuilds the inline comment list from mBean.comments. Every call removes all rows and
     * inflates one ItemCommentViewHolder per comment, so calling it after the list changes
     * replaces stale rows. The layout is hidden when the callback refuses or the list is null or
     * empty.
     */
    public void renderCommentLayout() {
        if (mCommentLayout == null) {
            return;
        }
        if (!mCallBack.showCommentLayout(mBean)) {
            mCommentLayout.setVisibility(View.GONE);
            return;
        }

        mCommentLayout.removeAllViews();

        if (mBean.comments == null || mBean.comments.size() == 0) {
            mCommentLayout.setVisibility(View.GONE);
        } else {
            mCommentLayout.setVisibility(View.VISIBLE);

            for (int i = 0; i < mBean.comments.size(); i++) {
                ResponseBody_CommentList.Comment comment = mBean.comments.get(i);
                View view = LayoutInflater.from(mContext).inflate(R.layout.cv_detailitem_commentitem, mCommentLayout, false);
                ItemCommentViewHolder holder = new ItemCommentViewHolder(view);
                holder.render(comment, mBean);

                if (holder.itemView != null) mCommentLayout.addView(holder.itemView);
            }
            //总评论数确认
            renderCommentNumber(mCommentLayout.getChildCount());
        }

    }

    /**
     * Draws the like icon and the text next to it. It does nothing unless mBean, its groupId and
     * isCollect are set and groupId matches the bound bean, so a call for another work leaves this
     * row untouched.
     */
    public void setCollectState(String groupId) {
        if (mBean == null) {
            return;
        }
        if (TextUtils.isEmpty(mBean.groupId)) {
            return;
        }
        if (TextUtils.isEmpty(mBean.isCollect)) {
            return;
        }
        if (TextUtils.isEmpty(groupId)) {
            return;
        }
        if (!groupId.equals(mBean.groupId)) {
            return;
        }

        // isCollect "1" is the liked state; any other non-empty value shows the icon unselected.
        mIvCollect.setSelected("1".equals(mBean.isCollect));

        // Videos (type 9 in a BaseItem0Video, or type 13 whose ad wrapper has a video URL) show a
        // play count instead of likes. A showNum of 0 or less hides the text, 1 uses the singular
        // string and larger values the plural. The liker avatars are cleared and hidden.
        if ((mBean.type == 9 && this instanceof BaseItem0Video) || (mBean.type == 13 && mBean.adWrapper != null && mBean.adWrapper.getWorksPostAdBean() != null && !TextUtils.isEmpty(mBean.adWrapper.getWorksPostAdBean().videoUrl))) {
            mFlowLayout.setUrls(null);
            mFlowLayout.setVisibility(View.GONE);

            mTvLikeCount.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

            //显示播放数量
            if (mBean.showNum <= 1) {
                if (mBean.showNum == 1) {
                    mTvLikeCount.setVisibility(View.VISIBLE);
                    mTvLikeCount.setText(MultiLang.getStubText("playCount", R.string.playCount, String.valueOf(1)));
                } else {
                    mTvLikeCount.setVisibility(View.GONE);
                }
            } else {
                mTvLikeCount.setVisibility(View.VISIBLE);
                mTvLikeCount.setText(MultiLang.getStubText("playCounts", R.string.playCounts, String.valueOf(mBean.showNum)));
            }
            return;
        }


        //点赞用户头像
        if (mBean.userUrl != null && mBean.userUrl.size() > 0) {
            // At most the first three liker avatars are shown: 5 urls give 3, and 2 urls give 2.
            int maxCount = Math.min(mBean.userUrl.size(), 3);

            mFlowLayout.setVisibility(View.VISIBLE);
            mFlowLayout.setUrls(mBean.userUrl.subList(0, maxCount));


            // The text is normal weight next to avatars and bold in the two count-only branches.
            mTvLikeCount.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

            mTvLikeCount.setVisibility(View.VISIBLE);

            Spanned htmlText = null;
            // The text names latestFollower and counts the others. A collectNum of 5 gives the
            // zanByOthers string with "4", while a collectNum of 1 or less gives zanByOther with
            // only the name.
            if (mBean.collectNum - 1 >= 1) {
                htmlText = MultiLang.getHtmlText("zanByOthers", R.string.zanByOthers, mBean.latestFollower, String.valueOf(mBean.collectNum - 1));
            } else {
                htmlText = MultiLang.getHtmlText("zanByOther", R.string.zanByOther, mBean.latestFollower);
            }

            if (TextUtils.isEmpty(htmlText)) {
                return;
            }

            if (TextUtils.isEmpty(mBean.latestFollower)) {
                return;
            }

            //给指定的文字添加点击事件

            int ss = htmlText.toString().indexOf(mBean.latestFollower);
            // The clickable range is where the follower name first appears in the plain text; for
            // example, name "Bo" found at index 7 gives the range 7 to 9, and tapping it opens
            // that user's page.
            int ee = ss + mBean.latestFollower.length();

            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    Intent intent = new Intent(mContext, PersonalCenterActivity.class);
                    intent.putExtra("uid", mBean.latestFollowerId);
                    mContext.startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(mContext.getResources().getColor(R.color.colorPrimaryDark));
                    ds.setUnderlineText(false);
                }
            };


            SpannableStringBuilder ssb = new SpannableStringBuilder(htmlText);
            ssb.setSpan(clickableSpan, ss, ee, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // LinkMovementMethod is needed for the ClickableSpan on the like text to receive taps.
            mTvLikeCount.setMovementMethod(LinkMovementMethod.getInstance());
            mTvLikeCount.setText(ssb);


        } else {
            //不显示点赞的流布局
            mFlowLayout.setUrls(null);
            mFlowLayout.setVisibility(View.GONE);

            mTvLikeCount.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));


            // Without liker avatars only the bold count is shown: zero or less hides it, 1 uses
            // zanCount, and more uses zanCounts with collectNum.
            if (mBean.collectNum <= 0) {
                mTvLikeCount.setVisibility(View.GONE);
            } else {
                if (mBean.collectNum == 1) {
                    mTvLikeCount.setVisibility(View.VISIBLE);
                    String text = MultiLang.getStubText("zanCount", R.string.zanCount, String.valueOf(1));
                    mTvLikeCount.setText(text);
                } else {
                    mTvLikeCount.setVisibility(View.VISIBLE);
                    String text = MultiLang.getStubText("zanCounts", R.string.zanCounts, String.valueOf(mBean.collectNum));
                    mTvLikeCount.setText(text);
                }
            }
        }

    }

    /**
     * Shows the description as the author name, a space and the content, built with @-mention
     * spans by HomeTextSpanUtil, with the first fold state chosen by the callback. Empty content
     * hides the text, translate and expand views and their container. The line count is only known
     * after layout, so postTextExpand decides the cap and the expand label.
     */
    public void setTvDesc() {
        if (TextUtils.isEmpty(mBean.content)) {
            mTvDesc.setVisibility(View.GONE);
            mTvTranslate.setVisibility(View.GONE);
            mTvExpand.setVisibility(View.GONE);
            mDescRelative.setVisibility(View.GONE);

        } else {
            mDescRelative.setVisibility(View.VISIBLE);
            mTvDesc.setVisibility(View.VISIBLE);
            mTvTranslate.setVisibility(View.VISIBLE);
            mTvTranslate.setText(" " + MultiLang.getString("translate", R.string.translate));

            mIsFold = mCallBack.foldInitDesc(mBean);
            mAtPersonClickSpans = HomeTextSpanUtil.INSTANCE.setDesc(mContext, mTvDesc, mBean.authorName, mBean.authorId, mBean.authorName + " " + mBean.content, mBean.contentExtra, mIsFold);
            postTextExpand();
        }

    }

    /**
     * Adds up the per-character widths from Paint.getTextWidths. The int += float step truncates
     * the running total at each character: widths 3.6 and 3.6 give 3 and then 6, not 7.
     */
    private int getTheTextNeedWidth(Paint paint, String string) {
        float[] widths = new float[string.length()];
        paint.getTextWidths(string, widths);

        int TextWidth = 0;
        for (float f1 : widths) {
            TextWidth += f1;
        }
        return TextWidth;
    }

    /**
     * Set when the strong guide is shown for a story or type-2 item; readyIcons clears it on every
     * bind.
     */
    public boolean hasGuide = false;

    /**
     * Acts only for work types 1 and 2. It hides the loading view, the voice icon and both small
     * tips, and shows the full guide layout in their place.
     */
    private void showStrongGuide() {
        if (mBean.getWorkType() == 1 || mBean.getWorkType() == 2) {
            hasGuide = true;

            //故事强引导
            mVideoLoadingView.setVisibility(View.GONE);
            hiddenIcon_Voice();
            ll_stroy_or_wp.setVisibility(View.GONE);
            ll_stroy_or_wp_rtl.setVisibility(View.GONE);
            rl_goto_bigflow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens StoryFlowActivity without extras.
     */
    private void skipToStoryFlow() {
        Intent intent = new Intent(mContext, StoryFlowActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * Prepares the small story or type-2 tip for the bound bean. It clears that type's
     * played-animation flag so the tip can animate again, hides the strong guide, and sets the
     * icon and label texts. In RTL the left-to-right container becomes INVISIBLE and the RTL one
     * visible; other work types hide both.
     */
    private void readyIcons() {
        if (mBean.getWorkType() == 1) {
            hasShowAnim_story = false;
        }
        if (mBean.getWorkType() == 2) {
            hasShowAnim_wp = false;
        }

        rl_goto_bigflow.setVisibility(View.GONE);
        hasGuide = false;

        String text = "";
        if (mBean.getWorkType() == 1) {
            //故事
            text = MultiLang.getString("gotoBigFlowStory", R.string.gotoBigFlowStory);
            img_goto_bigflow_type.setImageResource(R.drawable.icon_big_flow_story_nobg);

            tv_goto_bigflow_tip.setText(MultiLang.getString("gotoBigFlowBtnStory", R.string.gotoBigFlowBtnStory));

            if (MultiLang.isRTL()) {
                // INVISIBLE keeps the view's space in the layout, unlike GONE.
                ll_stroy_or_wp.setVisibility(View.INVISIBLE);
                ll_stroy_or_wp_rtl.setVisibility(View.VISIBLE);
                mIvStory_rtl.setImageResource(R.drawable.icon_big_flow_story);
            } else {
                ll_stroy_or_wp_rtl.setVisibility(View.GONE);
                ll_stroy_or_wp.setVisibility(View.VISIBLE);
                mIvStory.setImageResource(R.drawable.icon_big_flow_story);
            }


        } else if (mBean.getWorkType() == 2) {
            //花絮
            text = MultiLang.getString("gotoBigFlowWallpaper", R.string.gotoBigFlowWallpaper);
            img_goto_bigflow_type.setImageResource(R.drawable.icon_big_flow_wallpaper_nobg);
            tv_goto_bigflow_tip.setText(MultiLang.getString("gotoBigPic", R.string.gotoBigPic));

            if (MultiLang.isRTL()) {
                ll_stroy_or_wp.setVisibility(View.INVISIBLE);
                ll_stroy_or_wp_rtl.setVisibility(View.VISIBLE);
                mIvStory_rtl.setImageResource(R.drawable.icon_big_flow_wallpaper);

            } else {
                ll_stroy_or_wp_rtl.setVisibility(View.GONE);
                ll_stroy_or_wp.setVisibility(View.VISIBLE);
                mIvStory.setImageResource(R.drawable.icon_big_flow_wallpaper);
            }


        } else {
            //其他格式;视频、组图
            ll_stroy_or_wp.setVisibility(View.GONE);
            ll_stroy_or_wp_rtl.setVisibility(View.GONE);
        }

        // Runs when either tip container is visible. tip_width_anim is the label's text width plus
        // 18.5dp, the extra width the tip opens by; 120px of text plus 37px (18.5dp at density 2)
        // gives 157. For other work types the previous value is kept.
        if (ll_stroy_or_wp.getVisibility() == View.VISIBLE || ll_stroy_or_wp_rtl.getVisibility() == View.VISIBLE) {
            tv_tip_for_story_or_wp.setText(text);
            tv_tip_for_story_or_wp_rtl.setText(text);

            tip_width_anim = (int) (tv_tip_for_story_or_wp.getPaint().measureText(text) + ScaleUtils.dip2px(mContext, 18.5f));
        }
    }

    public int tip_width_anim = 0;
    /**
     * The played flags make each tip animate once per binding: showStyOrWpAnim sets them, and
     * readyIcons clears the flag for the bound type.
     */
    public boolean hasShowAnim_story = false;
    public boolean hasShowAnim_wp = false;

    /**
     * When run, it pauses the player for type-1 items if a manager is set, then calls
     * showStrongGuide, which acts only for types 1 and 2.
     */
    public Runnable countDown = new Runnable() {
        @Override
        public void run() {
            if (manager != null && mBean.getWorkType() == 1) {
                //暂停播放
                manager.pauseVideo();
            }

            showStrongGuide();

        }
    };

    /**
     * Shows or hides the related-user recommendations according to mBean.mShowRecommend. The
     * layout's related user id is set before the request, and the response is applied only if that
     * id still equals mBean.authorId, so a late answer for an earlier author does not fill the
     * list.
     */
    public void ShowRecommendPerson() {
        if (!mCallBack.hasRecommendPersonLayout()) {
            return;
        }
        if (mBean.mShowRecommend) {
            mRecommendPersonLayout.setReleatedUserId(mBean.authorId);
            if (recommendPersonModel == null) {
                recommendPersonModel = new RecommendPersonModel(mContext);
            }
            recommendPersonModel.getRecommPersonRelated(mContext, mBean.authorId, 1, new onDataResponseListenerAdapter<List<BasePersonBean>>() {
                @Override
                public void onDataSucess(List<BasePersonBean> data) {

                    if (mBean.authorId.equals(mRecommendPersonLayout.getReleatedUserId())) {
                        // The result is kept in the bean's type1List so it stays with the work;
                        // the list is cleared first so repeated requests do not append duplicates.
                        if (mBean.type1List == null) {
                            mBean.type1List = new ArrayList<>();
                        }
                        mBean.type1List.clear();
                        mBean.type1List.addAll(data);
                        mRecommendPersonLayout.setVisibility(View.VISIBLE);
                        mRecommendPersonLayout.setInitData(mBean.type1List);
                        mRecommendPersonLayout.onResume();
                    }

                }
            });

        } else {
            mRecommendPersonLayout.setVisibility(View.GONE);
            mRecommendPersonLayout.onPause();
        }
    }

    /**
     * Dispatches each tap by view id after CommonUtil.isQuickClick filters repeats. Most cases
     * return early for type-13 items without an adWrapper. Actions that need an account store this
     * same click in App.sLoginPendingRunnable before opening login.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        if (CommonUtil.isQuickClick(v)) {
            return;
        }
        String url = null;

        switch (v.getId()) {
            // tv_name has no body and falls through, so name and portrait taps behave the same. A
            // topic item opens TagActivity; other items open the author's page and log action 9
            // when a view id exists.
            case R.id.tv_name:

            case R.id.portrait:
                if (mBean.type == 13 && mBean.adWrapper == null) {
                    return;
                }
                if ("1".equals(mBean.origin)) {
                    //来源于话题
                    Intent intent = new Intent(mContext, TagActivity.class);
                    intent.putExtra(TagActivity.EXTRA_TAG_ID, mBean.tagId);
                    intent.putExtra(TagActivity.EXTRA_TAG_NAME, mBean.tagName);
                    mContext.startActivity(intent);
                } else {

                    Intent intent = new Intent(mContext, PersonalCenterActivity.class);
                    intent.putExtra("uid", mBean.authorId);
                    mContext.startActivity(intent);

                    if (!TextUtils.isEmpty(mCallBack.getAliyunViewId())) {
                        new EventTrackLogBuilder()
                                .viewId(mCallBack.getAliyunViewId())
                                .action("9")
                                .groupId(mBean.groupId)
                                .imgCount(mBean.childs.size())
                                .targetUserId(mBean.authorId)
                                .sendLog();
                    }
                }

                break;

            case R.id.tv_follow:
                if (mBean.type == 13 && mBean.adWrapper == null) {
                    return;
                }
                addFollow();
                break;

            // The first tap requests a translation and caches it in mBean.transContent; later taps
            // switch between the original and the cached text without a request. The fold state
            // carries over, and postTextExpand recomputes the cap after each switch.
            case R.id.tranlate:
                if (mBean == null || TextUtils.isEmpty(mBean.content)) {
                    break;
                }
                if (TextUtils.isEmpty(mBean.transContent)) {
                    // The original text is captured so onDataSucess can drop a translation that
                    // arrives after the holder was rebound to other content.
                    final String ori = mBean.content;
                    if (translateModel == null) {
                        translateModel = new TranslateModel(mContext);
                    }
                    // The label reads translating while the request runs and falls back to
                    // translate on a net error, a failure or an empty answer.
                    translateModel.translate(mContext, ori,
                            new onDataResponseListener<String>() {
                                @Override
                                public void onNetError() {
                                    mTvTranslate.setText(" " + MultiLang.getString("translate", R.string.translate));
                                }

                                @Override
                                public void onBegin() {
                                    mTvTranslate.setText(" " + MultiLang.getString("translating", R.string.translating));
                                }

                                @Override
                                public void onDataEmpty() {
                                    mTvTranslate.setText(" " + MultiLang.getString("translate", R.string.translate));
                                }

                                @Override
                                public void onDataFailed(String msg) {
                                    mTvTranslate.setText(" " + MultiLang.getString("translate", R.string.translate));
                                }

                                @Override
                                public void onDataSucess(
                                        String data) {
                                    if (!ori.equals(mBean.content)) {
                                        return;
                                    }
                                    mTvTranslate.setText(" " + MultiLang.getString("transback", R.string.transback));
                                    mBean.transContent = data;
                                    isTrans = true;
                                    HomeTextSpanUtil.INSTANCE.setDesc(mContext, mTvDesc, mBean.authorName, mBean.authorId, mBean.authorName + " " + mBean.transContent, mBean.contentExtra, mIsFold);
                                    postTextExpand();
                                }
                            });
                    // Action 87 is logged when a translation is requested and when cached
                    // translated text is shown again, but not when switching back to the original.
                    new EventTrackLogBuilder()
                            .viewId(String.valueOf(mCallBack.getAliyunViewId()))
                            .groupId(mBean.groupId)
                            .tagId(mBean.tagId)
                            .imgCount(mBean.childs.size())
                            .targetUserId(mBean.authorId)
                            .workType(mBean.getWorkType())
                            .action("87")
                            .sendLog();
                } else {
                    if (isTrans) {
                        isTrans = false;
                        mTvTranslate.setText(" " + MultiLang.getString("translate", R.string.translate));
                        HomeTextSpanUtil.INSTANCE.setDesc(mContext, mTvDesc, mBean.authorName, mBean.authorId, mBean.authorName + " " + mBean.content, mBean.contentExtra, mIsFold);
                        postTextExpand();
                    } else {
                        isTrans = true;
                        HomeTextSpanUtil.INSTANCE.setDesc(mContext, mTvDesc, mBean.authorName, mBean.authorId, mBean.authorName + " " + mBean.transContent, mBean.contentExtra, mIsFold);
                        mTvTranslate.setText(" " + MultiLang.getString("transback", R.string.transback));
                        postTextExpand();
                        new EventTrackLogBuilder()
                                .viewId(String.valueOf(mCallBack.getAliyunViewId()))
                                .groupId(mBean.groupId)
                                .tagId(mBean.tagId)
                                .imgCount(mBean.childs.size())
                                .targetUserId(mBean.authorId)
                                .workType(mBean.getWorkType())
                                .action("87")
                                .sendLog();
                    }
                }
                break;
            case R.id.share:
                if (mBean.type == 13 && mBean.adWrapper == null) {
                    return;
                }
                showShareDialog();
                break;
            // Both the liker avatars and the like text open MyLikeActivity for this groupId.
            case R.id.flowLayout:
            case R.id.tv_likecount:
                if (mBean != null) {
                    if (mBean.type == 13 && mBean.adWrapper == null) {
                        return;
                    }
                    Intent i0 = new Intent(mContext, MyLikeActivity.class);
                    i0.putExtra(MyLikeActivity.GROUP_ID_EXTRA, mBean.groupId);
                    mContext.startActivity(i0);
                }
                break;

            // The dialog is shown from a main-thread post. isClickedSendCommentBtn is set first,
            // then the saved draft for this groupId is loaded into it.
            case R.id.protrait_comment:
            case R.id.tv_addComment:
                if (mBean.type == 13 && mBean.adWrapper == null) {
                    return;
                }
                if (editCommentDialogFragment != null) {
                    App.sMainHanlder.post(new Runnable() {
                        @Override
                        public void run() {
                            isClickedSendCommentBtn = true;

                            if (mContext != null && mBean != null) {
                                editCommentDialogFragment.setShowContent(mContext.getStringWithSPName(SharedPreferencesName.INSTANCE.getCOMMENT_BIGIMAGEFLOW(), mBean.groupId, ""));
                            }
                            editCommentDialogFragment.showEditDialog(mContext);
                        }
                    });
                }

                break;

            // Action 85 is logged before the login check, so taps by logged-out users are logged
            // too. Opening comments needs a token and a validate flag of "1"; otherwise login or
            // AuthenCheckActivity opens.
            case R.id.comment:
            case R.id.tv_commentcount:
                if (mBean.type == 13 && mBean.adWrapper == null) {
                    return;
                }

                //统计总的评论信息
                new EventTrackLogBuilder()
                        .viewId(String.valueOf(mCallBack.getAliyunViewId()))
                        .groupId(mBean.groupId)
                        .tagId(mBean.tagId)
                        .imgCount(mBean.childs.size())
                        .targetUserId(mBean.authorId)
                        .workType(mBean.getWorkType())
                        .action("85")
                        .sendLog();


                if (TextUtils.isEmpty(UserManager.getInstance().token)) {
                    App.sLoginPendingRunnable = new Runnable() {
                        @Override
                        public void run() {
                            onClick(v);
                        }
                    };
                    Intent intent1 = new Intent(mContext, LoginGuideActivity.class);
                    mContext.startActivity(intent1);

                } else if (!"1".equals(HkAccount.getInstance().getValidateFlag())) {
                    mContext.startActivity(new Intent(mContext, AuthenCheckActivity.class));
                } else {
                    CommentActivity.launchWithDetail(mContext, mBean.groupId, mBean.authorId, mBean);
                    UmengMaiDianManager.onEvent(mContext, "img_comment");
                }

                break;
            // Action 82 is logged only for types 0 and 9, again before the login check; the like
            // itself runs in collect.
            case R.id.collect:
                if (mBean.type == 13 && mBean.adWrapper == null) {
                    return;
                }
                if (mBean.type == 0 || mBean.type == 9) {
                    new EventTrackLogBuilder()
                            .viewId(String.valueOf(mCallBack.getAliyunViewId()))
                            .groupId(mBean.groupId)
                            .tagId(mBean.tagId)
                            .imgCount(mBean.childs.size())
                            .targetUserId(mBean.authorId)
                            .workType(mBean.getWorkType())
                            .action("82")
                            .sendLog();
                }
                if (TextUtils.isEmpty(UserManager.getInstance().token)) {
                    App.sLoginPendingRunnable = new Runnable() {
                        @Override
                        public void run() {
                            onClick(v);
                        }
                    };
                    Intent intent1 = new Intent(mContext, LoginGuideActivity.class);
                    mContext.startActivity(intent1);
                } else {
                    collect(v);
                }
                break;

            // The more menu's listener wires unfollow, delete, edit description, follow, share and
            // not-interested. Delete only acts for the author and asks for confirmation first.
            case R.id.img_more:
                if (mBean.type == 13 && mBean.adWrapper == null) {
                    return;
                }
                if (mBean != null) {
                    new AlertDialogMore(mContext, mBean, mCallBack.showDeleteBtn(mBean), mCallBack.getAliyunViewId(), new AlertDialogMore.onDialogMoreInfoClik() {

                        @Override
                        public void cancelFollow() {
                            // Unfollow targets the topic for topic-origin items and the author
                            // otherwise, after a confirm dialog. On success isFllow becomes 0, a
                            // change event carrying mPosition is posted, the loading layout is
                            // dismissed and action -8 is logged.
                            if ("1".equals(mBean.origin)) {
                                //来源于话题
                                new AlertDialogCancelFollow(mContext, mBean.tagName, mBean.tagUrl, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (v.getId() == R.id.tv_confirm) {
                                            new TagModel(mContext).followTag(mBean.tagId, false, new onDataResponseListener<ResponseBody_FollowUser>() {

                                                @Override
                                                public void onNetError() {
                                                    ToastManager.showNetErrorToast(mContext);
                                                    mContext.dismissAllPromptLayout();
                                                }

                                                @Override
                                                public void onBegin() {
                                                    mContext.showLoadingLayout();
                                                }

                                                @Override
                                                public void onDataSucess(
                                                        ResponseBody_FollowUser data) {
                                                    mBean.isFllow = 0;
                                                    EventFollowTagChange eventFollowTagChange = new EventFollowTagChange(mBean.tagId, false);
                                                    eventFollowTagChange.setPosition(mPosition);
                                                    EventBus.getDefault().post(eventFollowTagChange);
                                                    mContext.dismissAllPromptLayout();
                                                    new EventTrackLogBuilder()
                                                            .viewId(mCallBack.getAliyunViewId())
                                                            .action(String.valueOf(-8))
                                                            .groupId(mBean.groupId)
                                                            .imgCount(mBean.childs.size())
                                                            .toUserId(mBean.authorId)
                                                            .tagId(mBean.tagId)
                                                            .workType(mBean.getWorkType())
                                                            .sendLog();
                                                }

                                                @Override
                                                public void onDataFailed(String msg) {
                                                    ToastManager.showShort(mContext, msg);
                                                    mContext.dismissAllPromptLayout();
                                                }

                                                @Override
                                                public void onDataEmpty() {
                                                    mContext.dismissAllPromptLayout();
                                                }
                                            });
                                        }
                                    }
                                }).show();
                            } else {
                                //显示取关文案
                                new AlertDialogCancelFollow(mContext, mBean.authorName, mBean.authorUrl, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (v.getId() == R.id.tv_confirm) {
                                            if (userFollowModel == null) {
                                                userFollowModel = new UserFollowModel(mContext);
                                            }
                                            userFollowModel.followUser(mContext, mBean.authorId, false, new onDataResponseListener<ResponseBody_FollowUser>() {

                                                @Override
                                                public void onNetError() {
                                                    ToastManager.showNetErrorToast(mContext);
                                                    mContext.dismissAllPromptLayout();
                                                }

                                                @Override
                                                public void onBegin() {
                                                    mContext.showLoadingLayout();
                                                }

                                                @Override
                                                public void onDataSucess(ResponseBody_FollowUser data) {
                                                    mBean.isFllow = 0;
                                                    EventFollowUserChange eventFollowUserChange = new EventFollowUserChange(mBean.authorId, false);
                                                    eventFollowUserChange.setPosition(mPosition);
                                                    EventBus.getDefault().post(eventFollowUserChange);
                                                    mContext.dismissAllPromptLayout();
                                                    new EventTrackLogBuilder()
                                                            .viewId(mCallBack.getAliyunViewId())
                                                            .action(String.valueOf(-8))
                                                            .groupId(mBean.groupId)
                                                            .imgCount(mBean.childs.size())
                                                            .toUserId(mBean.authorId)
                                                            .tagId(mBean.tagId)
                                                            .workType(mBean.getWorkType())
                                                            .sendLog();
                                                }

                                                @Override
                                                public void onDataFailed(String msg) {
                                                    ToastManager.showShort(mContext, msg);
                                                    mContext.dismissAllPromptLayout();
                                                }

                                                @Override
                                                public void onDataEmpty() {
                                                    mContext.dismissAllPromptLayout();
                                                }
                                            });
                                        }
                                    }
                                }).show();
                            }
                        }

                        @Override
                        public void clickDelete() {
                            if (mBean.authorId.equals(UserManager.getInstance().userId)) {
                                DialogUtils.dialog(mContext, MultiLang.getString("tips", R.string.tips), MultiLang.getString("contentDelete", R.string.contentDelete), null, MultiLang.getString("deleteS", R.string.deleteS), MultiLang.getString("cancel", R.string.cancel), new DialogUtils.OnClickListener() {

                                    @Override
                                    public void Yes() {

                                        // Before a video item is deleted, the player is stopped
                                        // and its id removed if it is playing this item, and the
                                        // item's onDestory runs; then the callback removes the
                                        // bean.
                                        if (BaseItem0.this instanceof BaseItem0Video) {
                                            BaseItem0Video videoItem = (BaseItem0Video) BaseItem0.this;
                                            //删除视频时先停止播放
                                            if (videoItem.mVideoManager != null && videoItem.mVideoManager.isThis(videoItem)) {
                                                videoItem.mVideoManager.videoLayoutClick(null, null);
                                                videoItem.mVideoManager.removeVideoId(mBean.videoUrl);
                                            }
                                            videoItem.onDestory();
                                        }

                                        mCallBack.deleteImage(mBean);
                                    }

                                    @Override
                                    public void No() {
                                    }
                                });
                            }
                        }

                        @Override
                        public void editDesc() {
                            if (mBean != null) {
                                Intent intent1 = new Intent(mContext, EditDescActivity.class);
                                intent1.putExtra("desc", mBean.content);
                                intent1.putExtra("id", mBean.groupId);
                                mContext.startActivity(intent1);
                            }
                        }

                        @Override
                        public void follow() {
                            addFollow();
                        }

                        @Override
                        public void shareTo() {
                            showShareDialog();
                        }

                        @Override
                        public void notInterested() {
                            // Logs action 79 and lets the callback take the item out of the list.
                            if (mBean != null && mCallBack != null) {
                                //不喜欢
                                new EventTrackLogBuilder()
                                        .viewId(mCallBack.getAliyunViewId())
                                        .action("79")
                                        .groupId(mBean.groupId)
                                        .imgCount(mBean.childs.size())
                                        .toUserId(mBean.authorId)
                                        .tagId(mBean.tagId)
                                        .workType(mBean.getWorkType())
                                        .sendLog();

                                mCallBack.onItemClear(mBean);
                            }
                        }
                    }).show();
                }
                break;

            // A desc tap toggles the fold for the text now shown, which is the translation when
            // isTrans is set. If the expand label is hidden, the text already fits in two lines,
            // so the state is forced back to folded, and later text switches stay capped at two
            // lines.
            case R.id.tv_desc:
                url = isTrans ? mBean.transContent : mBean.content;
                String text = new StringBuilder().append(mBean.authorName).append(" ").append(url).toString();
                if (TextUtils.isEmpty(text)) {
                    break;
                }
                mIsFold = !mIsFold;
                //查看更多只有tv_desc的长度超过2行的时候才出现
                if (mTvExpand.getVisibility() == View.GONE) {
                    mIsFold = true;
                }

                mAtPersonClickSpans = HomeTextSpanUtil.INSTANCE.setDesc(mContext, mTvDesc, mBean.authorName, mBean.authorId, text, mBean.contentExtra, mIsFold);
                postTextExpand();
                break;
            // The expand label toggles without that check; postTextExpand shows it only for folded
            // text longer than two lines.
            case R.id.tv_expand:
                url = isTrans ? mBean.transContent : mBean.content;
                final String text1 = new StringBuilder().append(mBean.authorName).append(" ").append(url).toString();
                if (TextUtils.isEmpty(text1)) {
                    break;
                }
                mIsFold = !mIsFold;
                mAtPersonClickSpans = HomeTextSpanUtil.INSTANCE.setDesc(mContext, mTvDesc, mBean.authorName, mBean.authorId, text1, mBean.contentExtra, mIsFold);
                postTextExpand();
                break;
        }
    }


    /**
     * Created on the first translate tap and reused by later ones.
     */
    public TranslateModel translateModel;

    /**
     * Sends the like state again when it was changed locally while the previous request ran.
     */
    private void syncCollect(final DetailPageBean bean, final boolean sentAdd) {
        // isAdd is the state the user left the bean in; if it equals what the finished request
        // sent, nothing more is sent. Example: a like is sent (sentAdd true), the user unlikes
        // while it runs, and the bean holds "0". isAdd is then false and differs, so an unlike is
        // sent, and its own completion calls back here with false.
        final boolean isAdd = "1".equals(bean.isCollect);
        if (isAdd == sentAdd) {
            return;
        }
        // Works on the captured bean, so a rebind to another item does not change which work is
        // resent. A net error or failure ends the chain without another send.
        modelLike.like(mContext, bean.groupId, "0", bean.groupId, bean.authorId, isAdd, new onDataResponseListener<Object>() {
            @Override
            public void onNetError() {
                mIsCollecting = false;
            }

            @Override
            public void onBegin() {
                mIsCollecting = true;
            }

            @Override
            public void onDataEmpty() {
                mIsCollecting = false;
                syncCollect(bean, isAdd);
            }

            @Override
            public void onDataSucess(Object data) {
                mIsCollecting = false;
                syncCollect(bean, isAdd);
            }

            @Override
            public void onDataFailed(String msg) {
                mIsCollecting = false;
            }
        });
    }

    /**
     * Toggles the work's like at once: it flips isCollect, adjusts collectNum (never below 0) and
     * posts EventCollectChange on every tap, then keeps at most one request in flight. Nothing
     * happens when isCollect is empty. Any exception inside the block is printed and dropped.
     */
    public void collect(final View view) {
        if (TextUtils.isEmpty(mBean.isCollect)) {
            return;
        }
        try {
            MyAnimationUtil.clickBigSmallAnimation(view);
            // isCollect "0" means not yet liked, so this tap adds a like; any other non-empty
            // value removes it.
            final boolean isAdd = "0".equals(mBean.isCollect);
            final String groupId = mBean.groupId;
            final DetailPageBean bean = mBean;

            if (isAdd) {
                mBean.collectNum++;
                mBean.isCollect = "1";
            } else {
                mBean.collectNum = Math.max(0, mBean.collectNum - 1);
                mBean.isCollect = "0";
            }
            EventBus.getDefault().post(new EventCollectChange(mBean.authorId, groupId, mBean.isCollect, mBean.collectNum));

            // While a request is in flight, further taps only flip local state and post the event.
            // The final state is sent once that request completes. mIsCollecting is set in onBegin and cleared in every
            // other callback.
            if (mIsCollecting) {
                return;
            }

            if (modelLike == null) {
                modelLike = new ModelLike(mContext);
            }
            // Callbacks use the captured bean and groupId, so a rebind before the response does
            // not change which work is synced or logged. On success syncCollect resends if the
            // user changed the state meanwhile. The img_like event is then sent through
            // UmengMaiDianManager and, when a view id exists, action 1 or -1 is logged.
            modelLike.like(mContext, groupId, "0", groupId, mBean.authorId, isAdd, new onDataResponseListener<Object>() {
                @Override
                public void onNetError() {
                    mIsCollecting = false;
                    ToastManager.showNetErrorToast(mContext);
                }

                @Override
                public void onBegin() {
                    mIsCollecting = true;
                }

                @Override
                public void onDataEmpty() {
                    mIsCollecting = false;
                    syncCollect(bean, isAdd);
                }

                @Override
                public void onDataSucess(Object data) {
                    mIsCollecting = false;
                    syncCollect(bean, isAdd);
                    LogHelper.d("devuser", "---onCollectChange---ModelLike.like = " + groupId + ", isAdd=" + isAdd);//统计点赞
                    UmengMaiDianManager.onEvent(mContext, "img_like");

                    if (!TextUtils.isEmpty(mCallBack.getAliyunViewId())) {
                        EventTrackLogBuilder builder = new EventTrackLogBuilder()
                                .viewId(String.valueOf(mCallBack.getAliyunViewId()))
                                .groupId(bean.groupId)
                                .tagId(bean.tagId)
                                .imgCount(bean.childs.size())
                                .targetUserId(bean.authorId)
                                .workType(bean.getWorkType());

                        if (isAdd) {
                            builder.action(String.valueOf(1));
                        } else {
                            builder.action(String.valueOf(-1));
                        }
                        builder.sendLog();
                    }
                }

                @Override
                public void onDataFailed(String msg) {
                    mIsCollecting = false;
                    ToastManager.showShort(mContext, msg);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Bind-time follow button: hidden on the user's own works and for followed authors, shown with
     * the red follow label when isFllow is 0. renderFollowState keeps a followed button visible
     * with the followed label, so a fresh follow shows its result until the next renderView hides
     * it.
     */
    public void renderFollowBtn() {
        if (mBean.authorId != null && mBean.authorId.equals(UserManager.getInstance().userId)) {
            mTvFollow.setVisibility(View.GONE);
        } else {
            if (mBean.isFllow == 0) {
                mTvFollow.setVisibility(View.VISIBLE);
                mTvFollow.setText(MultiLang.getString("follow", R.string.follow));
                mTvFollow.setTextColor(mContext.getResources().getColor(R.color.red_f7485c));
            } else {
                mTvFollow.setVisibility(View.GONE);
            }
        }

        // Recommended users may include people whose follow state just changed, so a visible
        // recommendation layout refreshes its buttons.
        if (mRecommendPersonLayout != null && mRecommendPersonLayout.getVisibility() == View.VISIBLE) {
            mRecommendPersonLayout.refreshFollowState();
        }
    }

    /**
     * Logs action 86 on every call, then requires login. Without a token, the pending Runnable
     * calls onClick(mTvFollow), which reaches the tv_follow case and runs addFollow again. A
     * followed author gets a confirm dialog before unfollowing; otherwise following starts
     * directly.
     */
    private void addFollow() {

        // view，group，tag，img_count，to_user_id，work_type

        new EventTrackLogBuilder()
                .viewId(String.valueOf(mCallBack.getAliyunViewId()))
                .groupId(mBean.groupId)
                .tagId(mBean.tagId)
                .imgCount(mBean.childs.size())
                .targetUserId(mBean.authorId)
                .workType(mBean.getWorkType())
                .action("86")
                .sendLog();

        if (TextUtils.isEmpty(UserManager.getInstance().token)) {
            App.sLoginPendingRunnable = new Runnable() {
                @Override
                public void run() {
                    onClick(mTvFollow);
                }
            };
            Intent intent = new Intent(mContext, LoginGuideActivity.class);
            mContext.startActivity(intent);
        } else {
            try {
                if (mBean.isFllow == 1) {
                    new AlertDialogCancelFollow(mContext, mBean.authorName, mBean.authorUrl, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (v.getId() == R.id.tv_confirm) {
                                followUser(false);
                            }
                        }
                    }).show();
                } else {
                    followUser(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void followUser(final boolean isAdd) {
        // The bean is captured before isFllow changes so the callbacks can revert this same bean
        // even after a rebind.
        final DetailPageBean bean = mBean;
        mBean.isFllow = isAdd ? 1 : 0;
        // Sets the new state and redraws before the request, so the button changes at once.
        renderFollowState();
        if (userFollowModel == null) {
            userFollowModel = new UserFollowModel(mContext);
        }
        userFollowModel.followUser(mContext, mBean.authorId, isAdd, new onDataResponseListener<ResponseBody_FollowUser>() {
            @Override
            public void onNetError() {
                ToastManager.showNetErrorToast(mContext);
                // Failure flips the captured bean back, but redraws only if the holder still shows
                // it.
                bean.isFllow = isAdd ? 0 : 1;
                if (bean == mBean) {
                    renderFollowState();
                }
            }

            @Override
            public void onBegin() {

            }

            @Override
            public void onDataSucess(ResponseBody_FollowUser data) {
                // On success a follow event carrying mPosition is posted. When the layout exists,
                // recommendations are shown after a follow and hidden after an unfollow. Action 8
                // is logged when a view id exists.
                EventFollowUserChange eventFollowUserChange = new EventFollowUserChange(bean.authorId, isAdd);
                eventFollowUserChange.setPosition(mPosition);
                EventBus.getDefault().post(eventFollowUserChange);

                if (mCallBack.hasRecommendPersonLayout()) {
                    mBean.mShowRecommend = isAdd;
                    ShowRecommendPerson();
                }
                if (!TextUtils.isEmpty(mCallBack.getAliyunViewId())) {
                    new EventTrackLogBuilder()
                            .viewId(mCallBack.getAliyunViewId())
                            .action("8")
                            .groupId(mBean.groupId)
                            .imgCount(mBean.childs.size())
                            .toUserId(mBean.authorId)
                            .tagId(mBean.tagId)
                            .workType(mBean.getWorkType())
                            .sendLog();
                }
            }

            @Override
            public void onDataFailed(String msg) {
                ToastManager.showShort(mContext, msg);
                bean.isFllow = isAdd ? 0 : 1;
                if (bean == mBean) {
                    renderFollowState();
                }
            }

            @Override
            public void onDataEmpty() {

            }
        });
    }

    /**
     * Header container found in the constructor, with this holder as its click listener.
     */
    public View userLayout;

    /**
     * Redraws the follow button after a follow or unfollow started by this holder; see
     * renderFollowBtn for how the followed case differs.
     */
    private void renderFollowState() {
        if (mBean.authorId != null && mBean.authorId.equals(UserManager.getInstance().userId)) {
            mTvFollow.setVisibility(View.GONE);
        } else {
            if (mBean.isFllow == 0) {
                mTvFollow.setVisibility(View.VISIBLE);
                mTvFollow.setText(MultiLang.getString("follow", R.string.follow));
                mTvFollow.setTextColor(mContext.getResources().getColor(R.color.red_f7485c));
            } else {

                mTvFollow.setText(MultiLang.getString("attentionPaid", R.string.attentionPaid));
                mTvFollow.setTextColor(mContext.getResources().getColor(R.color.color262626));
            }
        }

        if (mRecommendPersonLayout != null && mRecommendPersonLayout.getVisibility() == View.VISIBLE) {
            mRecommendPersonLayout.refreshFollowState();
        }

    }

    /**
     * Has no effect in this class.
     */
    public void eventTrackLogAdSend(long createTime, String action) {

    }

    /**
     * Posted to the description view so it runs after layout, when getLineCount reflects the new
     * text. Folded text longer than two lines is capped at 2 with the expand label shown, so 5
     * lines become 2. Otherwise maxLines is set to the line count and the label is hidden. The
     * content is checked again when the post runs.
     */
    private void postTextExpand() {
        mTvDesc.post(() -> {
            if (TextUtils.isEmpty(mBean.content)) {
                mDescRelative.setVisibility(View.GONE);
            } else {
                int line = mTvDesc.getLineCount();//这里的getlineCount只有setText以后才会有值
                mDescRelative.setVisibility(View.VISIBLE);
                if (mIsFold) {
                    if (line > 2) {
                        mTvDesc.setMaxLines(2);
                        mTvExpand.setVisibility(View.VISIBLE);
                    } else {
                        mTvDesc.setMaxLines(line);
                        mTvExpand.setVisibility(View.GONE);
                    }
                } else {
                    mTvDesc.setMaxLines(line);
                    mTvExpand.setVisibility(View.GONE);
                }
            }
        });
    }


    private void hiddenIcon_Voice() {
        if (mIvVoice.getVisibility() == View.VISIBLE) {
            mIvVoice.setVisibility(View.GONE);
        }
    }

    /**
     * True from the start of a tip animation until its end or cancel. Both the show and hide
     * methods return while it is set, so the two animations do not overlap.
     */
    public boolean isAnimingForStoryOrWp = false;

    /**
     * Folds the tip from full size to zero over ANIMATION_TIME and hides the voice icon when done.
     * If another tip animation is still running, it returns and this hide does not happen.
     */
    private void hiddenStyOrWpAnim() {
        if (isAnimingForStoryOrWp) {
            //如果此时有动画在运行，则return
            return;
        }

        ValueAnimator anim = ValueAnimator.ofFloat(1f, 0f);
        anim.setDuration(ANIMATION_TIME);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float currentValue = (float) animation.getAnimatedValue();
                changeUIForStyOrWp(currentValue);

            }
        });
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                isAnimingForStoryOrWp = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                isAnimingForStoryOrWp = false;
                hiddenIcon_Voice();

            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                isAnimingForStoryOrWp = true;

            }
        });
        anim.start();
    }

    /**
     * 设置阿语和普通的都是一样的逻辑
     *
     * @param currentProgress
     */
    private void changeUIForStyOrWp(float currentProgress) {


        // In RTL only the label's width animates, from 0 to tip_width_anim. Left to right, the
        // container's width animates from OriginalWidth_anim to OriginalWidth_anim plus
        // tip_width_anim: 81px base, 157px tip and progress 0.5 give 81 + 78 = 159px. The label's
        // alpha follows the progress in both directions.
        if (MultiLang.isRTL()) {
            //隐藏文字
            if (tv_tip_for_story_or_wp_rtl != null && ll_stroy_or_wp_rtl != null) {
                tv_tip_for_story_or_wp_rtl.setAlpha(currentProgress);
                LinearLayout.LayoutParams layoutParams_ = (LinearLayout.LayoutParams) tv_tip_for_story_or_wp_rtl.getLayoutParams();
                layoutParams_.width = (int) (currentProgress * tip_width_anim);
                tv_tip_for_story_or_wp_rtl.setLayoutParams(layoutParams_);

            }
        } else {
            //隐藏文字
            if (tv_tip_for_story_or_wp != null && ll_stroy_or_wp != null) {
                tv_tip_for_story_or_wp.setAlpha(currentProgress);
                RelativeLayout.LayoutParams layoutParams_ = (RelativeLayout.LayoutParams) ll_stroy_or_wp.getLayoutParams();
                layoutParams_.width = OriginalWidth_anim + (int) (currentProgress * tip_width_anim);
                ll_stroy_or_wp.setLayoutParams(layoutParams_);
            }
        }

    }

    /**
     * Static and so shared by every holder; renderView sets it on each bind.
     */
    public static int OriginalWidth_anim;


    /**
     * Unfolds the story or type-2 tip once per binding. It returns when that type's played flag is
     * set, when an animation is running, or when the container for the current direction is GONE.
     * Once started, it schedules hiddenStyOrWpAnim 4000 ms later on App.sMainHanlder, and the
     * played flag is set right after start.
     */
    public void showStyOrWpAnim(BigFlowViewPlayerManager manager) {
        if (mBean.getWorkType() == 1 && hasShowAnim_story) {
            //已经显示过
            return;
        }
        if (mBean.getWorkType() == 2 && hasShowAnim_wp) {
            //已经显示过
            return;
        }

        // The manager is stored even when the method then returns because an animation is running
        // or the container is gone.
        this.manager = manager;

        if (isAnimingForStoryOrWp) {
            return;
        }

        if (MultiLang.isRTL()) {
            if (ll_stroy_or_wp_rtl == null || ll_stroy_or_wp_rtl.getVisibility() == View.GONE) {
                return;
            }
        } else {
            if (ll_stroy_or_wp == null || ll_stroy_or_wp.getVisibility() == View.GONE) {
                return;
            }
        }

        ValueAnimator anim = ValueAnimator.ofFloat(0f, 1f);
        anim.setDuration(ANIMATION_TIME);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float currentValue = (float) animation.getAnimatedValue();
                changeUIForStyOrWp(currentValue);
            }
        });
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                isAnimingForStoryOrWp = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                isAnimingForStoryOrWp = false;
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                isAnimingForStoryOrWp = true;
                //4s后收起提示
                App.sMainHanlder.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hiddenStyOrWpAnim();
                    }
                }, 4000);
            }
        });
        anim.start();


        if (mBean.getWorkType() == 1) {
            //故事、花絮
            hasShowAnim_story = true;
        }
        if (mBean.getWorkType() == 2) {
            //故事、花絮
            hasShowAnim_wp = true;
        }
    }

    public void setItemVideoManager(BigFlowViewPlayerManager videoManager) {
        this.manager = videoManager;
    }

    /**
     * Calls isShowMultiTip, which has an empty body in this class, only for work type 0 with at
     * least two child images.
     */
    public void initMultiTip() {
        if (mBean.getWorkType() != 0) {
            //有效的是组图
            return;
        }

        if (mBean.childs.size() < 2) {
            //有效的是组图且图片数大于1
            return;
        }

        isShowMultiTip();

    }


    public void isShowMultiTip() {

    }

    /**
     * Opens the add-comment row once per bean when the callback allows it and a user is logged in.
     * mShowAddCommentLayout is set so renderView keeps the row open on rebind. The height grows
     * from 0 to 28dp over 200 ms (56px at density 2, so 28px halfway) and then returns to
     * WRAP_CONTENT.
     */
    public void showAddCommentLayout() {
        if (!mBean.mShowAddCommentLayout && mCallBack.showAddCommentEdit(mBean)
                && !TextUtils.isEmpty(UserManager.getInstance().token)) {
            mBean.mShowAddCommentLayout = true;
            mAddCommentLayout.setVisibility(View.VISIBLE);
            final ViewGroup.LayoutParams layoutParams = mAddCommentLayout.getLayoutParams();
            final int height = DisplayUtil.dip2px(mContext, 28.0f);
            //评论区域高度展开动画
            ValueAnimator anim = ValueAnimator.ofFloat(0f, 1f);
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    layoutParams.height = (int) ((float) animation.getAnimatedValue() * height);
                    mAddCommentLayout.requestLayout();
                }
            });
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    mAddCommentLayout.requestLayout();
                }
            });
            anim.setDuration(200);
            anim.start();
        }
    }

    /**
     * Logs action 75 and shows ShareDialog under the fragment tag "feed". The dialog's listener
     * asks for deletion; only the author gets the confirm dialog. Its Yes stops a playing video
     * item and lets the callback delete the bean, as in the more menu.
     */
    private void showShareDialog() {
        if (mBean != null && mCallBack != null) {
            new EventTrackLogBuilder()
                    .action("75")
                    .groupId(mBean.groupId)
                    .viewId(mCallBack.getAliyunViewId())
                    .sendLog();
            ShareDialog shareDialog = new ShareDialog();
            shareDialog.setData(mContext, mBean, mCallBack.getAliyunViewId());
            shareDialog.show(mContext.getSupportFragmentManager(), "feed");
            shareDialog.setMListener(() -> {
                //仅作者本人可删除
                if (mBean.authorId.equals(UserManager.getInstance().userId)) {
                    DialogUtils.dialog(mContext, MultiLang.getString("tips", R.string.tips), MultiLang.getString("contentDelete", R.string.contentDelete), null, MultiLang.getString("deleteS", R.string.deleteS), MultiLang.getString("cancel", R.string.cancel), new DialogUtils.OnClickListener() {

                        @Override
                        public void Yes() {
                            if (BaseItem0.this instanceof BaseItem0Video) {
                                BaseItem0Video videoItem = (BaseItem0Video) BaseItem0.this;
                                if (videoItem.mVideoManager != null && videoItem.mVideoManager.isThis(videoItem)) {
                                    videoItem.mVideoManager.videoLayoutClick(null, null);
                                    videoItem.mVideoManager.removeVideoId(mBean.videoUrl);
                                }
                                videoItem.onDestory();
                            }

                            mCallBack.deleteImage(mBean);
                        }

                        @Override
                        public void No() {
                        }
                    });
                }
            });
        }
    }

    /**
     * Sends the img_pv event through UmengMaiDianManager once both the callback and a bound bean
     * exist.
     */
    public void trackExposure() {
        if (mCallBack == null || mBean == null) {
            return;
        }
        UmengMaiDianManager.onEvent(mContext, "img_pv");
    }

    /**
     * For work types 1 and 2, runs readyIcons again, which clears that type's played flag and
     * hides the strong guide so the tip can animate again.
     */
    public void makeCountDown() {
        if (mBean.getWorkType() == 1 || mBean.getWorkType() == 2) {

            readyIcons();

        }
    }

    /**
     * Sends the text in commentContentToSend as a comment, optimistically. A local Comment with an
     * empty commentId is added to the bean and the list, commentNum goes up by one, the saved
     * draft is cleared and the dialog closed, and then the request goes out. isSenddingComment
     * blocks a second send until a callback clears it.
     */
    public void releaseComment() {
        final String content = commentContentToSend;

        if (TextUtils.isEmpty(content)) {
            ToastManager.showShort(mContext, MultiLang.getString("commentEmptyTips", R.string.commentEmptyTips));
            return;
        }

        if (isSenddingComment) {
            return;
        }

        isSenddingComment = true;
        final DetailPageBean bean = mBean;
        final ResponseBody_CommentList.Comment comment = new ResponseBody_CommentList.Comment();
        // The empty id marks the comment as not yet stored on the server; ItemCommentViewHolder
        // ignores like taps on it until onDataSucess fills the id from resultId.
        comment.commentId = "";
        comment.collectNum = 0;
        comment.isLike = 0;
        comment.content = content;
        comment.createtime = System.currentTimeMillis();
        comment.targetId = mBean.groupId;
        comment.fromUid = UserManager.getInstance().userId;
        comment.userName = UserManager.getInstance().nickname;
        comment.userUrl = UserManager.getInstance().avatar;
        if (mBean.comments == null) {
            mBean.comments = new ArrayList<>();
        }
        mBean.comments.add(comment);

        if (mBean != null) {
            mContext.saveStringWithSPName(SharedPreferencesName.INSTANCE.getCOMMENT_BIGIMAGEFLOW(), mBean.groupId, "");
        }

        if (editCommentDialogFragment != null) {
            editCommentDialogFragment.dismissEditDialog(true);
        }

        //显示
        if (mCommentLayout.getVisibility() != View.VISIBLE) {
            mCommentLayout.setVisibility(View.VISIBLE);
            mCommentLayout.removeAllViews();
        }

        View commentView = LayoutInflater.from(mContext).inflate(R.layout.cv_detailitem_commentitem, mCommentLayout, false);
        ItemCommentViewHolder holder = new ItemCommentViewHolder(commentView);
        holder.render(comment, mBean);
        mCommentLayout.addView(holder.itemView);

        mBean.commentNum++;
        renderCommentNumber(mCommentLayout.getChildCount());

        new CommentModel(mContext).releaseComment(UserManager.getInstance().userId, UserManager.getInstance().token, mBean.groupId, mBean.authorId, comment.content, new onDataResponseListener<ResponseBody_ReleaseComment>() {
            @Override
            public void onBegin() {

            }

            @Override
            public void onDataEmpty() {
                isSenddingComment = false;
                // isSenddingComment is cleared before the destroyed check so a later send is not
                // blocked; UI work stops once the activity is destroyed.
                if (mContext.mIsDestory) {
                    return;
                }

                mContext.dismissAllPromptLayout();
            }

            @Override
            public void onDataSucess(ResponseBody_ReleaseComment data) {
                isSenddingComment = false;
                if (mContext.mIsDestory) {
                    return;
                }

                mContext.dismissAllPromptLayout();
                // Stores the server id in the comment and posts EventReleaseComment with the
                // captured bean's count and from-type 1; action 3 is logged when a view id exists.
                comment.commentId = data.resultId;

                EventReleaseComment mEvent = new EventReleaseComment(bean.groupId, bean.commentNum, comment);
                mEvent.setFromType(1);

                EventBus.getDefault().post(mEvent);


                if (!TextUtils.isEmpty(mCallBack.getAliyunViewId())) {
                    new EventTrackLogBuilder()
                            .viewId(mCallBack.getAliyunViewId())
                            .action("3")
                            .groupId(bean.groupId)
                            .imgCount(bean.childs.size())
                            .tagId(bean.tagId)
                            .toUserId(bean.authorId)
                            .workType(bean.getWorkType())
                            .sendLog();
                }

            }

            @Override
            public void onDataFailed(String msg) {
                isSenddingComment = false;
                // Failure undoes the optimistic add on the captured bean (count not below 0) and
                // redraws only if the holder still shows that bean.
                bean.comments.remove(comment);
                bean.commentNum = Math.max(0, bean.commentNum - 1);
                if (mContext.mIsDestory) {
                    return;
                }

                mContext.dismissAllPromptLayout();
                if (bean == mBean) {
                    renderCommentNumber(-1);
                    renderCommentLayout();
                }
                //发送失败
                ToastManager.showShort(mContext, MultiLang.getString("postsFailed", R.string.postsFailed));
            }

            @Override
            public void onNetError() {
                isSenddingComment = false;
                bean.comments.remove(comment);
                bean.commentNum = Math.max(0, bean.commentNum - 1);
                if (mContext.mIsDestory) {
                    return;
                }

                mContext.dismissAllPromptLayout();
                if (bean == mBean) {
                    renderCommentNumber(-1);
                    renderCommentLayout();
                }
                ToastManager.showNetErrorToast(mContext);
            }
        });
    }

    /**
     * Text of the comment being written, updated on each text change, on dismiss and on send;
     * releaseComment reads it.
     */
    public String commentContentToSend = "";
    /**
     * Set to true when the add-comment dialog is opened.
     */
    public boolean isClickedSendCommentBtn = false;
    /**
     * True while a comment request runs; every response callback except onBegin clears it.
     */
    public boolean isSenddingComment = false;

    /**
     * Stores the text, then requires login and a validate flag of "1". Without a token, the
     * pending Runnable calls commitComment again with the stored text. Without validation,
     * AuthenCheckActivity opens and nothing is sent.
     */
    private void commitComment(String text) {
        commentContentToSend = text;

        if (TextUtils.isEmpty(UserManager.getInstance().token)) {
            App.sLoginPendingRunnable = new Runnable() {
                @Override
                public void run() {
                    commitComment(commentContentToSend);
                }
            };
            Intent intent = new Intent(mContext, LoginGuideActivity.class);
            mContext.startActivity(intent);
        } else if (!"1".equals(HkAccount.getInstance().getValidateFlag())) {
            mContext.startActivity(new Intent(mContext, AuthenCheckActivity.class));
        } else {
            releaseComment();
        }
    }

    /**
     * 重新获取作品详情，刷新评论、关注和点赞状态
     */
    public void updateDetailInfo() {
        // groupId is captured so a response arriving after the holder was rebound to another work
        // is ignored.
        final String groupId = mBean.groupId;
        GroupListModel model = new GroupListModel(mContext);
        model.getGroups(mBean.groupId, new onDataResponseListener<List<DetailPageBean>>() {
            @Override
            public void onNetError() {

            }

            @Override
            public void onBegin() {

            }

            @Override
            public void onDataSucess(List<DetailPageBean> data) {
                if (!TextUtils.equals(groupId, mBean.groupId)) {
                    return;
                }
                if (data != null) {

                    // The first returned bean replaces mBean, then comments, the follow button and
                    // the like state are redrawn from it, and the callback receives it together
                    // with mPosition.
                    DetailPageBean newBean = data.get(0);

                    mBean = newBean;

                    renderCommentNumber(-1);

                    renderCommentLayout();

                    renderFollowBtn();

                    LogHelper.d("like_info", "updateDetailInfo isCollect :" + mBean.isCollect);

                    setCollectState(mBean.groupId);

                    if (mCallBack != null) {
                        mCallBack.updateDetailsDean(mPosition, newBean);
                    }

                }
            }

            @Override
            public void onDataFailed(String msg) {

            }

            @Override
            public void onDataEmpty() {
            }
        });


    }


    /**
     * Lightweight holder for one inline comment row. Its mBean field is the comment and hides the
     * outer mBean, so code here reaches the work only through mParentBean. It uses the outer
     * holder's mContext and modelLike.
     */
    public class ItemCommentViewHolder implements View.OnClickListener {

        public View itemView;
        public TextView mTvContent;
        public ImageView mIvLike;
        public ResponseBody_CommentList.Comment mBean;
        public DetailPageBean mParentBean;

        public ItemCommentViewHolder(View itemView) {
            this.itemView = itemView;
            mTvContent = itemView.findViewById(R.id.tv_content);
            mIvLike = itemView.findViewById(R.id.iv_like);

            mIvLike.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        /**
         * Shows "name : content" with the name part in dark grey. In RTL the whole string is
         * wrapped with BidiFormatter.unicodeWrap so mixed-direction text keeps its order.
         */
        public void render(ResponseBody_CommentList.Comment comment,
                    DetailPageBean item) {
            mBean = comment;
            mParentBean = item;
            ForegroundColorSpan viewSpan = new ForegroundColorSpan(Color.parseColor("#ff333333"));
            SpannableStringBuilder ssb = new SpannableStringBuilder("");
            ssb.append(mBean.userName + " : ", viewSpan, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE).append(mBean.content);

            if (MultiLang.isRTL()) {
                mTvContent.setText(BidiFormatter.getInstance().unicodeWrap(ssb));
            } else {
                mTvContent.setText(ssb);
            }

            mIvLike.setSelected(mBean.isLike == 1);
        }


        /**
         * Only hides the reply container in this class.
         */
        public void renderReply(LinearLayout container, ResponseBody_CommentList.Comment commentBean) {
            container.setVisibility(View.GONE);
        }

        /**
         * Toggles the comment's like before the request: isLike flips between 0 and 1, collectNum
         * moves by one and never below 0, and the icon updates. The request uses like type "1"
         * with the work id as target, plus the comment id and its author. Errors only show a
         * toast.
         */
        public void like() {
            int newLike;
            if (mBean != null) {
                newLike = mBean.isLike == 0 ? 1 : 0;
                mBean.isLike = newLike;
                mIvLike.setSelected(mBean.isLike == 1);

                if (newLike != 0) {
                    mBean.collectNum++;
                } else {
                    mBean.collectNum = Math.max(mBean.collectNum - 1, 0);
                }

                if (modelLike == null) {
                    modelLike = new ModelLike(mContext);
                }
                modelLike.like(mContext, mBean.targetId, "1", mBean.commentId, mBean.fromUid, newLike != 0, new onDataResponseListener<Object>() {
                    @Override
                    public void onNetError() {
                        ToastManager.showNetErrorToast(mContext);
                    }

                    @Override
                    public void onBegin() {

                    }

                    @Override
                    public void onDataSucess(Object data) {

                    }

                    @Override
                    public void onDataFailed(String msg) {
                        ToastManager.showShort(mContext, MultiLang.getString("failed", R.string.failed) + msg);
                    }

                    @Override
                    public void onDataEmpty() {
                    }
                });
            }

        }


        @Override
        public void onClick(View v) {
            if (CommonUtil.isQuickClick(v)) {
                return;
            }
            switch (v.getId()) {
                // Comment likes need login (no pending replay is stored) and a server id; a
                // comment still being sent has an empty commentId and is ignored.
                case R.id.iv_like:
                    if (TextUtils.isEmpty(UserManager.getInstance().token)) {
                        Intent intent0 = new Intent(mContext, LoginGuideActivity.class);
                        mContext.startActivity(intent0);
                    } else {
                        if (TextUtils.isEmpty(mBean.commentId)) {
                            return;
                        }
                        MyAnimationUtil.clickBigSmallAnimation(v);
                        like();
                    }
                    break;

                // Any other tap on the row opens the comments page for the parent work, after the
                // same ad and login checks the outer holder uses.
                default:
                    if (mParentBean != null && mParentBean.type == 13 && mParentBean.adWrapper == null) {
                        return;
                    }
                    if (TextUtils.isEmpty(UserManager.getInstance().token)) {
                        Intent intent0 = new Intent(mContext, LoginGuideActivity.class);
                        mContext.startActivity(intent0);
                    } else {
                        CommentActivity.launchWithDetail(mContext, mParentBean.groupId, mParentBean.authorId, mParentBean);
                    }
            }
        }
    }


}
