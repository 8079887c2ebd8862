/*
 * Binds one post, a DetailPageBean, into a recycler view holder. The holder shows a header with
 * the author or a tag, a ViewPager of the post's images with dot indicators and a counter that
 * hides itself, a description that can be folded and translated, like and comment counts, an
 * inline comment box and a short list of comments. renderView(position) fetches the bean from
 * BaseItem0CallBack and resets every per-item view and flag, and all other methods work on the
 * mBean it set. User actions change mBean and the views at once, then call the follow, like,
 * comment or translate models. Their success handlers post EventBus events and, when the callback
 * returns a view id, send AliLogBuilder logs. The callback also decides per bean whether the
 * description starts folded, whether the comment list, the comment input or the delete option
 * appear, and whether a recommended-person layout exists.
 */
package com.gartelin.haokanugc.basedetailpage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gartelin.commonmodel.ModelFollow;
import com.gartelin.commonmodel.ModelLike;
import com.gartelin.commonmodel.TranslateModel;
import com.gartelin.event.EventCollectChange;
import com.gartelin.event.EventFollowChange;
import com.gartelin.event.EventReleaseComment;
import com.gartelin.foundation.App;
import com.gartelin.foundation.base.BaseActivity;
import com.gartelin.foundation.customview.ViewPagerIndicatePointsView;
import com.gartelin.foundation.glide.GlideCircleTransform;
import com.gartelin.foundation.headerfooterrecyview.DefaultHFRecyclerAdapter;
import com.gartelin.foundation.http.onDataResponseListener;
import com.gartelin.foundation.http.onDataResponseListenerAdapter;
import com.gartelin.foundation.logsys.LogHelper;
import com.gartelin.foundation.util.CommonUtil;
import com.gartelin.foundation.util.DialogUtils;
import com.gartelin.foundation.util.DisplayUtil;
import com.gartelin.foundation.util.MyAnimationUtil;
import com.gartelin.foundation.util.MyDateTimeUtil;
import com.gartelin.foundation.util.ToastManager;
import com.gartelin.haokanugc.R;
import com.gartelin.haokanugc.account.AuthenCheckActivity;
import com.gartelin.haokanugc.account.HkAccount;
import com.gartelin.haokanugc.comment.CommentActivity;
import com.gartelin.haokanugc.comment.CommentModel;
import com.gartelin.haokanugc.detailpage.DetailPageBean;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_CommentList;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_FollowUser;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_ReleaseComment;
import com.gartelin.haokanugc.locationpage.LocationActivity;
import com.gartelin.haokanugc.login.LoginGuideActivity;
import com.gartelin.haokanugc.maidian.AliLogBuilder;
import com.gartelin.haokanugc.maidian.UmengMaiDianManager;
import com.gartelin.haokanugc.recommendperson.AlertDialogCancelFollow;
import com.gartelin.haokanugc.tag.TagActivity;
import com.gartelin.haokanugc.uploadimg.searchperson.AtPersonClickSpan;
import com.gartelin.haokanugc.uploadimg.searchperson.AtPersonUtil;
import com.gartelin.haokanugc.usercenter.mylike.MyLikeActivity;
import com.gartelin.haokanugc.usercenter.usercentermain.PersonalCenterActivity;
import com.gartelin.haokanugc.usercenter.usercentermain.RecommendPersonLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * A single instance acts as the click listener for every button and as the image pager's page
 * listener. mBean is replaced on each renderView, so async handlers that must stay tied to one
 * post capture their own local copy of it.
 */
public class BaseItem0 extends DefaultHFRecyclerAdapter.DefaultViewHolder implements
        View.OnClickListener, ViewPager.OnPageChangeListener {
    /**
     * Supplies the beans and the per-item display rules. The constructor throws an Error when it
     * is null, so the rest of the class calls it without null checks.
     */
    BaseItem0CallBack mCallBack;
    /**
     * Kept as a BaseActivity because releaseComment uses its loading and prompt layouts and its
     * mIsDestory flag, and every Intent in this class is started from it.
     */
    BaseActivity mContext;

    /**
     * The post currently bound, set at the top of renderView. Follow, collect and comment actions
     * change this object's fields in place.
     */
    public DetailPageBean mBean;

    public View userLayout;
    public View mDivider;
    public ImageView mIvPortrait;
    public ImageView mIvCollect;
    public ImageView mIvComment;
    public ImageView mIvShare;
    public ImageView mIvMore;

    public TextView mTvName;
    public TextView mTvTime;
    public TextView mTvDesc;
    public TextView mTvLikeCount;
    public TextView mTvCommentCount;
    public ViewPager mViewPager;
    public LinearLayout mCommentLayout;
    public EditText mEtComment;
    public View mSendBtn;

    public ViewPagerIndicatePointsView mImgPointsView;
    public ImageView mPortraitComment;
    public View mLineComment;
    public TextView mTvLocation;
    public TextView mTvTranslate;
    public TextView mTvFollow;
    /**
     * Whether the description is drawn folded. renderView resets it to true, then replaces it with
     * the callback's foldInitDesc result when the post has content. Each qualifying tap on mTvDesc
     * flips it.
     */
    public boolean mIsFold;

    /**
     * Container for the inline comment input. Its visibility is chosen per bean by
     * showAddCommentEdit in renderView.
     */
    public View mAddCommentLayout;

    /**
     * Looked up only when the callback reports hasRecommendPersonLayout and null otherwise. That
     * is why ShowRecommendPerson and followUser test the same flag before touching it.
     */
    private RecommendPersonLayout mRecommendPersonLayout;

    public BaseItem0(BaseActivity context, ViewGroup container, BaseItem0CallBack callBack) {
        // attachToRoot is false because the RecyclerView attaches holder views itself. Passing the
        // container still lets the inflater use its layout params.
        super(LayoutInflater.from(context).inflate(R.layout.cv_detailpagebaseview_item, container, false));

        mCallBack = callBack;
        // This check runs before any view lookup, so a holder is never built without a callback.
        if(mCallBack == null) {
            throw new Error("BaseItem0CallBack can not be null");
        }

        mContext = context;
        userLayout = itemView.findViewById(R.id.user_layout);
        mDivider = itemView.findViewById(R.id.divider);
        mIvPortrait = itemView.findViewById(R.id.iv_portrait);
        mIvCollect = itemView.findViewById(R.id.collect);
        mIvComment = itemView.findViewById(R.id.comment);
        mIvShare = itemView.findViewById(R.id.share);
        mIvMore = itemView.findViewById(R.id.img_more);
        mTvName = itemView.findViewById(R.id.tv_name);
        mTvTime = itemView.findViewById(R.id.tv_time);
        mTvDesc = itemView.findViewById(R.id.tv_desc);
        mTvLikeCount = itemView.findViewById(R.id.tv_likecount);
        mTvCommentCount = itemView.findViewById(R.id.tv_commentcount);
        mViewPager = itemView.findViewById(R.id.viewpager);
        mCommentLayout = itemView.findViewById(R.id.commentlistlayout);
        mEtComment = itemView.findViewById(R.id.et_comment);
        mSendBtn = itemView.findViewById(R.id.tv_send);
        mImgPointsView = itemView.findViewById(R.id.point_group);
        // Registered once per holder. onPageSelected reads mBean.childs, so it depends on
        // renderView having bound a bean before the first swipe.
        mViewPager.addOnPageChangeListener(this);
        mPortraitComment = itemView.findViewById(R.id.protrait_comment);
        mLineComment = itemView.findViewById(R.id.line_comment);
        mTvLocation = itemView.findViewById(R.id.tv_location);
        mTvTranslate = itemView.findViewById(R.id.tranlate);
        mTvFollow = itemView.findViewById(R.id.tv_follow);
        mAddCommentLayout = itemView.findViewById(R.id.addcommentlayout);
        mTvProgress = itemView.findViewById(R.id.tv_progress);
        mTagSign = itemView.findViewById(R.id.tag_sign);

        // The layout is initialised once here and reused across binds. ShowRecommendPerson only
        // changes its data and visibility.
        if (mCallBack.hasRecommendPersonLayout()) {
            mRecommendPersonLayout = itemView.findViewById(R.id.recommendpersonlayout);
            mRecommendPersonLayout.init(mContext);
        }

        mTvDesc.setOnClickListener(this);
        userLayout.setOnClickListener(this);
        mIvCollect.setOnClickListener(this);
        mPortraitComment.setOnClickListener(this);
        mIvComment.setOnClickListener(this);
        mIvShare.setOnClickListener(this);
        mTvLikeCount.setOnClickListener(this);
        mTvCommentCount.setOnClickListener(this);
        mSendBtn.setOnClickListener(this);
        mIvMore.setOnClickListener(this);
        //  让TextView上的链接可点击
        mTvLocation.setMovementMethod(LinkMovementMethod.getInstance());
        mTvTranslate.setOnClickListener(this);
        mTvFollow.setOnClickListener(this);
        // The send button's visibility follows whether the input holds any text. It hides again
        // whenever renderView or a successful releaseComment clears the field.
        mEtComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    mSendBtn.setVisibility(View.GONE);
                } else {
                    mSendBtn.setVisibility(View.VISIBLE);
                }
            }
        });

        // One circle transform per holder, reused for the author portrait, the tag image and the
        // current user's avatar next to the comment box.
        mBorderTransform = new GlideCircleTransform(mContext);

        // Called after every view is found and every listener is set, so the callback sees a fully
        // set-up holder.
        mCallBack.onCreate(this);

        // One-shot listener. It unregisters itself on the first layout pass, so the movement
        // method for mTvDesc is set once, and afterwards the spans placed by AtPersonUtil can be
        // tapped.
        itemView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                itemView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                //  布局完成后mTvDesc才有Layout信息
                LogHelper.d("devlog", "TestLayout lyaout = " + mTvDesc.getLayout());
                mTvDesc.setMovementMethod(LinkMovementMethod.getInstance());
            }
        });
    }

    //  关注按钮
    public void renderFollowBtn() {
        // The own-post check runs first, so the current user never sees a follow button on their
        // own post, even when isFllow is 0. Any other non-zero isFllow also hides the button.
        if (mBean.authorId != null && mBean.authorId.equals(HkAccount.getInstance().mUID)) {
            mTvFollow.setVisibility(View.GONE);
        } else if (this.mBean.isFllow == 0) {
            //  未关注时显示关注按钮
            mTvFollow.setVisibility(View.VISIBLE);
            mTvFollow.setText("关注");
            mTvFollow.setSelected(false);
        } else {
            mTvFollow.setVisibility(View.GONE);
        }
    }

    //  根据mShowRecommend展示或隐藏推荐列表
    public void ShowRecommendPerson() {
        // A holder built without the recommended-person layout has a null mRecommendPersonLayout,
        // so it must leave here before any call on it.
        if (!mCallBack.hasRecommendPersonLayout()) {
            return;
        }

        if(mBean.mShowRecommend) {
            mRecommendPersonLayout.setVisibility(View.VISIBLE);

            // Stores which author the list belongs to. The response listener below compares this
            // id with the bound bean to drop results for an author the holder no longer shows.
            mRecommendPersonLayout.setReleatedUserId(mBean.authorId);
            //  初始数据可能没有
            mRecommendPersonLayout.setExtraDataListener(null);
            // The old listener is detached before the cached personBeans are handed over, and the
            // new listener is attached only afterwards. Seeding therefore never goes through a
            // listener from an earlier bind.
            mRecommendPersonLayout.setInitData(mBean.personBeans);
            //  用于将请求来的数据存起来
            mRecommendPersonLayout.setExtraDataListener(new onDataResponseListenerAdapter<List<BasePersonBean>>() {
                @Override
                public void onDataSucess(List<BasePersonBean> data) {
                    //  只有仍是同一作者时才存储
                    if (mBean.authorId.equals(mRecommendPersonLayout.getReleatedUserId())) {
                        if (mBean.personBeans == null) {
                            mBean.personBeans = new ArrayList<>();
                        }
                        mBean.personBeans.clear();
                        mBean.personBeans.addAll(data);
                    }
                }
            });
            // onResume and onPause follow the layout's visibility, so only a shown list gets the
            // resume call.
            mRecommendPersonLayout.onResume();
        } else {
            //  未关注/关注取消，不展示推荐列表
            mRecommendPersonLayout.setVisibility(View.GONE);
            mRecommendPersonLayout.onPause();
        }
    }

    /**
     * Spans returned by AtPersonUtil.setDesc for the description currently drawn. It is null after
     * renderView when the post has no content, and its size sets how many label_pv events
     * uploadUmengMaidianLablePv sends.
     */
    ArrayList<AtPersonClickSpan> mAtPersonClickSpans;

    @Override
    public void renderView(int position) {
        // A recycled holder still shows the previous post. Every view and flag below is therefore
        // written on each bind, and the methods called later rely on mBean being assigned first.
        mBean = mCallBack.getItemBean(position);

        // Resets the first-swipe flag on the bean, so onPageSelected reports img_detail at most
        // once per bind.
        mBean.mPageScrolled = false;

        //  重置折叠、翻译状态和评论输入框
        mIsFold = true;
        isTrans = false;
        mSendBtn.setVisibility(View.GONE);

        // Clears any draft comment and focus left from the post this holder showed before.
        // Clearing the text also hides the send button through the TextWatcher.
        mLineComment.setVisibility(View.GONE);
        mEtComment.setText("");
        mEtComment.clearFocus();

        mAtPersonClickSpans = null;

        //  用于评论布局头像
        if (TextUtils.isEmpty(HkAccount.getInstance().mHeadUrl)) {
            mPortraitComment.setImageResource(R.drawable.ic_defaultportrait);
        } else {
            Glide.with(mContext).load(HkAccount.getInstance().mHeadUrl)
                    .transform(mBorderTransform)
                    .into(mPortraitComment);
        }

        // Both calls read mBean, so they must come after the assignment at the top. The
        // recommended list shows only when the bean's mShowRecommend flag is set.
        ShowRecommendPerson();

        renderFollowBtn();

        // The pager keeps the first image's aspect ratio at full screen width, with a square
        // fallback when either size is 0. Example: screen 1080, width 800, height 1000 gives 1080
        // * 1.25 = 1350 px.
        int height = App.sScreenW;
        if (mBean.width != 0 && mBean.height != 0) {
            height = (int) (App.sScreenW * ((float) mBean.height / (float) mBean.width));
        }
        // The cast needs the ViewPager's parent in cv_detailpagebaseview_item to be a
        // ConstraintLayout, or it throws ClassCastException.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mViewPager.getLayoutParams();
        layoutParams.height = height;
        mViewPager.setLayoutParams(layoutParams);

        // A new adapter is built on each bind from mBean.childs. The dot indicator and the counter
        // below are reset to the first image to match.
        DetailPageBaseViewItemVpAdapter vpAdapter = new DetailPageBaseViewItemVpAdapter(mContext, mBean.childs, this);
        mViewPager.setAdapter(vpAdapter);

        //  发布时间
        String formateDate = MyDateTimeUtil.translateDate(mBean.createtime);
        mTvTime.setText(formateDate);

        //  tag、user
        if ("1".equals(mBean.origin)) {
            mTagSign.setVisibility(View.VISIBLE);

            Glide.with(mContext).load(mBean.tagUrl)
                    .transform(mBorderTransform)
                    .into(mIvPortrait);
            mTvName.setText(mBean.tagName);

            mTvLocation.setVisibility(View.VISIBLE);
            // Without both a place title and coordinates, the location line shows only the author
            // name, and the whole view opens the author's profile.
            if (TextUtils.isEmpty(mBean.poiTitle) || TextUtils.isEmpty(mBean.lanlon)) {
                mTvLocation.setText(mBean.authorName);
                mTvLocation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Drops rapid repeat taps, so one burst of taps opens a single profile
                        // screen.
                        if (CommonUtil.isQuickClick(v)) {
                            return;
                        }
                        Intent intent = new Intent(mContext, PersonalCenterActivity.class);
                        intent.putExtra("uid", mBean.authorId);
                        mContext.startActivity(intent);

                        // The log is sent only when the callback provides a non-empty view id, the
                        // same condition used for every AliLogBuilder call in this class.
                        if (!TextUtils.isEmpty(mCallBack.getAliyunViewId())) {
                            new AliLogBuilder()
                                    .viewId(mCallBack.getAliyunViewId())
                                    .action("9")
                                    .groupId(mBean.groupId)
                                    .imgCount(mBean.childs.size())
                                    .toUserId(mBean.authorId)
                                    .sendLog();
                        }
                    }
                });
            } else {
                //  分别给作者名和地点设置点击事件
                SpannableStringBuilder stringBuilder = new SpannableStringBuilder(mBean.authorName + " · " + mBean.poiTitle);
                stringBuilder.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        Intent intent = new Intent(mContext, PersonalCenterActivity.class);
                        intent.putExtra("uid", mBean.authorId);
                        mContext.startActivity(intent);

                        if (!TextUtils.isEmpty(mCallBack.getAliyunViewId())) {
                            new AliLogBuilder()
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
                        // Replaces the default link style with dark text that is neither
                        // underlined nor bold, so the span looks like the rest of the line.
                        ds.setColor(0xff333333);
                        //去除超链接的下划线
                        ds.setUnderlineText(false);
                        ds.setFakeBoldText(false);
                    }
                }, 0, mBean.authorName.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                stringBuilder.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, LocationActivity.class);
                        intent.putExtra("latlon", mBean.lanlon);
                        intent.putExtra("title", mBean.poiTitle);
                        mContext.startActivity(intent);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(0xff333333);
                        //去除超链接的下划线
                        ds.setUnderlineText(false);
                        ds.setFakeBoldText(false);
                    }
                }, mBean.authorName.length() + 3, stringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // Removes the whole-view listener an earlier name-only bind may have set, so taps
                // on this line reach only the two spans.
                mTvLocation.setOnClickListener(null);
                mTvLocation.setText(stringBuilder);
            }
        } else {
            mTagSign.setVisibility(View.GONE);

            Glide.with(mContext).load(mBean.authorUrl)
                    .transform(mBorderTransform)
                    .into(mIvPortrait);
            mTvName.setText(mBean.authorName);
            if (TextUtils.isEmpty(mBean.poiTitle) || TextUtils.isEmpty(mBean.lanlon)) {
                // Author-origin posts without a full location hide the line completely, instead of
                // falling back to the author name as tag-origin posts do.
                mTvLocation.setVisibility(View.GONE);
            } else {
                mTvLocation.setVisibility(View.VISIBLE);
                mTvLocation.setText(mBean.poiTitle);
                mTvLocation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (CommonUtil.isQuickClick(v)) {
                            return;
                        }
                        Intent intent = new Intent(mContext, LocationActivity.class);
                        intent.putExtra("latlon", mBean.lanlon);
                        intent.putExtra("title", mBean.poiTitle);
                        mContext.startActivity(intent);
                    }
                });
            }
        }

        // A non-empty vType puts a badge at the end of the name: "20" gets ic_vip_levelb2 and any
        // other value ic_vip_level2. The empty case clears it, because a recycled holder may still
        // carry a badge.
        if (!TextUtils.isEmpty(mBean.vType)) {
            if ("20".equals(mBean.vType)) {
                mTvName.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_vip_levelb2,0);
            } else {
                mTvName.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_vip_level2,0);
            }
        } else {
            //  无v标识
            mTvName.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
        }

        //  描述
        if (TextUtils.isEmpty(mBean.content)) {
            // An empty description also hides the translate button, because there would be nothing
            // to translate.
            mTvDesc.setVisibility(View.GONE);
            mTvTranslate.setVisibility(View.GONE);
        } else {
            mTvDesc.setVisibility(View.VISIBLE);
            mTvTranslate.setVisibility(View.VISIBLE);
            // Resets the label, because the previous post may have left the button reading
            // "translating" or "back".
            mTvTranslate.setText(R.string.translate);
            //  是否初始折叠描述
            mIsFold = mCallBack.foldInitDesc(mBean);

            //  处理艾特的逻辑
            mAtPersonClickSpans = AtPersonUtil.setDesc(mContext, mTvDesc, mBean.authorName,
                    mBean.authorId, mBean.authorName + "  " + mBean.content, mBean.contentExtra, mIsFold);
        }

        // Draws the like icon and count from the freshly bound bean.
        setCollectState();

        //  评论数
        if (mBean.commentNum <= 0) {
            mTvCommentCount.setVisibility(View.GONE);
        } else {
            mTvCommentCount.setVisibility(View.VISIBLE);
            mTvCommentCount.setText(mBean.commentNum + "条评论");
        }

        // Fewer than two images need no paging aids. Otherwise the counter shows "1" of n and
        // hides after 4000 ms. removeCallbacks first stops a hide scheduled by an earlier bind or
        // swipe from cutting this one short.
        if (mBean.childs.size() < 2) {
            mImgPointsView.setVisibility(View.GONE);
            mTvProgress.setVisibility(View.GONE);
        } else {
            mImgPointsView.setVisibility(View.VISIBLE);
            mImgPointsView.setPoints(mBean.childs.size(), DisplayUtil.dip2px(mContext, 4.0f), DisplayUtil.dip2px(mContext, 2.0f), 0);
            mImgPointsView.setSelectPoint(0);
            App.sMainHanlder.removeCallbacks(mTvProgressRunGone);
            mTvProgress.setVisibility(View.VISIBLE);
            mTvProgress.setText(mContext.getString(R.string.tvprogress, 1, mBean.childs.size()));
            App.sMainHanlder.postDelayed(mTvProgressRunGone, 4000);
        }

        // The callback decides per bean whether the inline comment box appears at all.
        if (mCallBack.showAddCommentEdit(mBean)) {
            mAddCommentLayout.setVisibility(View.VISIBLE);
        } else {
            mAddCommentLayout.setVisibility(View.GONE);
        }

        if (mCallBack.showCommentLayout(mBean)) {
            // Posted instead of called, so the comments draw after this bind finishes.
            // renderComment reads mBean when it runs, so a holder rebound in between draws the
            // newer post's comments.
            App.sMainHanlder.post(new Runnable() {
                @Override
                public void run() {
                    renderComment();
                }
            });
        } else {
            mCommentLayout.setVisibility(View.GONE);
        }

        //  渲染图片麦点
        UmengMaiDianManager.onEvent(mContext, "img_pv");
    }

    /**
     * True only between the like request's onBegin and any of its four endings. While it is set,
     * collect ignores taps.
     */
    public boolean mIsCollecting = false;


    /**
     * 隐藏进度条数字
     */
    private Runnable mTvProgressRunGone = new Runnable() {
        @Override
        public void run() {
            mTvProgress.setVisibility(View.GONE);
        }
    };


    //  渲染点赞和点赞次数
    public void setCollectState() {
        if ("1".equals(mBean.isCollect)) {
            mIvCollect.setSelected(true);
        } else {
            mIvCollect.setSelected(false);
        }
        if(mBean.collectNum <= 0) {
            mTvLikeCount.setVisibility(View.GONE);
        } else {
            mTvLikeCount.setVisibility(View.VISIBLE);
            mTvLikeCount.setText(mBean.collectNum + "次赞");
        }
    }

    //  每个艾特的人上报一次友盟label_pv
    public void uploadUmengMaidianLablePv() {
        // Sends one event per mention span. A description with three @ mentions sends label_pv
        // three times, and a null or empty list sends nothing.
        if (mAtPersonClickSpans != null && mAtPersonClickSpans.size() > 0) {
            for (int i = 0; i < mAtPersonClickSpans.size(); i++) {
                UmengMaiDianManager.onEvent(mContext, "label_pv");
            }
        }
    }

    /**
     * True while mTvDesc shows the translated text. renderView resets it, the translate handler
     * toggles it, and the description-tap handler reads it to choose which text to fold.
     */
    public boolean isTrans;

    @Override
    public void onPageSelected(int position) {
        mImgPointsView.setSelectPoint(position);

        App.sMainHanlder.removeCallbacks(mTvProgressRunGone);
        mTvProgress.setVisibility(View.VISIBLE);
        mTvProgress.setText(mContext.getString(R.string.tvprogress, position + 1, mBean.childs.size()));
        App.sMainHanlder.postDelayed(mTvProgressRunGone, 4000);

        //  首次滑动图片时上报
        if (!mBean.mPageScrolled) {
            mBean.mPageScrolled = true;
            UmengMaiDianManager.onEvent(mContext, "img_detail");
        }
    }

    /**
     * Required by ViewPager.OnPageChangeListener. Scroll state and offsets need no handling here.
     */
    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    public TextView mTvProgress;

    public View mTagSign;
    /**
     * Created once in the constructor and shared by every Glide load in this holder.
     */
    protected GlideCircleTransform mBorderTransform;    //  圆形头像变换

    @Override
    public void onClick(View v) {
        // A single debounce covers every button routed here, including the ones that do not check
        // mBean for null.
        if (CommonUtil.isQuickClick(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.user_layout: {
                // Tag-origin posts open the tag page with its id and name. Author posts open the
                // author's profile and log action "9".
                if ("1".equals(mBean.origin)) {
                    Intent intent = new Intent(mContext, TagActivity.class);
                    intent.putExtra(TagActivity.KEY_INTENT_TAG_ID, mBean.tagId);
                    intent.putExtra(TagActivity.KEY_INTENT_TAG_NAME, mBean.tagName);
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, PersonalCenterActivity.class);
                    intent.putExtra("uid", mBean.authorId);
                    mContext.startActivity(intent);

                    if (!TextUtils.isEmpty(mCallBack.getAliyunViewId())) {
                        new AliLogBuilder()
                                .viewId(mCallBack.getAliyunViewId())
                                .action("9")
                                .groupId(mBean.groupId)
                                .imgCount(mBean.childs.size())
                                .toUserId(mBean.authorId)
                                .sendLog();
                    }
                }
                break;
            }
            case R.id.tv_follow: {
                // A signed-in user is identified by a non-empty token. Without one the tap only
                // opens the login guide.
                if (TextUtils.isEmpty(HkAccount.getInstance().mToken)) {
                    Intent intent = new Intent(mContext, LoginGuideActivity.class);
                    mContext.startActivity(intent);
                    return;
                }

                try {
                    // Unfollowing asks for confirmation, and only the dialog's tv_confirm view
                    // triggers followUser(false). Following happens at once.
                    if (mBean.isFllow == 1) {
                        AlertDialogCancelFollow dialogCancelFollow = new AlertDialogCancelFollow(mContext, mBean.authorName, mBean.authorUrl, new View.OnClickListener() {
                            @Override
                            public void onClick(View cancel) {
                                if (cancel.getId() == R.id.tv_confirm) {
                                    followUser(false);
                                }
                            }
                        });
                        dialogCancelFollow.show();
                    } else {
                        followUser(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }

            case R.id.tranlate: {
                // The button is hidden for empty content, but this guard also protects a tap that
                // arrives before any bean is bound.
                if (mBean == null || TextUtils.isEmpty(mBean.content)) {
                    return;
                }
                // The first tap fetches a translation. Later taps swap between the cached
                // transContent and the original with no network call, using isTrans to know which
                // one is shown.
                if (TextUtils.isEmpty(mBean.transContent)) {
                    // Captured so the reply can be matched against the content bound when it
                    // arrives. A holder rebound to another post discards the reply.
                    final String oriContent = mBean.content;
                    TranslateModel.translate(mContext, oriContent, new onDataResponseListener<String>() {
                        @Override
                        public void onBegin() {
                            mTvTranslate.setText(R.string.translating);
                        }

                        @Override
                        public void onDataSucess(String data) {
                            //  翻译期间描述可能已变化，仅在原文未变时显示译文
                            if (oriContent.equals(mBean.content)) {
                                mTvTranslate.setText(R.string.transback);
                                mBean.transContent = data;
                                isTrans = true;
                                AtPersonUtil.setDesc(mContext, mTvDesc, mBean.authorName,
                                        mBean.authorId, mBean.authorName + " " + mBean.transContent, mBean.contentExtra, mIsFold);
                            }
                        }

                        @Override
                        public void onDataEmpty() {
                            // Empty, failed and network-error replies all restore the translate
                            // label and leave isTrans and the description unchanged.
                            mTvTranslate.setText(R.string.translate);
                        }

                        @Override
                        public void onDataFailed(String error) {
                            mTvTranslate.setText(R.string.translate);
                        }

                        @Override
                        public void onNetError() {
                            mTvTranslate.setText(R.string.translate);
                        }
                    });
                } else {
                    if (isTrans) {
                        //  当前正在显示"翻译"--->显示"原文"
                        isTrans = false;
                        mTvTranslate.setText(R.string.translate);
                        AtPersonUtil.setDesc(mContext, mTvDesc, mBean.authorName,
                                mBean.authorId, mBean.authorName + " " + mBean.content, mBean.contentExtra, mIsFold);
                    } else {
                        //  正在显示"原文"--->"翻译"
                        isTrans = true;
                        AtPersonUtil.setDesc(mContext, mTvDesc, mBean.authorName,
                                mBean.authorId, mBean.authorName + " " + mBean.transContent, mBean.contentExtra, mIsFold);
                        mTvTranslate.setText(R.string.transback);
                    }
                }
                break;
            }

            case R.id.tv_desc: {
                //  "描述"仅仅可以点击切换 折叠-->未折叠，未折叠-->折叠
                String realDesc = mBean.content;
                if(isTrans) {
                    realDesc = mBean.transContent;
                }
                String content = mBean.authorName + "  " + realDesc;
                if (!TextUtils.isEmpty(content) && content.length() > 50) {
                    mIsFold = !mIsFold;
                    mAtPersonClickSpans = AtPersonUtil.setDesc(mContext, mTvDesc,
                            mBean.authorName, mBean.authorId, content, mBean.contentExtra, mIsFold);
                    uploadUmengMaidianLablePv();
                }
                break;
            }
            case R.id.collect: {
                if (TextUtils.isEmpty(HkAccount.getInstance().mToken)) {
                    Intent intent = new Intent(mContext, LoginGuideActivity.class);
                    mContext.startActivity(intent);
                    return;
                }

                // The login check happens here, so collect itself assumes a signed-in user.
                collect(v);
                break;
            }
            case R.id.protrait_comment: {
                // Tapping the user's avatar beside the comment box focuses the input and asks for
                // the soft keyboard. Nothing happens when the service is unavailable.
                InputMethodManager inputmanager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputmanager != null) {
                    mEtComment.requestFocus();
                    inputmanager.showSoftInput(mEtComment, 0);
                }
                break;
            }
            case R.id.comment:
            // The comment icon and the comment count share one path. They need a token and a
            // validate flag of "1", otherwise the user goes to login or AuthenCheckActivity.
            case R.id.tv_commentcount: {
                if (TextUtils.isEmpty(HkAccount.getInstance().mToken)) {
                    Intent intent = new Intent(mContext, LoginGuideActivity.class);
                    mContext.startActivity(intent);
                    return;
                }

                if (!"1".equals(HkAccount.getInstance().getValidateFlag())) {
                    mContext.startActivity(new Intent(mContext, AuthenCheckActivity.class));
                    return;
                }

                Intent intent = new Intent(mContext, CommentActivity.class);
                intent.putExtra("gid", mBean.groupId);
                intent.putExtra("guid", mBean.authorId);
                // The whole bean travels as an extra, so DetailPageBean must be Serializable or
                // Parcelable for this putExtra call to compile.
                intent.putExtra("detailbean", mBean);
                mContext.startActivity(intent);

                UmengMaiDianManager.onEvent(mContext, "img_comment");
                break;
            }
            case R.id.share: {
                if(mBean != null) {
                    // The dialog's click listener only logs action "2". Sharing itself happens
                    // inside AlertDialogShare, and img_share is reported when the dialog opens.
                    AlertDialogShare dialog = new AlertDialogShare(mContext, mBean, null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(!TextUtils.isEmpty(mCallBack.getAliyunViewId())){
                                new AliLogBuilder()
                                        .viewId(mCallBack.getAliyunViewId())
                                        .action("2")
                                        .groupId(mBean.groupId)
                                        .imgCount(mBean.childs.size())
                                        .toUserId(mBean.authorId)
                                        .sendLog();
                            }
                        }
                    });
                    dialog.show();
                    UmengMaiDianManager.onEvent(mContext, "img_share");
                }
                break;
            }
            case R.id.tv_send: {
                if (TextUtils.isEmpty(HkAccount.getInstance().mToken)) {
                    Intent intent = new Intent(mContext, LoginGuideActivity.class);
                    mContext.startActivity(intent);
                    return;
                }

                if (!"1".equals(HkAccount.getInstance().getValidateFlag())) {
                    // Same gate as opening the comment page: a token, and a validate flag of "1",
                    // are needed before posting.
                    mContext.startActivity(new Intent(mContext, AuthenCheckActivity.class));
                    return;
                }

                releaseComment();

                break;
            }
            case R.id.img_more: {
                if(mBean != null) {
                    // showDeleteBtn decides whether the dialog offers delete. clickDelete checks
                    // again that the signed-in user is the author, and only the dialog's Yes
                    // passes the bean to deleteImage.
                    new AlertDialogMore(mContext, mBean, mCallBack.showDeleteBtn(mBean), mCallBack.getAliyunViewId(), new AlertDialogMore.onDialogMoreInfoClik() {
                        @Override
                        public void clickDelete() {
                            //  删除
                            if(mBean.authorId.equals(HkAccount.getInstance().mUID)) {
                                DialogUtils.dialog(mContext, "提示", "您确认删除本组图片吗?", null, "确定", "取消",
                                        new DialogUtils.OnClickListener() {
                                            @Override
                                            public void Yes() {
                                                mCallBack.deleteImage(mBean);
                                            }

                                            @Override
                                            public void No() {
                                                //  不作任何操作
                                            }
                                        });
                            }
                        }
                    }).show();
                }

                break;
            }
            case R.id.tv_likecount: {
                if(mBean != null) {
                    // Opens the list of likers for this group id.
                    Intent intent = new Intent(mContext, MyLikeActivity.class);
                    intent.putExtra(MyLikeActivity.KEY_STRING_GROUPID, mBean.groupId);
                    mContext.startActivity(intent);
                }
                break;
            }
        }
    }

    /**
     * Changes isFllow and the button before the request. Success posts EventFollowChange, shows or
     * hides the recommendations, and logs action "8". The failure handlers only show a toast and
     * leave isFllow as set.
     */
    private void followUser(final boolean isAdd) {
        mBean.isFllow = isAdd ? 1 : 0;
        renderFollowBtn();
        ModelFollow.followUser(mContext, mBean.authorId, isAdd, new onDataResponseListener<ResponseBody_FollowUser>() {

            @Override
            public void onDataSucess(ResponseBody_FollowUser data) {
                //  关注/取消关注后，其他地方的关注/取消关注按钮也应该改变，需要界面之间交互
                EventBus.getDefault().post(new EventFollowChange(mBean.authorId, isAdd));
                // Following shows the recommended-person list and unfollowing hides it, but only
                // for holders that have the layout.
                if (mCallBack.hasRecommendPersonLayout()) {
                    mBean.mShowRecommend = isAdd;
                    ShowRecommendPerson();
                }
                //  阿里麦点
                if (!TextUtils.isEmpty(mCallBack.getAliyunViewId())) {
                    new AliLogBuilder()
                            .viewId(mCallBack.getAliyunViewId())
                            .action("8")
                            .groupId(mBean.groupId)
                            .imgCount(mBean.childs.size())
                            .toUserId(mBean.authorId)
                            .sendLog();
                }
            }

            @Override
            public void onDataFailed(String error) {
                ToastManager.showShort(mContext, error);
            }

            @Override
            public void onNetError() {
                ToastManager.showNetErrorToast(mContext);
            }

            @Override
            public void onBegin() {

            }

            @Override
            public void onDataEmpty() {

            }
        });
    }

    public void releaseComment() {
        // The send button only appears for non-empty input, but the text is checked again because
        // it is read at call time.
        final String content = mEtComment.getText().toString();
        if(TextUtils.isEmpty(content)) {
            ToastManager.showShort(mContext, "评论内容不能为空");
            return;
        }

        // Keeps the post the comment belongs to, so the reply updates that bean even if the holder
        // is rebound while the request runs. Comparing it with mBean later decides whether the
        // views may be touched.
        final DetailPageBean bean = mBean;
        String token = HkAccount.getInstance().mToken;
        CommentModel.releaseComment(mContext, HkAccount.getInstance().mUID, token, mBean.groupId,
                mBean.authorId, content, new onDataResponseListener<ResponseBody_ReleaseComment>() {
                    @Override
                    public void onBegin() {
                        // A loading layout covers the activity until one of the four endings
                        // dismisses it.
                        mContext.showLoadingLayout();
                    }

                    @Override
                    public void onDataSucess(ResponseBody_ReleaseComment data) {
                        // Every ending returns at once when the activity is already destroyed, so
                        // no view or toast is touched after teardown.
                        if (mContext.mIsDestory) {
                            return;
                        }
                        mContext.dismissAllPromptLayout();

                        // Builds the new comment locally from the returned id and the current
                        // account, with no likes and the device time, instead of reloading the
                        // list.
                        ResponseBody_CommentList.Comment comment = new ResponseBody_CommentList.Comment();
                        comment.commentId = data.resultId;
                        comment.collectNum = 0;
                        comment.isLike = 0;
                        comment.content = content;
                        comment.createtime = System.currentTimeMillis();
                        comment.targetId = bean.groupId;
                        comment.fromUid = HkAccount.getInstance().mUID;
                        comment.userName = HkAccount.getInstance().mNickName;
                        comment.userUrl = HkAccount.getInstance().mHeadUrl;

                        if (bean.comments == null) {
                            bean.comments = new ArrayList<>();
                        }
                        // Inserted at index 0, so it is first both in the bean's list and in the
                        // row added below.
                        bean.comments.add(0, comment);

                        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm != null) {
                            imm.hideSoftInputFromWindow(mEtComment.getWindowToken(), 0);
                        }
                        mSendBtn.setVisibility(View.GONE);
                        mEtComment.setText("");

                        // Same post with a visible list: one row is inflated and inserted at the
                        // top. Same post with a hidden list: renderComment redraws it from the
                        // bean, whose one comment makes it visible. Another post: only that bean's
                        // data changes.
                        if (bean == mBean && mCommentLayout.getVisibility() == View.VISIBLE) {
                            //  在列表顶部插入新的评论
                            View v = LayoutInflater.from(mContext).inflate(R.layout.cv_detailitem_commentitem, mCommentLayout, false);
                            ItemCommentViewHolder itemCommentViewHolder = new ItemCommentViewHolder(v);
                            // The holder is stored as the view's tag so renderComment can reuse
                            // this row on later binds.
                            v.setTag(itemCommentViewHolder);
                            itemCommentViewHolder.render(comment, mBean);
                            mCommentLayout.addView(itemCommentViewHolder.itemView, 0);
                        } else if (bean == mBean) {
                            //  重新渲染评论列表
                            renderComment();
                        }

                        // Incremented after the views are updated, and the event carries the new
                        // total. For example, 4 becomes 5 and EventReleaseComment reports 5.
                        bean.commentNum++;

                        //  同步更新
                        EventBus.getDefault().post(new EventReleaseComment(bean.groupId, bean.commentNum));

                        //  阿里麦点
                        if (!TextUtils.isEmpty(mCallBack.getAliyunViewId())){
                            new AliLogBuilder()
                                    .viewId(mCallBack.getAliyunViewId())
                                    .action("3")
                                    .groupId(bean.groupId)
                                    .imgCount(bean.childs.size())
                                    .toUserId(bean.authorId)
                                    .sendLog();
                        }
                    }

                    @Override
                    public void onDataFailed(String error) {
                        if (mContext.mIsDestory) {
                            return;
                        }
                        mContext.dismissAllPromptLayout();
                        ToastManager.showShort(mContext, "发布失败:" + error);
                    }

                    @Override
                    public void onNetError() {
                        if (mContext.mIsDestory) {
                            return;
                        }
                        mContext.dismissAllPromptLayout();
                        ToastManager.showNetErrorToast(mContext);
                    }

                    @Override
                    public void onDataEmpty() {
                        if (mContext.mIsDestory) {
                            return;
                        }
                        mContext.dismissAllPromptLayout();
                    }
                });
    }

    /**
     * Flips the like state at once, then sends it. Success posts EventCollectChange with the
     * bean's already-updated state and logs action "1" for a like or "-1" for an unlike.
     */
    public void collect(final View v) {
        try {
            // Only blocks while a request is in flight. The flag is set in onBegin, so a second
            // tap before that callback runs still gets through.
            if (mIsCollecting) {
                return;
            }

            MyAnimationUtil.clickBigSmallAnimation(v);

            // Only "0" counts as not liked. Any other value, including "1", makes this tap an
            // unlike.
            final boolean isAdd = "0".equals(mBean.isCollect);

            final String groupId = mBean.groupId;
            final DetailPageBean bean = mBean;
            if (isAdd) {
                mBean.collectNum =  mBean.collectNum + 1;
                mBean.isCollect = "1";
            } else {
                // Clamped at zero. An unlike with collectNum 0 leaves 0 instead of -1.
                mBean.collectNum =  Math.max(0, mBean.collectNum - 1);
                mBean.isCollect = "0";
            }
            setCollectState();     //  设置点赞状态数量，隐藏显示

            // Passes type "0" and the group id as both the target and the object id. The comment
            // like in ItemCommentViewHolder passes "1" and the comment id instead.
            ModelLike.like(mContext, groupId, "0", groupId,
                    mBean.authorId, isAdd, new onDataResponseListener<Object>() {
                        @Override
                        public void onBegin() {
                            mIsCollecting = true;
                        }

                        @Override
                        public void onDataSucess(Object data) {
                            mIsCollecting = false;
                            LogHelper.d("devlog", "---onCollectChange---ModelLike.like = " + groupId + ", isAdd=" + isAdd);
                            //  通知其他页面同步收藏状态
                            EventBus.getDefault().post(new EventCollectChange(bean.authorId, groupId, bean.isCollect, bean.collectNum));

                            //  麦点
                            UmengMaiDianManager.onEvent(mContext, "img_like");
                            if (!TextUtils.isEmpty(mCallBack.getAliyunViewId())) {
                                if (isAdd) {
                                    new AliLogBuilder()
                                            .viewId(mCallBack.getAliyunViewId())
                                            .action("1")
                                            .groupId(bean.groupId)
                                            .imgCount(bean.childs.size())
                                            .toUserId(bean.authorId)
                                            .sendLog();
                                } else {
                                    new AliLogBuilder()
                                            .viewId(mCallBack.getAliyunViewId())
                                            .action("-1")
                                            .groupId(bean.groupId)
                                            .imgCount(bean.childs.size())
                                            .toUserId(bean.authorId)
                                            .sendLog();
                                }
                            }
                        }

                        @Override
                        public void onDataFailed(String error) {
                            // Failure and empty replies clear the busy flag, but the count and
                            // state changed above stay as they are.
                            mIsCollecting = false;
                            ToastManager.showShort(mContext, error);
                        }

                        @Override
                        public void onNetError() {
                            mIsCollecting = false;
                            ToastManager.showNetErrorToast(mContext);
                        }

                        @Override
                        public void onDataEmpty() {
                            mIsCollecting = false;
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void renderComment() {
        // Reuses the row views already in mCommentLayout and inflates only the missing ones. A
        // null or empty comment list hides the whole layout instead.
        if (mBean.comments != null && mBean.comments.size() != 0) {
            mCommentLayout.setVisibility(View.VISIBLE);

            int count = mBean.comments.size();
            // Extra rows from a post with more comments are hidden, not removed. Example: 5 child
            // views and 3 comments hide the children at indices 3 and 4.
            if (mCommentLayout.getChildCount() > count) { //  隐藏多余的子View
                for (int i = count; i < mCommentLayout.getChildCount(); i++) {
                    mCommentLayout.getChildAt(i).setVisibility(View.GONE);
                }
            }

            for (int i = 0; i < count; i++) {
                final ResponseBody_CommentList.Comment comment = mBean.comments.get(i);
                View childView = mCommentLayout.getChildAt(i);
                // getChildAt returns null past the last child, so that is where a new row is
                // inflated and appended.
                if (childView == null) {
                    childView = LayoutInflater.from(mContext).inflate(R.layout.cv_detailitem_commentitem, mCommentLayout, false);
                    mCommentLayout.addView(childView);
                }
                childView.setVisibility(View.VISIBLE);

                ItemCommentViewHolder itemCommentViewHolder;
                // The tag caches each row's holder. Rows inserted by releaseComment already carry
                // one, so both paths render the same way.
                if (childView.getTag() == null) {
                    itemCommentViewHolder = new ItemCommentViewHolder(childView);
                    childView.setTag(itemCommentViewHolder);
                } else {
                    itemCommentViewHolder = (ItemCommentViewHolder) childView.getTag();
                }
                itemCommentViewHolder.render(comment, mBean);
            }
        } else {
            //  没有评论，不展示
            mCommentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * One comment row in the preview list. Here mBean is the comment and mParentBean is the post,
     * which hides the outer class's mBean inside this class.
     */
    class ItemCommentViewHolder implements View.OnClickListener {
        public View itemView;

        public TextView mTvContent;
        public ImageView mIvLike;

        ResponseBody_CommentList.Comment mBean;
        private DetailPageBean mParentBean;

        public ItemCommentViewHolder(View v) {
            itemView = v;

            mTvContent = itemView.findViewById(R.id.tv_content);
            mIvLike = itemView.findViewById(R.id.iv_like);
            mIvLike.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        /**
         * Called on every reuse, so both references and all drawn state are replaced, including
         * the like icon.
         */
        public void render(ResponseBody_CommentList.Comment commentBean, DetailPageBean detail) {
            mBean = commentBean;
            mParentBean = detail;
            // 简单评论文本内容处理
            ForegroundColorSpan fcs = new ForegroundColorSpan(Color.parseColor("#ff333333"));
            SpannableStringBuilder builder = new SpannableStringBuilder("");
            // Shows the user name, " : ", then the text, with the color span covering only the
            // name part. Example: "Li : hello" colors "Li : ".
            builder.append(mBean.userName + " : ",fcs, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE).append(mBean.content);
            mTvContent.setText(builder);

            // 点赞图像状态更新
            mIvLike.setSelected(mBean.isLike == 1);
        }

        public void renderReply(LinearLayout replylaer, ResponseBody_CommentList.Comment comment) {
            // Hides the reply container it is given.
            replylaer.setVisibility(View.GONE);
        }

        @Override
        public void onClick(View v) {
            if (CommonUtil.isQuickClick(v)) {
                return;
            }
            // The like icon toggles the comment's like. A tap anywhere else on the row opens the
            // comment page for the parent post. Both need a token, otherwise the user goes to
            // login.
            if (v.getId() == R.id.iv_like) {
                // 处理like 更新视图并上传服务器
                if (TextUtils.isEmpty(HkAccount.getInstance().mToken)) {
                    Intent intent = new Intent(mContext, LoginGuideActivity.class);
                    mContext.startActivity(intent);
                    return;
                }

                // Only the like path plays the grow-shrink animation, and it plays only after the
                // login check passes.
                MyAnimationUtil.clickBigSmallAnimation(v);
                like();
            } else {
                // 点击评论item跳转评论页
                if (TextUtils.isEmpty(HkAccount.getInstance().mToken)) {
                    Intent intent = new Intent(mContext, LoginGuideActivity.class);
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, CommentActivity.class);
                    intent.putExtra("gid", mParentBean.groupId);
                    intent.putExtra("guid", mParentBean.authorId);
                    intent.putExtra("detailbean", mParentBean);
                    mContext.startActivity(intent);
                }
            }
        }

        public void like() {
            if (mBean != null) {
                // Flips between 0 and 1, so any non-zero isLike is treated as liked and becomes 0.
                int isLikeTmp = mBean.isLike == 0 ? 1 : 0;
                mBean.isLike = isLikeTmp;
                mIvLike.setSelected(mBean.isLike == 1);
                if (isLikeTmp == 1) {
                    mBean.collectNum = mBean.collectNum + 1;
                } else {
                    // Clamped at zero. Unliking a comment with collectNum 0 keeps 0.
                    mBean.collectNum = Math.max(mBean.collectNum - 1, 0);
                }

                // Sends the new state with type "1", the post id as target, the comment id and the
                // commenter's uid. Success changes nothing further, and failures only show a
                // toast.
                ModelLike.like(mContext, mBean.targetId, "1", mBean.commentId, mBean.fromUid, isLikeTmp == 1,
                        new onDataResponseListener<Object>() {
                            @Override
                            public void onBegin() {
                            }

                            @Override
                            public void onDataSucess(Object data) {
                            }

                            @Override
                            public void onDataEmpty() {
                            }

                            @Override
                            public void onDataFailed(String error) {
                                ToastManager.showShort(mContext, "失败:"+error );
                            }

                            @Override
                            public void onNetError() {
                                ToastManager.showNetErrorToast(mContext);
                            }
                        });
            }
        }
    }
}
