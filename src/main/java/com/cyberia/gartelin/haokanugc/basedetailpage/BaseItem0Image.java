/*
 * Shows a multi-image detail item as a ViewPager of the bean's child images, with a dot indicator,
 * a temporary "n of total" progress label and double-tap to collect. renderContentViews sizes the
 * pager from the bean's aspect ratio and builds a new adapter only when the group id changes.
 * onPageSelected keeps the dots and label in step and hides the label after four seconds through a
 * shared runnable on the main handler. Clicks on the story/wallpaper and big-flow views set a
 * preference flag and then pass the position and bean to the callback.
 */
package com.cyberia.gartelin.haokanugc.basedetailpage;


import unnamed.UserManager;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.gartelin.part.login.LoginGuideActivity;
import com.cyberia.gartelin.App;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.eventtracking.EventTrackLogBuilder;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.foundation.customview.ViewPagerIndicatePointsView;
import com.cyberia.gartelin.foundation.logsys.LogHelper;
import com.cyberia.gartelin.foundation.util.DisplayUtil;
import com.cyberia.gartelin.foundation.util.MyAnimationUtil;
import com.cyberia.gartelin.haokanugc.account.HkAccount;
import com.cyberia.gartelin.haokanugc.bigimageflow.OnDoubleClickListener;
import com.cyberia.gartelin.haokanugc.bean.DetailPageBean;
import com.cyberia.gartelin.haokanugc.language.MultiLang;
import com.cyberia.gartelin.haokanugc.maidian.umeng.UmengMaiDianManager;

import unnamed.SpHelper;

public class BaseItem0Image extends BaseItem0 implements ViewPager.OnPageChangeListener {

    public FrameLayout contentLayout;
    public ViewPager mViewPager;
    public ImageView mIvCollect;
    public ImageView mIvDoubleClickView;
    public ViewPagerIndicatePointsView mImgPointsView;
    public TextView mTvProgress;
    public DetailPageBaseViewItemVpAdapter itemVpAdapter;
    /**
     * Set on the first page selection after each render, so the "img_detail" event is sent at most
     * once per bound item; renderContentViews clears it.
     */
    public boolean mTrackPageScrolled; //一次确定
    /**
     * Group id of the bean whose adapter is installed. It starts empty, so the first bean with a
     * non-empty group id and at least one child gets an adapter.
     */
    public String lastGroupId = "";

    public BaseItem0Image(BaseActivity mContext, ViewGroup container, BaseItem0CallBack baseItem0CallBack) {
        super(mContext, container, baseItem0CallBack);
        init();
    }

    private void init() {
        ll_stroy_or_wp.setOnClickListener(clickListener);
        ll_stroy_or_wp_rtl.setOnClickListener(clickListener);
        ll_goto_bigflow.setOnClickListener(clickListener);
        rl_goto_bigflow.setOnClickListener(clickListener);
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (mCallBack != null) {
                // The flag is written before the callback runs, so whatever the callback opens can
                // already read it as set.
                SpHelper.getPrefs(mContext).edit().putBoolean("From_StoryFlowActivity", true).apply();
                mCallBack.onStoryClick(mPosition, mBean);
            }
        }
    };

    public void hideTvProgress(){
        mTvProgress.setVisibility(View.GONE);
    }

    @Override
    public void initContentViews() {
        itemView.findViewById(R.id.videolayout).setVisibility(View.GONE);
        mViewPager = itemView.findViewById(R.id.viewpager);
        mViewPager.addOnPageChangeListener(this);
        mImgPointsView = (ViewPagerIndicatePointsView) itemView.findViewById(R.id.point_group);
        mTvProgress = itemView.findViewById(R.id.tv_progress);
        contentLayout = itemView.findViewById(R.id.contentlayout);
        mIvDoubleClickView = (ImageView) itemView.findViewById(R.id.iv_double_click);
        mIvCollect = itemView.findViewById(R.id.collect);
        // The touch listener tells single taps from double taps; a single tap does nothing here.
        mViewPager.setOnTouchListener(new OnDoubleClickListener(mContext, new OnDoubleClickListener.MyClickCallBack() {
            @Override
            public void oneClick() {

            }

            @Override
            public void doubleClick() {
                // The double tap is logged with action "83" before the login check, so it is
                // recorded even for a user who is not logged in.
                new EventTrackLogBuilder()
                        .viewId(mCallBack.getAliyunViewId() + "")
                        .groupId(mBean.groupId)
                        .tagId(mBean.tagId)
                        .imgCount(mBean.childs.size())
                        .targetUserId(mBean.authorId)
                        .workType(mBean.getWorkType())
                        .action("83")
                        .sendLog();
                // An empty token means no login. A runnable that calls onClick with the pager is
                // parked in App.sLoginPendingRunnable, the login screen is started, and the
                // collect and animation steps are skipped.
                if(TextUtils.isEmpty(UserManager.getInstance().token)){
                    App.sLoginPendingRunnable = new Runnable() {
                        @Override
                        public void run() {
                            onClick(mViewPager);
                        }
                    };
                    Intent intent = new Intent(mContext, LoginGuideActivity.class);
                    mContext.startActivity(intent);
                    return;
                }
                // Collects only when isCollect is "0", so a double tap never uncollects an item,
                // though the animation still plays.
                if ("0".equals(mBean.isCollect)) {
                    collect(mIvCollect);
                }

                LogHelper.d("doubleclick", "image:");
                mIvDoubleClickView.setVisibility(View.VISIBLE);
                MyAnimationUtil.doubleClickBigSmallAnimation(mIvDoubleClickView);
            }
        }));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Shared delayed hide for the progress label. Each caller removes it before posting again, so
     * only the newest four-second timer is pending.
     */
    public Runnable mTvProgressRunGone = new Runnable() {
        @Override
        public void run() {
            mTvProgress.setVisibility(View.GONE);
        }
    };

    @Override
    public void onPageSelected(int position) {
        mImgPointsView.setSelectPoint(position);
        // Cancelling first restarts the countdown, so the label stays up for four seconds after
        // the last swipe, not the first.
        App.sMainHanlder.removeCallbacks(mTvProgressRunGone);
        mTvProgress.setVisibility(View.VISIBLE);
        // Positions start at 0, so index 2 of 5 children shows as 3 of 5.
        mTvProgress.setText(MultiLang.getStubText("tvProgress", R.string.tvProgress, String.valueOf(position + 1), String.valueOf(mBean.childs.size())));
        App.sMainHanlder.postDelayed(mTvProgressRunGone, 4000);

        if(!mTrackPageScrolled){
            mTrackPageScrolled = true;
            UmengMaiDianManager.onEvent(mContext, "img_detail");
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void renderContentViews() {
        // Cleared on every bind so the first swipe on newly bound content sends the event again.
        mTrackPageScrolled = false;
        // A bean with zero width or height gets a square pager as tall as the screen is wide.
        int videoHeight = App.sScreenW;
        if (mBean.width != 0 && mBean.height != 0) {
            // Height-to-width ratio, capped at 1.333. For example, 1080 by 1920 gives 1.78, which
            // is capped to 1.333, so a 1080 px wide screen gets a 1439 px tall pager.
            float height = (float) mBean.height / mBean.width;
            if (height > 1.333f) {
                height = 1.333f;
            }
            videoHeight = (int) (App.sScreenW * height);
        }

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mViewPager.getLayoutParams();
        layoutParams.height = videoHeight;
        mViewPager.setLayoutParams(layoutParams);
        // The adapter is rebuilt only when the group changes, so rendering the same bean again
        // keeps the pages and the current position. A bean with no children leaves the old adapter
        // and lastGroupId in place.
        if (null != lastGroupId && !lastGroupId.equals(mBean.groupId)) {
            if (mBean.childs != null && mBean.childs.size() > 0) {
                itemVpAdapter = new DetailPageBaseViewItemVpAdapter(mContext, mBean.childs, this);
                mViewPager.setAdapter(itemVpAdapter);
                lastGroupId = mBean.groupId;
            }
        }
        // With fewer than two images, both the dots and the label are hidden.
        if (mBean.childs == null || mBean.childs.size() < 2) {
            mImgPointsView.setVisibility(View.GONE);
            mTvProgress.setVisibility(View.GONE);
        } else {
            mImgPointsView.setVisibility(View.VISIBLE);
            mImgPointsView.setPoints(mBean.childs.size(), DisplayUtil.dip2px(mContext, 4), DisplayUtil.dip2px(mContext, 2), 0);
            // Reads getCurrentItem so that a position kept on a reused pager is reflected in the
            // dots and the label.
            mImgPointsView.setSelectPoint(mViewPager.getCurrentItem());

            App.sMainHanlder.removeCallbacks(mTvProgressRunGone);
            mTvProgress.setVisibility(View.VISIBLE);
            mTvProgress.setText(MultiLang.getStubText("tvProgress", R.string.tvProgress, String.valueOf(mViewPager.getCurrentItem() + 1), String.valueOf(mBean.childs.size())));
            App.sMainHanlder.postDelayed(mTvProgressRunGone, 4000);
        }

    }

}
