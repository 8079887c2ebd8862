/*
 * Displays one Facebook native ad slot in a detail-page RecyclerView, switching the item between
 * loading, collapsed and shown states from the DetailPageBean and ad config that ItemCallBack
 * returns for its position. renderView collapses the slot when the bean reports a failed load,
 * shows the loading frame while no AdWrapper is attached, and for FACEBOOK wrappers shows the ad
 * container and clears the ad-choices container. Tapping the ad logo opens a popup that dims the
 * window; its hide option logs an event and hands the bean to ItemCallBack.onItemClear.
 */
package com.cyberia.gartelin.haokanugc.basedetailpage;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.cyberia.gartelin.haokanugc.adplugins.AdType;
import com.cyberia.gartelin.haokanugc.adplugins.AdWrapper;
import com.cyberia.gartelin.haokanugc.adplugins.bean.ResponseBody_AdConfig;
import com.cyberia.gartelin.haokanugc.bean.DetailPageBean;
import com.cyberia.gartelin.haokanugc.language.MultiLang;

import java.util.ArrayList;
import java.util.List;

import androidx.annotation.NonNull;

public class ItemFacebookAdWrapperViewHolder extends DefaultHFRecyclerAdapter.DefaultViewHolder {
    /**
     * Used only as the viewId of the hide-ad tracking log, converted with String.valueOf.
     */
    public Integer mViewId;
    public BaseActivity mContext;
    public View mLoadingLayout;
    public View mErrorLayout;
    public DetailPageBean mDetailPageBean;
    public View mAdRootContainer;
    public View mTvAdLogoContainer;
    public GlideCircleTransform mBorderTransform;
    /**
     * No code in this class assigns it; because the field is public it stays 0 unless set from
     * outside, and the hide log sends it plus one.
     */
    public int mPosition;
    public ResponseBody_AdConfig.AdConfigResult mAdConfigResult;
    public ItemCallBack mItemCallBack;

    /**
     * getItemBean and getItemAdConfigResult feed renderView and onItemClear receives the bean on
     * hide; the constructor does not call onCreate.
     */
    public interface ItemCallBack {
        @NonNull
        DetailPageBean getItemBean(int position);

        ResponseBody_AdConfig.AdConfigResult getItemAdConfigResult();

        void onItemClear(DetailPageBean detailPageBean);

        void updateAdWrapper(int itemPosition, AdWrapper adWrapper);

        void onCreate(ItemFacebookAdWrapperViewHolder facebookAdWrapperViewHolder);
    }

    public TextView mTvAdLogo;
    public View mAdView;
    public ImageView mheader;
    public TextView mTvTitle;
    public TextView mButton;
    public TextView mTvBody;

    /**
     * mAdView is the item view itself, and the title, call-to-action, body and header views found
     * here become the clickable list built for FACEBOOK ads; the loading and error frames use
     * their own Facebook-specific ids.
     */
    public ItemFacebookAdWrapperViewHolder(BaseActivity context, Integer mViewId, View itemView, ItemCallBack itemCallBack) {
        super(itemView);
        mContext = context;
        this.mViewId = mViewId;
        mItemCallBack = itemCallBack;
        mAdView = itemView;
        mheader = mAdView.findViewById(R.id.native_ad_header);
        mTvTitle = mAdView.findViewById(R.id.native_ad_title);
        mButton = mAdView.findViewById(R.id.native_ad_call_to_action);
        mTvBody = mAdView.findViewById(R.id.native_ad_body);
        mBorderTransform = new GlideCircleTransform(mContext);
        mTvAdLogo = itemView.findViewById(R.id.tv_ad_logo);
        // The layout must contain tv_ad_logo, because the listener is attached without a null
        // check.
        mTvAdLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHideAdPopupWindow();
            }
        });
        if (mAdView != null) {
            mLoadingLayout = mAdView.findViewById(R.id.loading_frame_facebook);
            mErrorLayout = mAdView.findViewById(R.id.error_layout_facebook);
        }
        mAdRootContainer = itemView.findViewById(R.id.ad_container_root);
        mTvAdLogoContainer = itemView.findViewById(R.id.tv_ad_logo_container);
    }

    public void hideErrorLayout() {
        if (mErrorLayout != null) {
            mErrorLayout.setVisibility(View.GONE);
        }
    }

    /**
     * mErrorLayout is dereferenced without a check, so error_layout_facebook must exist in the
     * item layout or this throws.
     */
    private void showLoadingLayout() {
        if (mLoadingLayout != null) {
            mLoadingLayout.setVisibility(View.VISIBLE);
        }
        if (mErrorLayout.getVisibility() == View.VISIBLE) {
            mErrorLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike the bean and config, the position is only logged and not stored, so mPosition is left
     * unchanged.
     */
    public void renderView(int position) {
        super.renderView(position);
        mDetailPageBean = mItemCallBack.getItemBean(position);
        LogHelper.d("AdAppUtils", "renderView:" + position);
        mAdConfigResult = mItemCallBack.getItemAdConfigResult();
        if (mDetailPageBean == null)
            return;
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
     * Nothing is hidden first, so a wrapper of another type leaves the ad root with whatever
     * visibility it had, while renderView has already hidden the loading and error frames.
     */
    private void renderAdView(AdWrapper adWrapper) {
        if (adWrapper == null) {
            return;
        }
        if (adWrapper.getAdType() == AdType.FACEBOOK) {
            showAdRootView();
            mTvAdLogo.setVisibility(View.VISIBLE);
            // ad_choices_container must exist in the layout; it is emptied on each FACEBOOK
            // render, so nothing added to it earlier stays attached to a reused holder.
            LinearLayout adChoicesContainer = mAdView.findViewById(R.id.ad_choices_container);
            adChoicesContainer.removeAllViews();
            List<View> clickable = new ArrayList<>();
            clickable.add(mTvTitle);
            clickable.add(mButton);
            clickable.add(mheader);
            clickable.add(mTvBody);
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
     * Collapses the slot through hindAdRootView, so the error frame is hidden too rather than
     * shown.
     */
    public void showErrorLayout() {
        hindAdRootView();
    }


    /**
     * 展示隐藏广告的弹窗
     */
    private void showHideAdPopupWindow() {
        // The popup is focusable and is anchored below the ad logo, shifted 18 dp left by the
        // negative x offset.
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
                // The event is sent even when no wrapper is attached, with adType 4 and mPosition
                // plus one as the location.
                new EventTrackLogBuilder()
                        .action("3")
                        .gaid(App.sGaid)
                        .viewId(String.valueOf(mViewId))
                        .adType(4)
                        .location(mPosition + 1)
                        .sendAdLog();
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
