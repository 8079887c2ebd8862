/*
 * Tag screen with a header (portrait, name, work count, follow button) above a two-page ViewPager
 * of TagRecycleViews supplied by TagView_VPAdapter. init(activity, tagName, tagId) must be called
 * after construction: it binds the views, wires the tab clicks and page changes, and requests the
 * tag info that fills the header and enables share and follow. onResume, onPause and onDestory are
 * passed on to the page held in mCurrentPage. Follow state is set from the tag info, from a
 * successful follow request and from EventTagFollowChange events. This view also posts those
 * events.
 */
package com.gartelin.haokanugc.tag;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gartelin.event.EventTagFollowChange;
import com.gartelin.foundation.base.BaseActivity;
import com.gartelin.foundation.base.BaseCustomView;
import com.gartelin.foundation.customview.ViewPagerIndicaterLineView;
import com.gartelin.foundation.glide.GlideCircleTransform;
import com.gartelin.foundation.http.onDataResponseListener;
import com.gartelin.foundation.util.CommonUtil;
import com.gartelin.foundation.util.ToastManager;
import com.gartelin.haokanugc.R;
import com.gartelin.haokanugc.account.HkAccount;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_FollowUser;
import com.gartelin.haokanugc.httpbody.responsebody.ResponseBody_TagInfo;
import com.gartelin.haokanugc.login.LoginGuideActivity;
import com.gartelin.haokanugc.maidian.UmengMaiDianManager;
import com.gartelin.haokanugc.recommendperson.AlertDialogCancelFollow;
import com.gartelin.haokanugc.usercenter.usercentermain.AlertDialogShareUrl;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TagView extends BaseCustomView implements View.OnClickListener {

    BaseActivity mActivity;
    /**
     * Public because TagView_VPAdapter reads the id and name when it builds each page.
     */
    public String mTagId;
    public String mTagName;
    /**
     * Null until getTagInfo succeeds; share and follow clicks do nothing while it is null.
     */
    ResponseBody_TagInfo mTagInfo;

    private TextView mTvName;
    private TextView mTvCount;
    private ImageView mTagPortrait;
    private TextView mBtnFollow;
    private View mTvPage1;
    private View mTvPage2;
    private TextView mTxtHotImg;
    private TextView mTxtNewImg;

    private ViewPagerIndicaterLineView mVpIndicater;
    private ViewPager mViewPager;
    private AppBarLayout mAppBarLayout;

    private TagView_VPAdapter mVpAdapter;
    /**
     * Receives the forwarded lifecycle calls; the adapter sets it for the first page and
     * onPageSelected replaces it afterwards.
     */
    private BaseCustomView mCurrentPage;
    private int mCurrentPos;


    public TagView(@NonNull Context context) {
        this(context, null);
    }

    public TagView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates straight into this view; the child lookups are done later in init, not here.
        LayoutInflater.from(context).inflate(R.layout.cv_tagview, this, true);
    }

    public void init(BaseActivity activity, String tagName, String tagId) {
        mActivity = activity;
        mTagName = tagName;
        mTagId = tagId;

        findViewById(R.id.back).setOnClickListener(this);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvCount = (TextView) findViewById(R.id.tv_count);
        mTagPortrait = (ImageView) findViewById(R.id.iv_portrait);
        mBtnFollow = (TextView) findViewById(R.id.tv_follow);
        mBtnFollow.setOnClickListener(this);

        findViewById(R.id.tagshare).setOnClickListener(this);

        mTxtHotImg = (TextView) findViewById(R.id.page1);
        mTxtNewImg = (TextView) findViewById(R.id.page2);
        mTxtNewImg.setOnClickListener(this);
        mTxtHotImg.setOnClickListener(this);

        mTvPage1 = findViewById(R.id.page1);
        mTvPage2 = findViewById(R.id.page2);
        mTvPage1.setOnClickListener(this);
        mTvPage2.setOnClickListener(this);

        mAppBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        // With two pages and a limit of one, each page is a neighbour of the other, so both stay
        // instantiated.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Passes the page index and fractional scroll offset so the indicator line follows
                // the finger between the two tabs.
                mVpIndicater.setSelectPoint(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                mCurrentPos = position;

                changeTabYou(position);

                // The outgoing page is paused before the new one is looked up and resumed, so only
                // one page is active at a time.
                if (mCurrentPage != null)
                    mCurrentPage.onPause();

                // Finds the page by the "tag_<position>" tag the adapter set; if it is not
                // attached yet the result is null and no page is tracked.
                mCurrentPage = (BaseCustomView) mViewPager.findViewWithTag(mVpAdapter.getItemTag(mCurrentPos));
                if (mCurrentPage != null)
                    mCurrentPage.onResume();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Created after mActivity and the tag fields are set, because the adapter reads them when
        // it instantiates pages.
        mVpAdapter = new TagView_VPAdapter(mActivity, this);
        mViewPager.setAdapter(mVpAdapter);

        mVpIndicater = (ViewPagerIndicaterLineView) findViewById(R.id.vpindicater);
        // Two segments, matching the adapter's fixed page count.
        mVpIndicater.setCount(2);
        mVpIndicater.setSelectPoint(0, 0.0F);

        // Marks the first tab selected to match the pager's starting page 0.
        changeTabYou(0);

        setInfoData();
    }

    /**
     * Called by the adapter for the first page it creates, so that page receives lifecycle calls
     * before any page change.
     */
    public void setCurrentView(BaseCustomView view) {
        mCurrentPage = view;
    }

    /**
     * Positions other than 0 and 1 leave the tab selection unchanged.
     */
    private void changeTabYou(int position) {
        if (position == 0) {
            mTvPage1.setSelected(true);
            mTvPage2.setSelected(false);
        } else if (position == 1) {
            mTvPage1.setSelected(false);
            mTvPage2.setSelected(true);
        }
    }

    /**
     * Empty, failed and network-error responses are ignored, leaving the header blank and mTagInfo
     * null, which keeps share and follow inert.
     */
    public void setInfoData() {
        TagModel.getTagInfo(mActivity, mTagId, mTagName, new onDataResponseListener<ResponseBody_TagInfo>() {

            @Override
            public void onBegin() {

            }

            @Override
            public void onDataEmpty() {

            }

            @Override
            public void onDataSucess(ResponseBody_TagInfo data) {
                // Stored first so later share and follow clicks can use its share URL and tag
                // image URL.
                mTagInfo = data;
                GlideCircleTransform transform = new GlideCircleTransform(mActivity);
                // Loads the portrait as a circle, caches the source image on disk and shows the
                // default portrait until it arrives.
                Glide.with(mActivity)
                        .load(data.tagUrl)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .placeholder(R.drawable.ic_defaultportrait)
                        .bitmapTransform(transform).into(mTagPortrait);
                mTvName.setText(data.tagName);
                // The count is followed by a fixed suffix, e.g. imgCount 12 shows "12" and the
                // suffix.
                mTvCount.setText(data.imgCount + "个作品");
                // Only a relation value of 1 counts as followed; any other value shows the
                // unfollowed state.
                boolean isattention = data.userTagRelation == 1;
                changeFollowStateView(isattention);
            }

            @Override
            public void onDataFailed(String error) {

            }

            @Override
            public void onNetError() {

            }
        });
    }

    /**
     * The selected flag doubles as the follow state: onClick reads v.isSelected() to choose
     * between unfollowing and following.
     */
    private void changeFollowStateView(boolean isFollow) {
        if (isFollow) {
            mBtnFollow.setSelected(true);
            mBtnFollow.setText("已关注");
        } else {
            mBtnFollow.setSelected(false);
            mBtnFollow.setText("关注");
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // mPageName comes from the base class; the start and end calls bracket each visible
        // stretch of this screen for page tracking.
        UmengMaiDianManager.onPageStart(mPageName);

        if (mCurrentPage != null) {
            mCurrentPage.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        UmengMaiDianManager.onPageEnd(mPageName);

        if (mCurrentPage != null) {
            mCurrentPage.onPause();
        }
    }

    @Override
    public void onDestory() {
        super.onDestory();

        if (mCurrentPage != null) {
            mCurrentPage.onDestory();
        }
    }

    /**
     * True from onBegin until any completion callback; follow clicks are dropped meanwhile so
     * requests do not overlap.
     */
    private boolean mIsFollowing;

    private void requestFollowTag(boolean isAdd) {
        TagModel.followTag(mActivity, mTagId, isAdd, new onDataResponseListener<ResponseBody_FollowUser>() {
            @Override
            public void onBegin() {
                mIsFollowing = true;
                showLoadingLayout();
            }

            @Override
            public void onDataEmpty() {
                mIsFollowing = false;
                dismissAllPromptLayout();
            }

            @Override
            public void onDataSucess(ResponseBody_FollowUser data) {
                mIsFollowing = false;
                dismissAllPromptLayout();

                // isAdd is the requested direction, so the button takes the requested state once
                // the server reports success.
                changeFollowStateView(isAdd);

                // Lets other views showing this tag update too; if this view's own subscriber
                // receives it, it applies the same state again.
                EventBus.getDefault().post(new EventTagFollowChange(mTagId, isAdd));
            }

            @Override
            public void onDataFailed(String error) {
                mIsFollowing = false;
                dismissAllPromptLayout();

                ToastManager.showShort(mActivity, error);
            }

            @Override
            public void onNetError() {
                mIsFollowing = false;
                dismissAllPromptLayout();
                ToastManager.showNetErrorToast(mActivity);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTagFollowChange(EventTagFollowChange event) {
        boolean isAdd = event.mIsFollowAdd;
        String tagId = event.mTagFollowId;
        // Events for other tags are ignored; a matching one sets the button to the event's state
        // without sending any request.
        if (!tagId.equals(mTagId))
            return;
        changeFollowStateView(isAdd);
    }

    @Override
    public void onClick(View v) {
        // Repeated clicks that CommonUtil.isQuickClick reports as too quick are dropped before any
        // action.
        if (CommonUtil.isQuickClick(v))
            return;

        switch (v.getId()) {
            case R.id.back: {
                if (mActivity != null)
                    mActivity.onBackPressed();
                break;
            }
            case R.id.page1: {
                // The tab selection changes immediately; the pager switch then triggers
                // onPageSelected, which pauses and resumes pages.
                changeTabYou(0);
                mViewPager.setCurrentItem(0);
                break;
            }
            case R.id.page2: {
                changeTabYou(1);
                mViewPager.setCurrentItem(1);
                break;
            }
            case R.id.tagshare: {
                // Sharing needs the loaded tag info for its share URL, image and title.
                if(mTagInfo == null)
                    return;
                new AlertDialogShareUrl(mActivity, mTagInfo.shareUrl, mTagInfo.tagUrl, "我在好看, 分享" + mTagInfo.tagName, "快来看看吧", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
                break;
            }
            case R.id.tv_follow: {
                // Without a login token the user is sent to the login guide and no follow request
                // is made.
                if (TextUtils.isEmpty(HkAccount.getInstance().mToken)) {
                    Intent intent = new Intent(mActivity, LoginGuideActivity.class);
                    mActivity.startActivity(intent);
                    return;
                }
                if (mIsFollowing)
                    return;
                if(mTagInfo == null)
                    return;
                // When already followed, a confirmation dialog is shown and only its confirm
                // button sends the unfollow request; otherwise follow is requested directly.
                if (v.isSelected()) {
                    new AlertDialogCancelFollow(mActivity, mTagName, mTagInfo.tagUrl, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (v.getId() == R.id.tv_confirm) {
                                requestFollowTag(false);
                            }
                        }
                    }).show();
                } else {
                    requestFollowTag(true);
                }

                break;
            }
        }
    }
}
