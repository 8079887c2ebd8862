/*
 * Builds the pages of a horizontal ViewPager of detail entries. Each entry of type 0 becomes a
 * DetailPageHolder: a post with its own nested ViewPager of child images, author, location,
 * description and action buttons. Any other type becomes a DetailPersonHolder: a three-column grid
 * of recommended people. instantiateItem creates holders and destroyItem drops them, using the
 * view tag, so the lists mHolders and mPersonHolders hold only pages that are alive and the
 * refreshTv methods touch only those. Holders change the shared DetailPageBean objects and post
 * changes on EventBus, and the refresh methods re-read the beans to bring visible pages back in
 * line.
 */
package com.cyberia.gartelin.haokanugc.detailpage;


import unnamed.UserManager;
import com.cyberia.gartelin.haokanugc.bean.DetailPageBean;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.gartelin.part.login.LoginGuideActivity;
import com.cyberia.gartelin.App;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.commonmodel.ModelLike;
import com.cyberia.gartelin.commonmodel.TranslateModel;
import com.cyberia.gartelin.commonmodel.UserFollowModel;
import com.cyberia.gartelin.event.EventCollectChange;
import com.cyberia.gartelin.event.EventFollowUserChange;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.foundation.base.onItemClickListener;
import com.cyberia.gartelin.foundation.customview.ViewPagerIndicatePointsView;
import com.cyberia.gartelin.foundation.glide.GlideCircleBorderTransform;
import com.cyberia.gartelin.foundation.http.onDataResponseListener;
import com.cyberia.gartelin.foundation.logsys.LogHelper;
import com.cyberia.gartelin.foundation.util.CommonUtil;
import com.cyberia.gartelin.foundation.util.DisplayUtil;
import com.cyberia.gartelin.foundation.util.MyAnimationUtil;
import com.cyberia.gartelin.foundation.util.MyDateTimeUtil;
import com.cyberia.gartelin.foundation.util.StatusBarUtil;
import com.cyberia.gartelin.foundation.util.ToastManager;
import com.cyberia.gartelin.haokanugc.account.AuthenCheckActivity;
import com.cyberia.gartelin.haokanugc.account.HkAccount;
import com.cyberia.gartelin.haokanugc.bean.BasePersonBean;
import com.cyberia.gartelin.haokanugc.comment.CommentActivity;
import com.cyberia.gartelin.haokanugc.httpbody.responsebody.ResponseBody_FollowUser;
import com.cyberia.gartelin.haokanugc.locationpage.LocationActivity;
import com.cyberia.gartelin.haokanugc.locationpage.LocationBigImgActivity;
import com.cyberia.gartelin.haokanugc.maidian.umeng.UmengMaiDianManager;
import com.cyberia.gartelin.haokanugc.recommendperson.recommend.RecommendPersonModel;
import com.cyberia.gartelin.haokanugc.usercenter.mylike.MyLikeActivity;
import com.cyberia.gartelin.haokanugc.usercenter.usercentermain.PersonalCenterActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DetailPageAdapter extends PagerAdapter {

    /**
     * Host activity, used to inflate layouts, start activities, set status-bar state and read
     * resources and strings.
     */
    private BaseActivity mActivity;
    /**
     * The constructor replaces this empty list with the caller's own list reference, so the beans
     * the holders edit (counts, collect flag, translation, recommendation list) are the caller's
     * objects.
     */
    private ArrayList<DetailPageBean> mData = new ArrayList<>();
    /**
     * Post-page holders that are attached right now: instantiateItem appends, destroyItem removes
     * by tag, and onPageSelected and the refresh methods iterate over them.
     */
    private ArrayList<DetailPageAdapter.DetailPageHolder> mHolders = new ArrayList<>();
    /**
     * Recommendation-page holders that are attached right now; kept in step with the pager the
     * same way as mHolders.
     */
    private ArrayList<DetailPageAdapter.DetailPersonHolder> mPersonHolders = new ArrayList<>();

    /**
     * A single circle-with-white-border transform of width 1, built once in the constructor and
     * applied to every holder's author portrait request.
     */
    private GlideCircleBorderTransform mBorderTransform;
    private String mPreviewGroupId;
    private long mPreviewGroupInTime = 0;
    /**
     * Written by every inner image pager in onPageScrollStateChanged: true when that pager is
     * idle, false while it is dragging or settling. It is public so code outside the adapter can
     * read it.
     */
    public boolean mCanPullRefresh = true;
    /**
     * Pixel offset given to each post page's bottom guideline as guideEnd.
     */
    private int mBottomGap;
    /**
     * Compared with the author id on a portrait or name tap. When the two are equal, back is
     * pressed instead of opening that author's PersonalCenterActivity. When this is null, the
     * personal center always opens.
     */
    public String mFromUid;//为了区别是否从个人中心进来，从个人中心进来的话，不跳转
    private int mTvDescW;
    /**
     * Line count of the folded description; tapping tv_desc switches between this value and
     * Integer.MAX_VALUE.
     */
    private final int mMaxLine = 2;
    private boolean mBigImgModel = false;
    public boolean getBigImgModel() {
        return mBigImgModel;
    }
    /**
     * Returns the PagerAdapter default, POSITION_UNCHANGED, so notifyDataSetChanged keeps existing
     * pages instead of recreating them.
     */
    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }
    /**
     * bottomGap is in pixels and goes to each post page's bottom guideline. fromUid may be null.
     * The data list is stored as given, not copied.
     */
    public DetailPageAdapter(BaseActivity context, ArrayList<DetailPageBean> data, int bottomGap, String fromUid) {
        mActivity = context;
        mData = data;
        mBorderTransform = new GlideCircleBorderTransform(context, 1, Color.WHITE);
        mBottomGap = bottomGap;
        mFromUid = fromUid;
        mTvDescW = App.sScreenW - DisplayUtil.dip2px(context, 30);
    }


    /**
     * instantiateItem returns the page's root view as its key object, so an identity check is
     * enough here.
     */
    @Override
    public boolean isViewFromObject(View view, Object o) {
        return o == view;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    /**
     * The tag set in each holder's constructor tells which list the holder belongs to. The method
     * is synchronized on the adapter, like instantiateItem and onPageSelected, so the lists are
     * not changed while those methods walk them.
     */
    @Override
    public synchronized void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        Object tag = view.getTag();
        if (tag instanceof DetailPageAdapter.DetailPageHolder) {
            mHolders.remove(tag);
        } else if (tag instanceof DetailPageAdapter.DetailPersonHolder) {
            mPersonHolders.remove(tag);
        }
    }

    /**
     * The holder constructor reads mData.get(position) itself, so position must be within the data
     * list. Type 0 gives a post page and every other type value gives a recommendation page. Each
     * root view is returned as the page key.
     */
    @Override
    public synchronized Object instantiateItem(ViewGroup container, int position) {
        if (mData.get(position).type == 0) {
            DetailPageAdapter.DetailPageHolder detailPageHolder = new DetailPageAdapter.DetailPageHolder(position, View.inflate(mActivity,
                    R.layout.cv_detailpageview_item, null));
            container.addView(detailPageHolder.mRootView);
            mHolders.add(detailPageHolder);
            return detailPageHolder.mRootView;
        } else {
            DetailPageAdapter.DetailPersonHolder detailPageHolder = new DetailPageAdapter.DetailPersonHolder(position,
                    View.inflate(mActivity, R.layout.cv_detailpageview_person_item, null));
            container.addView(detailPageHolder.mPersonRootView);
            mPersonHolders.add(detailPageHolder);
            return detailPageHolder.mPersonRootView;
        }
    }

    /**
     * Called with the outer pager's selected position. It finds the attached post holder whose
     * mPos matches by linear search. It then sets the status-bar text colour from how tall the
     * visible image is, and it hides the navigation bar in every branch.
     */
    public synchronized void onPageSelected(int position) {
        LogHelper.d("wangzixu", "detailPageAdapter onPageSelected position = " + position);
        DetailPageAdapter.DetailPageHolder detailPageHolder = null;
        for (int i = 0; i < mHolders.size(); i++) {
            detailPageHolder = mHolders.get(i);
            if (detailPageHolder.mPos == position) {
                break;
            } else {
                detailPageHolder = null;
            }
        }
        if (detailPageHolder != null) {
            // Uses the holder's current child image, not the first one. Example: 1080x1920 gives
            // 840 > 20, so light status-bar text over a tall image; 1080x1090 gives 10, so dark
            // text.
            if (detailPageHolder.mDetailPageBean.childs.get(detailPageHolder.mChildPos).height - detailPageHolder.mDetailPageBean.childs.get(detailPageHolder.mChildPos).width > 20) {
                StatusBarUtil.setStatusBarTxtColorDark(mActivity, false);
                StatusBarUtil.hideNavigation(mActivity);
            } else {
                StatusBarUtil.setStatusBarTxtColorDark(mActivity, true);
                StatusBarUtil.hideNavigation(mActivity);
            }
            // Records the "img_pv" event only when an attached post page was found.
            UmengMaiDianManager.onEvent(mActivity, "img_pv");
            int nowChildPos = detailPageHolder.mChildPos;
            if (!TextUtils.isEmpty(mPreviewGroupId) && mPreviewGroupInTime != 0) {
                long nowtime = System.currentTimeMillis();
                long lastTime = mPreviewGroupInTime;
                mPreviewGroupInTime = nowtime;
                mPreviewGroupId = detailPageHolder.mDetailPageBean.groupId;
            }
        } else {
            // No attached post holder matches, for example a recommendation page or one not
            // instantiated yet. The same height-minus-width > 20 rule is then applied to the
            // top-level bean's own dimensions.
            if (mData.get(position).height - mData.get(position).width > 20) {
                StatusBarUtil.setStatusBarTxtColorDark(mActivity, false);
                StatusBarUtil.hideNavigation(mActivity);
            } else {
                StatusBarUtil.setStatusBarTxtColorDark(mActivity, true);
                StatusBarUtil.hideNavigation(mActivity);
            }
        }
    }

    /**
     * Re-applies the follow-button rule from the constructor to every attached post: visible only
     * when isFllow is 0 and the author is not the current user. It only reads the beans, so the
     * caller must update isFllow first. Recommendation pages pass the refresh on to their grid
     * adapter when one exists.
     */
    public synchronized void refreshTvFollowState() {
        try {
            for (int i = 0; i < mHolders.size(); i++) {
                DetailPageAdapter.DetailPageHolder d = mHolders.get(i);
                // A null authorId throws here; the catch below prints the error, and the rest of
                // the holders are not updated.
                if (d.mDetailPageBean.isFllow == 0 && !d.mDetailPageBean.authorId.equals(UserManager.getInstance().userId)) {
                    d.mFollowView.setVisibility(View.VISIBLE);
                } else {
                    d.mFollowView.setVisibility(View.GONE);
                }
            }
            if (mPersonHolders != null && mPersonHolders.size() > 0) {
                for (int i = 0; i < mPersonHolders.size(); i++) {
                    DetailPageAdapter.DetailPersonHolder personHolder = mPersonHolders.get(i);
                    if (personHolder.mRecommPersonDetailAdapter != null) {
                        personHolder.mRecommPersonDetailAdapter.refreshFollows();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears mIsLoading on every attached post so new collect taps are accepted again. It also
     * sets the collect icon's selected state from isCollect: "0" means not collected, and any
     * other value, null included, means collected. Both branches write the same count text.
     */
    public void refreshTvCollectState() {
        try {
            for (int i = 0; i < mHolders.size(); i++) {
                DetailPageAdapter.DetailPageHolder d = mHolders.get(i);
                d.mIsLoading = false;
                if ("0".equals(d.mDetailPageBean.isCollect)) {
                    d.mIvCollect.setSelected(false);
                    d.mTvExtraInfo.setText(mActivity.getString(R.string.detail_extrainfo, d.mDetailPageBean.collectNum));
                } else {
                    d.mIvCollect.setSelected(true);
                    d.mTvExtraInfo.setText(mActivity.getString(R.string.detail_extrainfo, d.mDetailPageBean.collectNum));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rewrites both counters of every attached post from its bean: the collect count
     * (detail_extrainfo) and the comment count (detail_extrainfo_comment).
     */
    public void refreshTvCommentNum() {
        try {
            for (int i = 0; i < mHolders.size(); i++) {
                DetailPageAdapter.DetailPageHolder d = mHolders.get(i);
                d.mTvExtraInfo.setText(mActivity.getString(R.string.detail_extrainfo, d.mDetailPageBean.collectNum));
                d.mTvExtraInfoComment.setText(mActivity.getString(R.string.detail_extrainfo_comment, d.mDetailPageBean.commentNum));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Binds one post page. The holder is also the click listener for that page's controls and the
     * page-change listener for its inner image pager. It is passed to DetailChildImageAdapter as
     * well, and onClick's R.id.imageview case handles image taps that reach it.
     */
    public class DetailPageHolder implements View.OnClickListener, ViewPager.OnPageChangeListener {
        public View mRootView;
        public TextView mTvName;
        public ImageView mIvProtraitLevel;
        public ImageView mIvProtrait;
        public TextView mTvTime;
        public ImageView mIvLocation;
        public TextView mTvTimePoint;
        public View mBgMask;
        public View mBgMask2;
        public View mFollowView;
        public DetailPageBean mDetailPageBean;
        public View mPicInfo;
        public ImageView mIvBack;
        /**
         * Time in milliseconds when the current child image was selected; set in onPageSelected.
         */
        private long mPreviewImageInTime = 0;
        public ViewPager mViewPager;
        public DetailChildImageAdapter mChildImageAdapter;
        public ViewPagerIndicatePointsView mImgPointsView;
        /**
         * Outer adapter position fixed at creation; the adapter's onPageSelected matches against
         * it.
         */
        public int mPos;
        /**
         * Index of the child image shown now. It starts at 0, the inner onPageSelected updates it,
         * and the adapter reads it to choose the status-bar colour.
         */
        public int mChildPos;
        private String mPreviewImageId;
        public TextView mTvLocation;
        public TextView mTvExtraInfo;
        public TextView mTvExtraInfoComment;
        public TextView mTvExtraInfoPoint;
        private final ImageView mIvMore;
        private final ImageView mIvShare;
        private final ImageView mIvComment;
        public ImageView mIvCollect;
        public TextView mTvDesc;
        public TextView mTvTranslate;
        /**
         * True from the like request's onBegin until onDataEmpty, onDataFailed, onNetError or
         * refreshTvCollectState clears it. onDataSucess leaves it true. While it is true, collect
         * taps return early.
         */
        public boolean mIsLoading = false;
        /**
         * True while tv_desc shows mDetailPageBean.transContent rather than the original content.
         */
        public boolean isTrans = false;
        /**
         * True when the host is a LocationBigImgActivity; a location tap then presses back instead
         * of opening a new LocationActivity.
         */
        boolean mIsLocationBigPage;

        public DetailPageHolder(int pos, View rootView) {
            mPos = pos;
            mChildPos = 0;
            mRootView = rootView;
            mRootView.setClickable(false);
            // The tag lets destroyItem find this holder from the view it receives.
            mRootView.setTag(this);
            mIsLocationBigPage = mActivity instanceof LocationBigImgActivity;
            mDetailPageBean = mData.get(pos);
            mIvLocation = mRootView.findViewById(R.id.iv_location);
            mTvLocation = mRootView.findViewById(R.id.tv_location);
            mTvTime = mRootView.findViewById(R.id.tv_time);
            mTvTranslate = mRootView.findViewById(R.id.tranlate);
            mTvTimePoint = mRootView.findViewById(R.id.tv_time_point);
            mBgMask = mRootView.findViewById(R.id.bottombg);
            mBgMask2 = mRootView.findViewById(R.id.bottombg2);
            mFollowView = mRootView.findViewById(R.id.follow);
            mPicInfo = mRootView.findViewById(R.id.pic_all_info);
            mIvBack = mRootView.findViewById(R.id.back);
            mIvBack.setOnClickListener(this);

            mTvTranslate.setOnClickListener(this);
            mFollowView.setOnClickListener(this);
            // Negative counts are clamped to 0 in the shared bean itself, so every later formatted
            // count and the collect decrement start from 0 or more.
            if (mDetailPageBean.commentNum < 0) {
                mDetailPageBean.commentNum = 0;
            }
            if (mDetailPageBean.shareNum < 0) {
                mDetailPageBean.shareNum = 0;
            }
            if (mDetailPageBean.collectNum < 0) {
                mDetailPageBean.collectNum = 0;
            }
            mViewPager = mRootView.findViewById(R.id.vp);
            mChildImageAdapter = new DetailChildImageAdapter(mActivity, mDetailPageBean.childs, this);
            // Keeps two child images on each side of the current one alive.
            mViewPager.setOffscreenPageLimit(2);
            mViewPager.setAdapter(mChildImageAdapter);
            mViewPager.addOnPageChangeListener(this);
            // The root is not attached yet while this constructor runs (instantiateItem adds it
            // afterwards), so changing the guideline params in place takes effect at the first
            // layout.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) ((Guideline) mRootView.findViewById(R.id.guideline_bottom)).getLayoutParams();
            layoutParams.guideEnd = mBottomGap;
            mImgPointsView = mRootView.findViewById(R.id.point_group);
            // The indicator is hidden for zero or one image. Otherwise it gets the image count and
            // two dp sizes converted to pixels.
            if (mDetailPageBean.childs.size() < 2) {
                mImgPointsView.setVisibility(View.GONE);
            } else {
                mImgPointsView.setPoints(mDetailPageBean.childs.size(), DisplayUtil.dip2px(mActivity, 5), DisplayUtil.dip2px(mActivity, 2), 1);
                mImgPointsView.setVisibility(View.VISIBLE);
            }
            // With an empty poiTitle, both location views are hidden and get no click listener.
            if (TextUtils.isEmpty(mDetailPageBean.poiTitle)) {
                mIvLocation.setVisibility(View.GONE);
                mTvLocation.setVisibility(View.GONE);
            } else {
                mTvLocation.setText(mDetailPageBean.poiTitle);
                mTvLocation.setOnClickListener(this);
                mIvLocation.setOnClickListener(this);
            }
            // Follow button: shown only when isFllow is 0 and the author is not the signed-in
            // user. authorId must not be null here.
            if (mDetailPageBean.isFllow == 0 && !mDetailPageBean.authorId.equals(UserManager.getInstance().userId)) {
                mFollowView.setVisibility(View.VISIBLE);
            } else {
                mFollowView.setVisibility(View.GONE);
            }
            mIvMore = mRootView.findViewById(R.id.img_more);
            mIvMore.setOnClickListener(this);
            mIvShare = mRootView.findViewById(R.id.share);
            mIvShare.setOnClickListener(this);
            mIvComment = mRootView.findViewById(R.id.comment);
            mIvComment.setOnClickListener(this);
            mIvCollect = mRootView.findViewById(R.id.collect);
            mIvCollect.setOnClickListener(this);
            if ("0".equals(mDetailPageBean.isCollect)) {
                mIvCollect.setSelected(false);
            } else {
                mIvCollect.setSelected(true);
            }
            mTvDesc = mRootView.findViewById(R.id.tv_desc);
            mTvDesc.setOnClickListener(this);
            // LinkMovementMethod makes links inside the description clickable. A tap on other text
            // still reaches onClick and toggles the fold.
            mTvDesc.setMovementMethod(LinkMovementMethod.getInstance());
            mTvExtraInfo = mRootView.findViewById(R.id.tv_extrainfo);
            mTvExtraInfo.setText(mActivity.getString(R.string.detail_extrainfo, mDetailPageBean.collectNum));
            mTvExtraInfo.setOnClickListener(this);


            mTvExtraInfoComment = mRootView.findViewById(R.id.tv_extrainfo_comment);
            mTvExtraInfoComment.setText(mActivity.getString(R.string.detail_extrainfo_comment, mDetailPageBean.commentNum));
            mTvExtraInfoComment.setOnClickListener(this);
            mTvExtraInfoPoint = mRootView.findViewById(R.id.tv_extrainfo_point);
            mTvName = mRootView.findViewById(R.id.tv_name);
            mTvName.setText("@" + mDetailPageBean.authorName);
            mTvName.setOnClickListener(this);
            mTvTime.setText(MyDateTimeUtil.translateDate(mActivity, mDetailPageBean.createtime));
            mIvProtrait = mRootView.findViewById(R.id.iv_portrait);
            mIvProtraitLevel = mRootView.findViewById(R.id.iv_protrait_level);
            mIvProtrait.setOnClickListener(this);
            RequestOptions options = new RequestOptions();
            options.transform(mBorderTransform);
            // An empty authorUrl falls back to the default portrait drawable. Both paths use the
            // same circle-border transform.
            if (TextUtils.isEmpty(mDetailPageBean.authorUrl)) {
                Glide.with(mActivity).load(R.drawable.ic_defaultportrait).apply(options).into(mIvProtrait);
            } else {
                Glide.with(mActivity).load(mDetailPageBean.authorUrl).apply(options).into(mIvProtrait);
            }
            // An empty vType hides the badge. "20" selects ic_vip_levelb2, and any other non-empty
            // value selects ic_vip_level2.
            if (TextUtils.isEmpty(mDetailPageBean.vType)) {
                mIvProtraitLevel.setVisibility(View.GONE);
            } else {
                mIvProtraitLevel.setVisibility(View.VISIBLE);
                if ("20".equals(mDetailPageBean.vType)) {
                    mIvProtraitLevel.setImageResource(R.drawable.ic_vip_levelb2);
                } else {
                    mIvProtraitLevel.setImageResource(R.drawable.ic_vip_level2);
                }
            }
            // The style is chosen from the first child image, since mChildPos is 0 here. An image
            // taller than wide by more than 20 counts as full screen.
            DetailPageBean.ChildImage childImage = mDetailPageBean.childs.get(mChildPos);
            mIsFullScreen = (childImage.height - childImage.width) > 20;
            // mItemStyleFullScreen starts false, so a false argument returns at once and the page
            // keeps the styling from the layout file; only true changes anything.
            changeItemStyle(mIsFullScreen);
            // Each new holder starts folded and untranslated, even if the bean already holds a
            // cached transContent.
            mIsFold = true;
            isTrans = false;
            // With empty content, the description, the translate toggle and the time separator are
            // hidden together. Otherwise the description starts clipped to mMaxLine lines with the
            // "view translation" label.
            if (TextUtils.isEmpty(mDetailPageBean.content)) {
                mTvDesc.setVisibility(View.GONE);
                mTvTranslate.setVisibility(View.GONE);
                mTvTimePoint.setVisibility(View.GONE);
            } else {
                mTvDesc.setVisibility(View.VISIBLE);
                mTvTranslate.setVisibility(View.VISIBLE);
                mTvTimePoint.setVisibility(View.VISIBLE);
                mTvTranslate.setText("查看翻译");
                mTvDesc.setMaxLines(mMaxLine);
                mTvDesc.setText(mDetailPageBean.content);
            }
        }

        /**
         * The style last applied by changeItemStyle; the guard there skips work when the style has
         * not changed.
         */
        public boolean mItemStyleFullScreen;

        /**
         * true selects the over-image style: white text and icons, visible bottom mask, hei_40
         * behind the description. false selects grey text, dark icons, hidden mask and bai_70. Any
         * exception is printed and the method stops, which can leave the style half-applied.
         */
        public void changeItemStyle(boolean isFullScreen) {
            try {
                if (isFullScreen == mItemStyleFullScreen) {
                    return;
                } else {
                    mItemStyleFullScreen = isFullScreen;
                }
                if (isFullScreen) {
                    mTvName.setTextColor(Color.WHITE);
                    mTvExtraInfo.setTextColor(Color.WHITE);
                    mTvExtraInfoPoint.setTextColor(Color.WHITE);
                    mTvExtraInfoComment.setTextColor(Color.WHITE);
                    mTvDesc.setTextColor(Color.WHITE);
                    mTvTimePoint.setTextColor(Color.WHITE);
                    mTvTime.setTextColor(Color.WHITE);
                    mTvTranslate.setTextColor(Color.WHITE);
                    mImgPointsView.setPaintColor(0x77ffffff, 0xfffe2446);
                    mBgMask.setVisibility(View.VISIBLE);
                    mBgMask2.setBackgroundColor(mActivity.getResources().getColor(R.color.hei_40));
                    mIvCollect.setImageResource(R.drawable.selector_detailstore);
                    mIvComment.setImageResource(R.drawable.icon_comment_w);
                    mIvShare.setImageResource(R.drawable.icon_share_w);
                    mIvMore.setImageResource(R.drawable.icon_detail_more_white);
                    mIvLocation.setImageResource(R.drawable.ic_location_w);
                    mTvLocation.setTextColor(Color.WHITE);
                    mIvBack.setImageResource(R.drawable.ic_back_bai);
                } else {
                    mTvName.setTextColor(0xff666666);
                    mTvExtraInfo.setTextColor(0xff999999);
                    mTvExtraInfoPoint.setTextColor(0xff999999);
                    mTvExtraInfoComment.setTextColor(0xff999999);
                    mTvDesc.setTextColor(0xff666666);
                    mTvTimePoint.setTextColor(0xff666666);
                    mTvTime.setTextColor(0xff666666);
                    mTvTranslate.setTextColor(0xff666666);
                    mImgPointsView.setPaintColor(0xffb2b2b2, 0xfffe2446);
                    mBgMask.setVisibility(View.GONE);
                    mBgMask2.setBackgroundColor(mActivity.getResources().getColor(R.color.bai_70));
                    mIvCollect.setImageResource(R.drawable.selector_detailstore_b);
                    mIvComment.setImageResource(R.drawable.icon_comment_b);
                    mIvShare.setImageResource(R.drawable.icon_share_b);
                    mIvMore.setImageResource(R.drawable.ic_detail_more_black);
                    mIvLocation.setImageResource(R.drawable.ic_location_b);
                    mTvLocation.setTextColor(0xff999999);
                    mIvBack.setImageResource(R.drawable.ic_back_hei);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onClick(View view) {
            // Rapid repeated taps on the same view, as CommonUtil.isQuickClick judges them, are
            // dropped before any action.
            if (CommonUtil.isQuickClick(view)) {
                return;
            }
            switch (view.getId()) {
                // The comment icon and the comment counter act the same way. Unless HkAccount's
                // validate flag is "1", AuthenCheckActivity opens and nothing else happens.
                case R.id.comment:
                case R.id.tv_extrainfo_comment:
                    UmengMaiDianManager.onEvent(mActivity, "img_comment");
                    if (!"1".equals(HkAccount.getInstance().getValidateFlag())) {
                        Intent intent = new Intent(mActivity, AuthenCheckActivity.class);
                        mActivity.startActivity(intent);
                        mActivity.startActivityAnim();
                        return;
                    }
                    // Passes the group id, the author id and the whole bean to CommentActivity,
                    // and uses the bottom-to-top entry animation resource.
                    Intent intent = new Intent(mActivity, CommentActivity.class);
                    intent.putExtra("gid", mDetailPageBean.groupId);
                    intent.putExtra("guid", mDetailPageBean.authorId);
                    intent.putExtra("detailbean", mDetailPageBean);
                    mActivity.startActivity(intent);
                    mActivity.overridePendingTransition(R.anim.activity_in_bottom2top, R.anim.activity_retain);
                    break;
                case R.id.back:
                    mActivity.onBackPressed();
                    break;
                case R.id.iv_portrait:
                case R.id.tv_name:
                    //跳转到个人主页
                    if (mFromUid != null && mFromUid.equals(mDetailPageBean.authorId)) {
                        mActivity.onBackPressed();
                    } else {
                        if (mDetailPageBean != null) {
                            Intent intent2 = new Intent(mActivity, PersonalCenterActivity.class);
                            intent2.putExtra("uid", mDetailPageBean.authorId);
                            mActivity.startActivity(intent2);
                            mActivity.startActivityAnim();
                        }
                    }
                    break;
                case R.id.iv_location:
                case R.id.tv_location:
                    // Inside LocationBigImgActivity the tap just presses back. Otherwise
                    // LocationActivity opens with the bean's lanlon and poiTitle.
                    if (mIsLocationBigPage) {
                        mActivity.onBackPressed();
                    } else {
                        Intent mapPageIntent = new Intent(mActivity, LocationActivity.class);
                        mapPageIntent.putExtra("latlon", mDetailPageBean.lanlon);
                        mapPageIntent.putExtra("title", mDetailPageBean.poiTitle);
                        mActivity.startActivity(mapPageIntent);
                        mActivity.startActivityAnim();
                    }
                    break;
                // Toggles the info overlay. Showing it makes it visible, fades it in and shows the
                // status bar. Hiding it starts the fade-out, sets it GONE and hides the status
                // bar.
                case R.id.imageview:
                    if (mPicInfo != null) {
                        if (mPicInfo.getVisibility() != View.VISIBLE) {
                            mPicInfo.setVisibility(View.VISIBLE);
                            Animation shi = AnimationUtils.loadAnimation(mActivity, R.anim.view_fade_in);
                            mPicInfo.startAnimation(shi);
                            StatusBarUtil.showStatusBar(mActivity.getWindow());
                        } else {
                            Animation shi = AnimationUtils.loadAnimation(mActivity, R.anim.view_fade_out);
                            mPicInfo.startAnimation(shi);
                            mPicInfo.setVisibility(View.GONE);
                            StatusBarUtil.hideStatusBar(mActivity.getWindow());
                        }
                    }
                    break;
                // Ignored while a like request is pending. With no token, the login guide opens
                // and nothing is changed; otherwise collect runs.
                case R.id.collect:
                    if (mIsLoading) return;
                    UmengMaiDianManager.onEvent(mActivity, "img_like");
                    if (TextUtils.isEmpty(UserManager.getInstance().token)) {
                        Intent intent1 = new Intent(mActivity, LoginGuideActivity.class);
                        mActivity.startActivity(intent1);
                        mActivity.startActivityAnim();
                    } else {
                        collect(view);
                    }
                    break;
                case R.id.share:
                    UmengMaiDianManager.onEvent(mActivity, "img_share");
                    if (mDetailPageBean != null) {
                        // Share and more use the same listener. The boolean is true for the share
                        // icon and false for the more icon. With no listener set, the tap does
                        // nothing.
                        if (mOnShareClickListener != null) {
                            mOnShareClickListener.onClickShare(mDetailPageBean, true);
                        }
                    }
                    break;
                case R.id.img_more:
                    if (mDetailPageBean != null) {
                        if (mOnShareClickListener != null) {
                            mOnShareClickListener.onClickShare(mDetailPageBean, false);
                        }
                    }
                    break;
                // Needs a token, like collect. On success only an EventFollowUserChange(authorId,
                // true) is posted. This handler leaves the button as it is; its visibility follows
                // isFllow when refreshTvFollowState runs.
                case R.id.follow:
                    if (TextUtils.isEmpty(UserManager.getInstance().token)) {
                        Intent intent1 = new Intent(mActivity, LoginGuideActivity.class);
                        mActivity.startActivity(intent1);
                        mActivity.startActivityAnim();
                    } else {
                        try {
                            MyAnimationUtil.clickBigSmallAnimation(view);
                            new UserFollowModel(mActivity).followUser(mActivity, mDetailPageBean.authorId, true, new onDataResponseListener<ResponseBody_FollowUser>() {
                                @Override
                                public void onBegin() {

                                }

                                @Override
                                public void onDataSucess(ResponseBody_FollowUser data) {
                                    EventBus.getDefault().post(new EventFollowUserChange(mDetailPageBean.authorId, true));
                                }

                                @Override
                                public void onDataEmpty() {

                                }

                                @Override
                                public void onDataFailed(String msg) {
                                    ToastManager.showShort(mActivity, msg);
                                }

                                @Override
                                public void onNetError() {
                                    ToastManager.showNetErrorToast(mActivity);
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                // The first tap with no cached transContent starts a request and shows
                // "translating..." in onBegin. Empty, failed and network-error results restore the
                // "view translation" label. Once a translation is cached, taps only switch between
                // original and translation with no request.
                case R.id.tranlate:
                    if (mDetailPageBean != null && !TextUtils.isEmpty(mDetailPageBean.content)) {
                        if (TextUtils.isEmpty(mDetailPageBean.transContent)) {
                            final String ori = mDetailPageBean.content;
                            new TranslateModel(mActivity).translate(mActivity, ori, new onDataResponseListener<String>() {
                                @Override
                                public void onBegin() {
                                    mTvTranslate.setText("翻译中...");
                                }

                                @Override
                                public void onDataSucess(String data) {
                                    // ori holds the text that was sent. If the bean's content
                                    // changed while the request was running, the result is dropped
                                    // instead of being shown or cached against the wrong text.
                                    if (ori.equals(mDetailPageBean.content)) {
                                        mTvTranslate.setText("查看原文");
                                        mDetailPageBean.transContent = data;
                                        mTvDesc.setText(data);
                                        isTrans = true;
                                    }
                                }

                                @Override
                                public void onDataEmpty() {
                                    mTvTranslate.setText("查看翻译");
                                }

                                @Override
                                public void onDataFailed(String msg) {
                                    mTvTranslate.setText("查看翻译");
                                }

                                @Override
                                public void onNetError() {
                                    mTvTranslate.setText("查看翻译");
                                }
                            });
                        } else {
                            if (isTrans) {
                                isTrans = false;
                                mTvTranslate.setText("查看翻译");
                                mTvDesc.setText(mDetailPageBean.content);
                            } else {
                                isTrans = true;
                                mTvTranslate.setText("查看原文");
                                mTvDesc.setText(mDetailPageBean.transContent);
                            }
                        }
                    }
                    break;
                // Fold toggling needs the shown text to be over 50 characters, a character count
                // and not a line count. A 40-character text returns at once. A 120-character text
                // switches between mMaxLine lines and unlimited, and bottombg2 shows only while
                // unfolded.
                case R.id.tv_desc:
                    String desc =isTrans?mDetailPageBean.transContent: mDetailPageBean.content;
                    if (TextUtils.isEmpty(desc) || desc.length() <= 50) {
                        return;
                    }
                    mIsFold = !mIsFold;
                    mTvDesc.setMaxLines(mIsFold ? mMaxLine : Integer.MAX_VALUE);
                    if (mIsFold) {
                        mBgMask2.setVisibility(View.GONE);
                    } else {
                        mBgMask2.setVisibility(View.VISIBLE);
                    }
                    break;
                // The collect counter opens MyLikeActivity for this post's group id.
                case R.id.tv_extrainfo:
                    if (mDetailPageBean != null) {
                        Intent intent2 = new Intent(mActivity, MyLikeActivity.class);
                        intent2.putExtra(MyLikeActivity.GROUP_ID_EXTRA, mDetailPageBean.groupId);
                        mActivity.startActivity(intent2);
                        mActivity.startActivityAnim();
                    }
                    break;
            }
        }

        /**
         * Set once in the constructor from the first child image; swiping to other images does not
         * change it.
         */
        private boolean mIsFullScreen = false;
        /**
         * true means the description is clipped to mMaxLine lines; starts true and flips on
         * qualifying tv_desc taps.
         */
        private boolean mIsFold = true;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        /**
         * Moves the indicator point. It records "img_detail" only on the move from the first image
         * to the second: 0 to 1 records it, while 1 to 2 and 2 to 1 do not. It then stores the new
         * image's id, the time and the index.
         */
        @Override
        public void onPageSelected(int position) {
            mImgPointsView.setSelectPoint(position);
            long nowtime = System.currentTimeMillis();
            int lastChildPos = mChildPos;
            String lastImageId = mPreviewImageId;
            long lastTime = mPreviewImageInTime;
            if (lastChildPos == 0) {
                if (position == 1) {
                    UmengMaiDianManager.onEvent(mActivity, "img_detail");
                }
            } else {
                if (!TextUtils.isEmpty(lastImageId) && lastTime > 0) {

                }
            }
            // position comes from the inner pager, so it is within childs.
            DetailPageBean.ChildImage childImage = mDetailPageBean.childs.get(position);
            mPreviewImageInTime = nowtime;
            mPreviewImageId = childImage.imgId;
            mChildPos = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Every post page writes to the same adapter-wide flag, so the pager that last
            // reported a scroll state decides the value.
            mCanPullRefresh = state == ViewPager.SCROLL_STATE_IDLE;
        }

        /**
         * Updates the bean and icon before the request. isLike is read from the old state: "0"
         * means this tap collects. Example: collectNum 5 with "0" becomes 6 and "1". Uncollecting
         * with 0 stays 0 because of Math.max. On success, EventCollectChange carries the bean's
         * new flag and count.
         */
        public void collect(View v) {
            try {
                MyAnimationUtil.clickBigSmallAnimation(v);
                boolean isLike = "0".equals(mDetailPageBean.isCollect);
                String groupId = mDetailPageBean.groupId;
                if (isLike) {
                    mDetailPageBean.collectNum += 1;
                    mDetailPageBean.isCollect = "1";
                } else {
                    mDetailPageBean.collectNum = Math.max(0, mDetailPageBean.collectNum - 1);
                    mDetailPageBean.isCollect = "0";
                }
                mIvCollect.setSelected(isLike);
                LogHelper.d("wangzixu", "detailpageview---onCollectChange mDetailPageBean.collectNum = " + mDetailPageBean.collectNum);
                // groupId is captured before the call so every callback refers to this tap's post.
                // The request takes the group id twice, "0", the author id and isLike.
                new ModelLike(mActivity).like(mActivity, groupId, "0", groupId, mDetailPageBean.authorId, isLike, new onDataResponseListener<Object>() {
                    @Override
                    public void onBegin() {
                        mIsLoading = true;
                    }

                    @Override
                    public void onDataSucess(Object data) {
                        LogHelper.d("wangzixu", "detailpageview---onCollectChange mDetailPageBean.collectNum 222 = " + mDetailPageBean.collectNum);
                        EventBus.getDefault().post(new EventCollectChange(mDetailPageBean.authorId, groupId, mDetailPageBean.isCollect, mDetailPageBean.collectNum));
                    }

                    @Override
                    public void onDataEmpty() {
                        mIsLoading = false;
                    }

                    @Override
                    public void onDataFailed(String msg) {
                        mIsLoading = false;
                        ToastManager.showShort(mActivity, msg);
                    }

                    @Override
                    public void onNetError() {
                        mIsLoading = false;
                        ToastManager.showNetErrorToast(mActivity);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Receives share and more taps with the post's bean; isFashion is true for share and false for
     * more.
     */
    public interface onShareClickListener {
        void onClickShare(DetailPageBean bean, boolean isFashion);
    }

    /**
     * Null until setOnShareClickListener is called.
     */
    onShareClickListener mOnShareClickListener;

    public void setOnShareClickListener(onShareClickListener onShareClickListener) {
        mOnShareClickListener = onShareClickListener;
    }

    /**
     * Binds a recommendation page: a grid of people taken from the bean's type1List, or fetched
     * when that list is null or empty.
     */
    public class DetailPersonHolder implements View.OnClickListener, onItemClickListener {
        public View mPersonRootView;
        public RecyclerView mRecyclerView;
        public DetailPageRecommendPersonAdapter mRecommPersonDetailAdapter;
        public int mPostion;
        public DetailPageBean mDetailPagePersonBean;
        public ImageView mBgImg;
        public TextView mTxtInfo;

        public DetailPersonHolder(int pos, View rootView) {
            mPostion = pos;
            mPersonRootView = rootView;
            mPersonRootView.setTag(this);
            mRecyclerView = (RecyclerView) mPersonRootView.findViewById(R.id.person_recycle);
            mBgImg = (ImageView) mPersonRootView.findViewById(R.id.img_bg);
            mTxtInfo = (TextView) mPersonRootView.findViewById(R.id.txt_info);

            // Three columns. Each item gets 5dp of padding on all four sides, so two neighbouring
            // items sit 10dp apart (5 + 5).
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, 3);
            mRecyclerView.setLayoutManager(gridLayoutManager);
            final int divider = DisplayUtil.dip2px(mActivity, 5);
            mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    outRect.set(divider, divider, divider, divider);
                }
            });
            // A non-empty type1List from an earlier fetch is reused, so recreating this page does
            // not repeat the request.
            mDetailPagePersonBean = mData.get(pos);
            if (mDetailPagePersonBean.type1List != null && mDetailPagePersonBean.type1List.size() > 0) {
                mRecommPersonDetailAdapter = new DetailPageRecommendPersonAdapter(mActivity,
                        mDetailPagePersonBean.type1List);
                mRecyclerView.setAdapter(mRecommPersonDetailAdapter);
            } else {
                loadRecommPersonData(6);
            }

        }

        /**
         * On success the people are stored into the bean's type1List and a new grid adapter is
         * set. Empty, failed and network-error results leave mRecommPersonDetailAdapter null, so
         * refreshTvFollowState skips this holder.
         */
        public void loadRecommPersonData(int number) {
            new RecommendPersonModel(mActivity).getRecommPersonData(mActivity, 1,
                    new onDataResponseListener<List<BasePersonBean>>() {
                        @Override
                        public void onBegin() {

                        }

                        @Override
                        public void onDataSucess(List<BasePersonBean> data) {
                            mDetailPagePersonBean.type1List = data;
                            mRecommPersonDetailAdapter = new DetailPageRecommendPersonAdapter(mActivity,
                                    mDetailPagePersonBean.type1List);
                            mRecyclerView.setAdapter(mRecommPersonDetailAdapter);
                        }

                        @Override
                        public void onDataEmpty() {

                        }

                        @Override
                        public void onDataFailed(String msg) {

                        }

                        @Override
                        public void onNetError() {

                        }
                    });
        }

        @Override
        public void onClick(View view) {

        }

        @Override
        public void onItemClick(Object object) {
            LogHelper.e("times", "-----onItemClick----");
        }
    }
}
