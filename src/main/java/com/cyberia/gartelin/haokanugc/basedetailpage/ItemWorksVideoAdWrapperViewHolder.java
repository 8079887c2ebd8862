/*
 * Renders one detail-page list item that shows an ad, either as a swipeable image pager or as a
 * video cover, with loading, error and hidden states. renderView reads the bean and ad config from
 * the callback. It hides the item when the ad failed to load and shows only the loading layout
 * while a type-13 placeholder has neither group id nor adWrapper. Otherwise it lets the superclass
 * render, and renderContentViews sizes the media by aspect ratio and styles the call-to-action
 * button. Page changes move the indicator points and a progress label that the shared main-thread
 * handler hides after four seconds, and the ad logo opens a popup that removes the item through
 * the callback.
 */
package com.cyberia.gartelin.haokanugc.basedetailpage;


import unnamed.UserManager;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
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
import com.cyberia.gartelin.haokanugc.adplugins.AdAppUtils;
import com.cyberia.gartelin.haokanugc.adplugins.bean.ResponseBody_AdConfig;
import com.cyberia.gartelin.haokanugc.bigimageflow.OnDoubleClickListener;
import com.cyberia.gartelin.haokanugc.bean.DetailPageBean;
import com.cyberia.gartelin.haokanugc.language.MultiLang;
import com.cyberia.gartelin.haokanugc.maidian.umeng.UmengMaiDianManager;
import com.cyberia.gartelin.manager.BaseVideoPlayerManager;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 领养广告，包含了广告
 */

public class ItemWorksVideoAdWrapperViewHolder extends BaseItem0Video implements ViewPager.OnPageChangeListener {

    /**
     * Group id whose images the pager adapter currently shows; renderContentViews builds a new
     * adapter only when the bean's groupId differs, so re-rendering the same group keeps the pager
     * on its current page.
     */
    public String lastGroupId = "";//第一次点进去作品详情页面，要把传递过来的图片数据被viewpager attach上

    /**
     * Same object as mCallBack, cast in initContentViews; it supplies the bean and the ad config
     * for each position.
     */
    public BaseItemAdWrapperCallback mItemAdWrapperCallback;
    public View works_post_container_root;
    public ViewPager mViewPager;
    public TextView mTvProgress;
    public ViewPagerIndicatePointsView mImgPointsView;
    public TextView mTvAdLogo;
    public TextView mTvAdClick;
    public DetailPageBaseViewItemVpAdapter itemVpAdapter;

    //显示多少秒，没人注意到，就隐藏掉
    public Runnable mTvProgressRunGone = new Runnable() {
        @Override
        public void run() {
            mTvProgress.setVisibility(View.GONE);
        }
    };

    public View mLoadingLayout;

    /**
     * 广告的 content view
     */
    public View mContentLayout;
    /**
     * 点击加载数据的布局
     */
    public View mErrorLayout;

    /**
     * Lets the "img_detail" event fire only on the first page change after a render;
     * renderContentViews resets it in the image branch.
     */
    public boolean mTrackPageScrolled;

    /**
     * Refreshed on every renderView; the reload click searches its content for the ad entries at
     * this position.
     */
    public ResponseBody_AdConfig.AdConfigResult mAdConfigResult;

    public ItemWorksVideoAdWrapperViewHolder(BaseActivity itemView, ViewGroup parent, BaseItemAdWrapperCallback callBack) {
        super(itemView, parent, callBack);
    }


    /**
     * 隐藏整个本地广告布局
     */
    private void hideRootView() {
        // Hides both view_container and the whole itemView, so the item takes no space in the
        // list.
        if (works_post_container_root != null) {
            itemView.findViewById(R.id.view_container).setVisibility(View.GONE);
            itemView.setVisibility(View.GONE);
        }
    }

    /**
     * 更新布局，显示
     */
    private void showRootView() {
        if (works_post_container_root != null) {
            itemView.findViewById(R.id.view_container).setVisibility(View.VISIBLE);
            itemView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initContentViews() {
        super.initContentViews();
        // The cast needs the callback passed to the constructor to be a BaseItemAdWrapperCallback,
        // or it throws ClassCastException.
        mItemAdWrapperCallback = (BaseItemAdWrapperCallback) mCallBack;
        mViewPager = (ViewPager) itemView.findViewById(R.id.viewpager);
        mViewPager.addOnPageChangeListener(this);
        mImgPointsView = (ViewPagerIndicatePointsView) itemView.findViewById(R.id.point_group);
        mTvProgress = (TextView) itemView.findViewById(R.id.tv_progress);
        works_post_container_root = itemView.findViewById(R.id.works_post_container_root);

        mTvAdLogo = (TextView) itemView.findViewById(R.id.img_ad_logo);
        mTvAdClick = (TextView) itemView.findViewById(R.id.tv_ad_click);

        mLoadingLayout = itemView.findViewById(R.id.loading_frame);
        mErrorLayout = itemView.findViewById(R.id.error_layout);


        if (mErrorLayout != null) {
            TextView tvErrorTips = mErrorLayout.findViewById(R.id.tv_error_tips);
            tvErrorTips.setText("Click to reload");
//        需要点击加载动画要可见
            View ivRefresh = mErrorLayout.findViewById(R.id.iv_refresh);
            // Reload shows the loading layout first, so the spinner replaces the error layout
            // while the ad is requested again.
            ivRefresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLoadingLayout();
                    if (mAdConfigResult != null) {


//                        只重新加载与当前位置对应的广告
                        List<ResponseBody_AdConfig.AdInfoDetail> adInfos = mAdConfigResult.getContent();
                        if (adInfos != null && adInfos.size() > 0) {
                            for (int i = 0; i < adInfos.size(); i++) {
                                ResponseBody_AdConfig.AdInfoDetail adInfoDetail = adInfos.get(i);
                                // Ad indexes are 1-based and mPosition is 0-based, so an entry
                                // with index 3 matches position 2; every matching entry is
                                // reloaded with the flag set to true.
                                if (adInfoDetail.getIndex() - 1 == mPosition) {
                                    AdAppUtils.getInstance(mContext).loadAdWrappers(mContext, mAdConfigResult.getPageId(), adInfoDetail, true);
                                }
                            }
                        }
                    }

                }
            });
        }


        // Made visible in renderView once the bean carries an adWrapper.
        mContentLayout = works_post_container_root.findViewById(R.id.contentlayout);
        mTvAdLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogHelper.d("item_hide_popup_window", "showHideAdPopupWindow ");
                showHideAdPopupWindow();
            }
        });

        mTvAdClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClickType();
            }
        });
        // Single taps do nothing; a double tap logs action "83", then requires a login and
        // collects the item.
        mViewPager.setOnTouchListener(new OnDoubleClickListener(mContext, new OnDoubleClickListener.MyClickCallBack() {
            @Override
            public void oneClick() {

            }

            @Override
            public void doubleClick() {
                new EventTrackLogBuilder()
                        .viewId(String.valueOf(mCallBack.getAliyunViewId()))
                        .groupId(mBean.groupId).tagId(mBean.tagId)
                        .imgCount(mBean.childs.size())
                        .targetUserId(mBean.authorId)
                        .workType(mBean.getWorkType())
                        .action("83").sendLog();
                // An empty token means no logged-in user: a runnable that calls onClick with
                // mViewPager is stored in App.sLoginPendingRunnable, the login guide opens, and
                // the method returns before collecting or animating.
                if (TextUtils.isEmpty(UserManager.getInstance().token)) {
                    App.sLoginPendingRunnable = new Runnable() {
                        public void run() {
//                            保证登录成功后，点击还能点赞
                            onClick(mViewPager);
                        }
                    };
                    Intent intent = new Intent(mContext, LoginGuideActivity.class);
                    mContext.startActivity(intent);
                    return;
                }

                // Collects only when isCollect is "0", so a double tap never un-collects; the
                // double-click animation plays either way.
                if ("0".equals(mBean.isCollect)) {
                    collect(mIvCollect);
                }

                LogHelper.d("doubleclick", "image:");
                mIvDoubleClickView.setVisibility(View.VISIBLE);
                MyAnimationUtil.doubleClickBigSmallAnimation(mIvDoubleClickView);
            }
        }));

    }

    /**
     * 处理广告的不同跳转参数的结果（带上adid的去请求即可）
     */
    private void handleClickType() {
        if (mBean == null) {
            return;
        }

        // Third-party click links are fired first when the list is non-empty; handleClick then
        // runs with view id, position, ad id, type 2 and the bean's link type, link and scheme.
        if (mBean.getClickLinks() != null && mBean.getClickLinks().size() > 0) {
            LogHelper.d("requestAdThirdUrl", "requestAdThirdUrl：" + mBean.getClickLinks().toString());
            AdAppUtils.getInstance(mContext);
            AdAppUtils.handleThirdRequestUrl(mBean.getClickLinks());
        }

        AdAppUtils.handleClick(mContext, String.valueOf(mViewId), mPosition, mBean.getAdvId(), 2, mBean.getLinkType(), mBean.getAdvLink(), mBean.getAdvLinkScheme());

    }

    /**
     * 执行了才显示弹框信息，看看是否要隐藏广告这个
     */
    private void showHideAdPopupWindow() {

        LogHelper.d("item_hide_popup_window", "showHideAdPopupWindow 点击隐藏广告");
        final View view = LayoutInflater.from(mContext).inflate(R.layout.layout_popup_window_hide_ads, null);
        final TextView hideAdView = view.findViewById(R.id.tv_hide_ad);
        hideAdView.setText(MultiLang.getString("hideAd", R.string.hideAd));
        // Focusable is true, so a tap outside the popup dismisses it; the touch interceptor
        // returns false, leaving events to normal handling.
        final PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setTouchable(true);
        window.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
                //                    这里如果返回true的话，touch事件将被拦截
                //                    点击外面的区域不会让它消失
            }
        });

        int[] location = new int[2];
        mIvMore.getLocationInWindow(location);  //获取当前控件在窗口中的位置
        // Anchored below the ad logo and shifted 75 dp to the left.
        window.showAsDropDown(mTvAdLogo, -DisplayUtil.dip2px(mContext, 75), 0);

        //设置背景半透明
        final WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = 0.4f;
        mContext.getWindow().setAttributes(lp);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                lp.alpha = 1f;
                mContext.getWindow().setAttributes(lp);
            }
        });

        // Hiding logs action "3" only when the bean has an adWrapper, with location as the 1-based
        // position, then asks the callback to clear this bean and closes the popup.
        hideAdView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBean != null && mBean.adWrapper != null) {
                    new EventTrackLogBuilder()
                            .action("3")
                            .gaid(App.sGaid).adId(mBean.getAdvId()).viewId(String.valueOf(mViewId))
                            .adType(2).location(mPosition + 1)
                            .sendAdLog();

                }
                if (mCallBack != null) {
                    mCallBack.onItemClear(mBean);
                }
                window.dismiss();
            }
        });

    }


    /**
     * Hides the label at once, but leaves any pending mTvProgressRunGone posted.
     */
    public void hideTvProgress() {
        mTvProgress.setVisibility(View.GONE);
    }

    /**
     * 显示加载的圆圈和头像布局
     */
    private void showLoadingLayout() {
        // Also hides the error layout, so loading and error never show together.
        mLoadingLayout.setVisibility(View.VISIBLE);
        if (mErrorLayout.getVisibility() == View.VISIBLE) {
            mErrorLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 点击隐藏加载圈和头像加载布局
     */
    private void hideLoadingLayout() {
        mLoadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void renderContentViews() {
        // An empty videoUrl selects the image pager; otherwise the video cover is shown.
        showRootView();
        if (TextUtils.isEmpty(mBean.videoUrl)) {
            itemView.findViewById(R.id.videolayout).setVisibility(View.GONE);
            itemView.findViewById(R.id.viewpager).setVisibility(View.VISIBLE);

            mTrackPageScrolled = false;
            // Height is screen width times height/width, capped at 1.333; with a screen width of
            // 1080, a 1000x1200 image gives 1.2 and 1296 px, while 1000x2000 gives 2.0, capped to
            // 1439 px. A zero width or height keeps a square of screen width.
            int height = App.sScreenW;
            int ratio_width = mBean.width;
            int ratio_height = mBean.height;

            if (ratio_width == 0 || ratio_height == 0) {
                height = App.sScreenW;
            } else {
//                按宽高比计算高度，比例上限 1.333
                float rationPlus = 1.333f;
                float ratio = ratio_height * 1.0f / ratio_width;
                ratio = ratio > rationPlus ? rationPlus : ratio;
                height = (int) (ratio * App.sScreenW);
            }

            ViewGroup.LayoutParams layoutParams = mViewPager.getLayoutParams();
            // The cast needs the pager's parent to be a FrameLayout; otherwise it throws
            // ClassCastException.
            FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) layoutParams;
            frameLayoutParams.height = height;
            mViewPager.setLayoutParams(frameLayoutParams);

            // A new adapter is built only for a new group with at least one image, and lastGroupId
            // is updated only then, so an empty group is retried on the next render.
            if (!lastGroupId.equals(mBean.groupId)) {
                if (mBean.childs != null) {
                    if (mBean.childs != null && mBean.childs.size() > 0) {
                        itemVpAdapter = new DetailPageBaseViewItemVpAdapter(mContext, mBean.childs, this);
                        mViewPager.setAdapter(itemVpAdapter);
                        lastGroupId = mBean.groupId;
                    }
                }
            }

            // With fewer than two images, the indicator and the label are hidden; otherwise the
            // first point is selected and the label shows page 1 of n for four seconds.
            if (mBean.childs.size() < 2) {
                mImgPointsView.setVisibility(View.GONE);
                mTvProgress.setVisibility(View.GONE);
            } else {
                mImgPointsView.setVisibility(View.VISIBLE);
                mImgPointsView.setPoints(mBean.childs.size(), DisplayUtil.dip2px(mContext, 4), DisplayUtil.dip2px(mContext, 2), 0);
                mImgPointsView.setSelectPoint(0);
                // Removing the earlier post first keeps an older timer from hiding the fresh label
                // early.
                App.sMainHanlder.removeCallbacks(mTvProgressRunGone);
                mTvProgress.setVisibility(View.VISIBLE);
                mTvProgress.setText(MultiLang.getStubText("tvProgress", R.string.tvProgress, String.valueOf(1), String.valueOf(mBean.childs.size())));
                App.sMainHanlder.postDelayed(mTvProgressRunGone, 4000);
            }
        } else {
            itemView.findViewById(R.id.videolayout).setVisibility(View.VISIBLE);
            itemView.findViewById(R.id.viewpager).setVisibility(View.GONE);

            int height = App.sScreenW;
            int ratio_width = mBean.width;
            int ratio_height = mBean.height;

            if (ratio_width == 0 || ratio_height == 0) {
                height = App.sScreenW;
            } else {
//                按宽高比计算高度，比例上限 1.333
                float rationPlus = 1.333f;
                float ratio = ratio_height * 1.0f / ratio_width;
                ratio = ratio > rationPlus ? rationPlus : ratio;
                height = (int) (ratio * App.sScreenW);
            }

            ViewGroup.LayoutParams layoutParams = mVideoLayout.getLayoutParams();
            FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) layoutParams;
            frameLayoutParams.height = height;
            mVideoLayout.setLayoutParams(frameLayoutParams);

            // The cover loads the full url with smallUrl as its thumbnail, both cached as data on
            // disk; voice and time views are hidden, and the voice image is off for a muted bean
            // and otherwise follows the global BaseVideoPlayerManager.sVoiceOn.
            mTvVideoTime.setText("");
            Glide.with(mContext)
                    .load(mBean.url).thumbnail(Glide.with(mContext).load(mBean.smallUrl).diskCacheStrategy(DiskCacheStrategy.DATA))
                    .dontAnimate().placeholder(R.color.glide_placeholder)
                    .error(R.color.glide_placeholder).diskCacheStrategy(DiskCacheStrategy.DATA).into(mIvCoverImageView);
            mIvCoverImageView.setVisibility(View.VISIBLE);
            mIvVoice.setVisibility(View.GONE);
            mTvVideoTime.setVisibility(View.GONE);
            showVideoLoadingViewWithAnim(false);
            if (mBean.isMute) {
                setIvVoiceImage(false);
            } else {
                setIvVoiceImage(BaseVideoPlayerManager.sVoiceOn);
            }
        }
        mTvAdLogo.setVisibility(View.VISIBLE);

        // The button shows only when it has text; a color that fails isMatchColors leaves the
        // button's current color unchanged.
        if (!TextUtils.isEmpty(mBean.getAdvBtnText())) {
            mTvAdClick.setVisibility(View.VISIBLE);
            if (isMatchColors(mBean.getAdvBtnColor())) {
                mTvAdClick.setBackgroundColor(Color.parseColor(mBean.getAdvBtnColor()));
            }
            if (isMatchColors(mBean.getAdvBtnTextColor())) {
                mTvAdClick.setTextColor(Color.parseColor(mBean.getAdvBtnTextColor()));
            }
            mTvAdClick.setText(mBean.getAdvBtnText());
        } else {
            mTvAdClick.setVisibility(View.GONE);
        }


    }

    /**
     * 用正则表达式校验颜色字符串
     */
    private boolean isMatchColors(String color) {
        if (color == null) {
            return false;
        }
        //整个字符串精确匹配
        String regex = "^#([0-9a-fA-F]{6}|[0-9a-fA-F]{3})$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(color);
        return matcher.matches();
    }

    @Override
    public void renderView(int position) {
        mBean = mItemAdWrapperCallback.getItemBean(position);
        mAdConfigResult = mItemAdWrapperCallback.getItemAdConfigResult();
        // A failed ad hides the whole item and skips all other rendering.
        if (mBean.isLoadAdFailed()) {//广告加载失败
            hideRootView();
        } else {


            // A type-13 bean with no adWrapper and no group id is still loading: media and
            // description are hidden, the ad logo stays, and the method returns before the
            // superclass renders.
            if (mBean != null && mBean.type == 13 && mBean.adWrapper == null && TextUtils.isEmpty(mBean.groupId)) {
//                groupid是空时，adwrapper是空，type=13，说明广告还在加载中，只展示转圈圈加载。
                if (mViewPager != null) {
                    mViewPager.setVisibility(View.GONE);
                }
                if (mVideoLayout != null) {
                    mVideoLayout.setVisibility(View.GONE);
                }
                if (mDescRelative != null) {
                    mDescRelative.setVisibility(View.GONE);
                }
                if (mTvAdLogo != null) {
                    mTvAdLogo.setVisibility(View.VISIBLE);
                }
                showLoadingLayout();
                return;
            }

            // The bean and config are read again after the superclass renders.
            super.renderView(position);
            mBean = mItemAdWrapperCallback.getItemBean(position);

            mAdConfigResult = mItemAdWrapperCallback.getItemAdConfigResult();
            // Once adWrapper exists, the loading and error layouts are hidden and the content and
            // root are shown; without it, the loading layout stays.
            if (mBean.adWrapper != null) {//广告数据不为空，也要能展示出来
                hideLoadingLayout();
                hideErrorLayout();
                mContentLayout.setVisibility(View.VISIBLE);
                showRootView();
            } else {
                //展示loading加载
                showLoadingLayout();
            }
        }
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        mImgPointsView.setSelectPoint(position);
        App.sMainHanlder.removeCallbacks(mTvProgressRunGone);
        mTvProgress.setVisibility(View.VISIBLE);
        // The position is 0-based, so selecting the third page shows 3 of n.
        mTvProgress.setText(MultiLang.getStubText("tvProgress", R.string.tvProgress, String.valueOf(position + 1), String.valueOf(mBean.childs.size())));
        App.sMainHanlder.postDelayed(mTvProgressRunGone, 4000);
        // Only the first page change after renderContentViews sends the Umeng event.
        if (!mTrackPageScrolled) {
            mTrackPageScrolled = true;
            UmengMaiDianManager.onEvent(mContext, "img_detail");
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * 展开错误布局
     */
    public void showErrorLayout() {
        // Hides the loading layout and the whole item through hideRootView.
        hideLoadingLayout();
        hideRootView();
        if (mLoadingLayout.getVisibility() == View.VISIBLE) {
            mLoadingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 隐藏错误布局
     */
    public void hideErrorLayout() {
        // renderView calls this once ad data is present.
        mErrorLayout.setVisibility(View.GONE);
    }

}
