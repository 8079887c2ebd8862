/*
 * Displays one AdMob native ad slot in a detail-page RecyclerView, switching the item between
 * loading, collapsed and shown states from the DetailPageBean and ad config that ItemCallBack
 * returns for its position. renderView stores the bean, config and position, then collapses the
 * slot when the bean reports a failed load, shows the loading frame while no AdWrapper is
 * attached, and shows the ad container only for ADMOB wrappers. The error layout's refresh icon
 * asks AdAppUtils to reload ads for the config entry whose 1-based index matches the stored
 * position. Tapping the ad logo opens a popup that dims the window; its hide option logs an event
 * and hands the bean to ItemCallBack.onItemClear.
 */
package com.cyberia.gartelin.haokanugc.basedetailpage;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyberia.gartelin.App;
import com.cyberia.gartelin.R;
import com.cyberia.gartelin.eventtracking.EventTrackLogBuilder;
import com.cyberia.gartelin.foundation.base.BaseActivity;
import com.cyberia.gartelin.foundation.glide.GlideCircleTransform;
import com.cyberia.gartelin.foundation.headerfooterrecyview.DefaultHFRecyclerAdapter;
import com.cyberia.gartelin.foundation.logsys.LogHelper;
import com.cyberia.gartelin.foundation.util.DisplayUtil;
import com.cyberia.gartelin.haokanugc.adplugins.AdAppUtils;
import com.cyberia.gartelin.haokanugc.adplugins.AdType;
import com.cyberia.gartelin.haokanugc.adplugins.AdWrapper;
import com.cyberia.gartelin.haokanugc.adplugins.bean.ResponseBody_AdConfig;
import com.cyberia.gartelin.haokanugc.bean.DetailPageBean;
import com.cyberia.gartelin.haokanugc.language.MultiLang;

import java.util.List;

import androidx.annotation.NonNull;

public class ItemAdmobAdWrapperViewHolder extends DefaultHFRecyclerAdapter.DefaultViewHolder {
    /**
     * Used only as the viewId of the hide-ad tracking log; String.valueOf turns a null Integer
     * into "null".
     */
    public Integer mViewId;
    public BaseActivity mContext;
    public View mLoadingLayout;
    public View mErrorLayout;
    public DetailPageBean mDetailPageBean;
    public View mAdRootContainer;
    public View mTvAdLogoContainer;
    public GlideCircleTransform mBorderTransform;
    public ImageView mAdmobHeader;
    public TextView mAdmobTitle;
    public TextView mAdmobButton;
    public TextView mAdmobTvBody;
    public ImageView mAdmobMainImage;
    /**
     * Adapter position from the latest renderView; the reload matches it against a config index
     * minus one, and the tracking log sends it plus one.
     */
    public int mPosition;
    /**
     * Replaced on every renderView; while it is null the refresh icon only shows the loading
     * frame.
     */
    public ResponseBody_AdConfig.AdConfigResult mAdConfigResult;
    public ItemCallBack mItemCallBack;

    /**
     * getItemBean and getItemAdConfigResult feed renderView, onItemClear receives the bean when
     * the user hides the ad, and onCreate is called once from the constructor.
     */
    public interface ItemCallBack {
        @NonNull
        DetailPageBean getItemBean(int position);

        ResponseBody_AdConfig.AdConfigResult getItemAdConfigResult();

        void onItemClear(DetailPageBean detailPageBean);

        void updateAdWrapper(int itemPosition, AdWrapper adWrapper);

        void onCreate(ItemAdmobAdWrapperViewHolder itemAdmobAdWrapperViewHolder);
    }

    public TextView mTvAdLogo;

    /**
     * The error layout is used without a null check, so the item layout must contain error_layout
     * with tv_error_tips and iv_refresh, and itemCallBack must be non-null because onCreate is
     * called on it here.
     */
    public ItemAdmobAdWrapperViewHolder(BaseActivity context, Integer viewId, View itemView, ItemCallBack itemCallBack) {
        super(itemView);
        this.mContext = context;
        this.mItemCallBack = itemCallBack;
        this.mViewId = viewId;
        mLoadingLayout = itemView.findViewById(R.id.loading_frame);
        mErrorLayout = itemView.findViewById(R.id.error_layout);
        mAdRootContainer = itemView.findViewById(R.id.ad_container_root);
        mTvAdLogoContainer = itemView.findViewById(R.id.tv_ad_logo_container);
        mAdmobHeader = itemView.findViewById(R.id.native_ad_header);
        String hint = "Click to reload";
        TextView tvMsg = mErrorLayout.findViewById(R.id.tv_error_tips);
        tvMsg.setText(hint);
        // Entries are scanned without a break, so every entry whose index matches triggers its own
        // load; for example, position 2 matches an entry with index 3.
        mErrorLayout.findViewById(R.id.iv_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLoadingLayout();
                // 重新加载当前位置对应的广告
                if (mAdConfigResult != null) {
                    List<ResponseBody_AdConfig.AdInfoDetail> contents = mAdConfigResult.getContent();
                    if (contents != null && contents.size() > 0) {
                        for (int i = 0; i < contents.size(); i++) {
                            ResponseBody_AdConfig.AdInfoDetail infoDetail = contents.get(i);
                            if ((infoDetail.getIndex() - 1) == mPosition) {
                                AdAppUtils.getInstance(mContext).loadAdWrappers(mContext, mAdConfigResult.getPageId(), infoDetail,true);
                            }
                        }
                    }
                }
            }
        });

        // onCreate runs before mBorderTransform and mTvAdLogo are assigned, so the callback sees
        // both as null at this point.
        mItemCallBack.onCreate(this);
        mBorderTransform = new GlideCircleTransform(mContext);
        mTvAdLogo = itemView.findViewById(R.id.tv_ad_logo);
        mTvAdLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHideAdPopupWindow();
            }
        });

    }

    /**
     * Assumes mErrorLayout is non-null, which the constructor already requires, and hides it only
     * if it is currently visible.
     */
    private void showLoadingLayout() {
        if (mLoadingLayout != null) {
            mLoadingLayout.setVisibility(View.VISIBLE);
        }
        if (mErrorLayout.getVisibility() == View.VISIBLE) {
            mErrorLayout.setVisibility(View.GONE);
        }
    }

    public void hideErrorLayout() {
        if (mErrorLayout != null) {
            mErrorLayout.setVisibility(View.GONE);
        }
    }


    /**
     * The bean, config and position are stored before the null check, so even a null bean leaves
     * the reload and the tracking log pointing at this position.
     */
    public void renderView(int position) {
        super.renderView(position);
        mDetailPageBean = mItemCallBack.getItemBean(position);
        mAdConfigResult = mItemCallBack.getItemAdConfigResult();
        mPosition = position;
        if (mDetailPageBean == null) {
            return;
        }
        if (mDetailPageBean.isLoadAdFailed()) {
            hindAdRootView();
        } else {
            // Stays in the loading state until a render finds an adWrapper on the bean.
            if (mDetailPageBean == null || mDetailPageBean.adWrapper == null) {
                showLoadingLayout();
            } else {
                hideLoadingLayout();
                hideErrorLayout();
                renderAdView(mDetailPageBean.adWrapper);
            }
        }
    }

    /**
     * Everything is hidden first, so a wrapper of any type other than ADMOB leaves the slot fully
     * collapsed; only ADMOB shows the root, the logo container and the logo again.
     */
    private void renderAdView(AdWrapper adWrapper) {
        hindAdRootView();
        if (adWrapper == null) {
            return;
        }
        if (adWrapper.getAdType() == AdType.ADMOB) {
            showAdRootView();
            mTvAdLogo.setVisibility(View.VISIBLE);
        }
    }


    private void hideLoadingLayout() {
        if (mLoadingLayout != null) {
            mLoadingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the ad root, loading frame, error layout and logo container together, which collapses
     * the whole item.
     */
    private void hindAdRootView() {
        if (mAdRootContainer != null) {
            mAdRootContainer.setVisibility(View.GONE);
        }
        if (mLoadingLayout != null) {
            mLoadingLayout.setVisibility(View.GONE);
        }
        if (mErrorLayout != null) {
            mErrorLayout.setVisibility(View.GONE);
        }
        if (mTvAdLogoContainer != null) {
            mTvAdLogoContainer.setVisibility(View.GONE);
        }
    }

    private void showAdRootView() {
        if (mAdRootContainer != null) {
            mAdRootContainer.setVisibility(View.VISIBLE);
        }
        if (mTvAdLogoContainer != null) {
            mTvAdLogoContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Collapses the slot through hindAdRootView, which also hides the error layout, so the refresh
     * icon is not left on screen.
     */
    public void showErrorLayout() {
        hindAdRootView();
    }

    /**
     * 展示隐藏广告的弹窗
     */
    private void showHideAdPopupWindow() {
        // The popup is focusable, which is the last constructor argument, and is anchored below
        // the ad logo with an 18 dp leftward offset taken from the negative x value.
        LogHelper.d("item_hide_popup_window", "showHideAdPopupWindow 点击隐藏广告");
        View popupWindowView = LayoutInflater.from(mContext).inflate(R.layout.layout_popup_window_hide_ads, null);
        TextView tvHideAd = popupWindowView.findViewById(R.id.tv_hide_ad);
        tvHideAd.setText(MultiLang.getString("hideAd", R.string.hideAd));
        // 创建一个PopupWindow
        // 参数1：contentView 指定PopupWindow的内容
        // 参数2：width 指定PopupWindow的宽度
        // 参数3：height 指定PopupWindow的高度
        final PopupWindow popupWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无效
            }
        });
        // The window coordinates are only logged and do not affect where the popup is placed.
        int[] location = new int[2];
        mTvAdLogo.getLocationInWindow(location); //获取在当前窗口内的绝对坐标，包含状态栏
        LogHelper.d("item_hide_popup_window", "位置:" + location[0] + "," + location[1]);
        popupWindow.showAsDropDown(mTvAdLogo, -DisplayUtil.dip2px(mContext, 18), 0);
        // PopupView弹出时屏幕呈现半透明状态
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        // Dims the whole activity window; the dismiss listener resets the same params object to 1,
        // so every way of closing the popup restores full opacity.
        lp.alpha = 0.4f; // 0.0-1.0
        mContext.getWindow().setAttributes(lp);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                lp.alpha = 1f;
                mContext.getWindow().setAttributes(lp);
            }
        });

        tvHideAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is sent only when an ad is attached; with adType 3 and a 1-based
                // location, position 0 is logged as location 1.
                if (mDetailPageBean != null && mDetailPageBean.adWrapper != null) {
                    new EventTrackLogBuilder()
                            .action("3")
                            .gaid(App.sGaid)
                            .viewId(String.valueOf(mViewId))
                            .adType(3)
                            .location(mPosition + 1)
                            .sendAdLog();
                }
                // Passes the bean from the latest render, which is null if renderView has not run
                // yet, before the popup closes.
                if (mItemCallBack != null) {
                    mItemCallBack.onItemClear(mDetailPageBean);
                }
                popupWindow.dismiss();
            }
        });
    }


}
