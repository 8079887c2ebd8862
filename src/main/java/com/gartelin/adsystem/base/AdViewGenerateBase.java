/*
 * Builds an ad view for each screen from a shared template. AdTemplate's constructor calls
 * onCreateView first, and each subclass inflates its layout there and sets itemView and mIvClose.
 * The constructor then attaches tap handlers to those views: a tap on the ad goes to the onClickAd
 * hook, and a tap on the close view goes to the listener's onAdClose. renderView with arguments
 * swaps in new data and then calls the no-argument renderView, which subclasses override to draw.
 * This lets a holder be reused without inflating again.
 */
package com.gartelin.adsystem.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartelin.foundation.util.CommonUtil;
import com.cyberia.gartelin.R;

public class AdViewGenerateBase {

    /**
     * Contract handed to onAdRouterListener.onAdSuccess, so callers can get the view and its
     * config without knowing which template built it.
     */
    public interface IadViewHolder {
        View getView();

        void renderView();  //用当前数据渲染控件

        AdConfigBean getAdConfig();

        void setonAdRouterListener(AdViewRouter.onAdRouterListener onAdRouterListener);

        boolean isDestory();
    }

    public static class AdTemplate<T> implements IadViewHolder {
        public View itemView;
        public Context mContext;
        public T mBean;
        public AdConfigBean mAdConfigBean;
        public AdViewRouter.onAdRouterListener mOnAdRouterListener;
        public View mIvClose;

        public AdTemplate(Context context, T t, AdConfigBean adConfigBean, AdViewRouter.onAdRouterListener onAdRouterListener) {
            mContext = context;
            mBean = t;
            mAdConfigBean = adConfigBean;
            mOnAdRouterListener = onAdRouterListener;
            // Runs inside the superclass constructor, before any subclass field initializers. A
            // subclass view field given an initializer would be reset after onCreateView set it.
            // mContext is assigned above because subclasses inflate with it.
            onCreateView();

            // The base onCreateView leaves itemView null, and in that case no tap handler is
            // installed.
            if (itemView != null) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //防止快速点击
                        if (CommonUtil.isQuickClick(v)) {
                            // When CommonUtil.isQuickClick reports a repeat tap on this view, the
                            // tap is dropped.
                            return;
                        }

                        onClickAd(v);
                    }
                });
            }

            // Only templates whose layout has a close or skip view set mIvClose. Otherwise the
            // close handler is skipped.
            if (mIvClose != null) {
                mIvClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //防止快速点击
                        if (CommonUtil.isQuickClick(v)) {
                            return;
                        }

                        onClickClose(v);
                    }
                });
            }
        }

        @Override
        public View getView() {
            return itemView;
        }

        @Override
        public AdConfigBean getAdConfig() {
            return mAdConfigBean;
        }

        //设置数据后渲染view
        public void renderView(Context context, T t, AdConfigBean adConfigBean, AdViewRouter.onAdRouterListener onAdRouterListener) {
            // Data is stored first so that the overridden renderView draws the new bean and
            // config.
            setInitData(context, t, adConfigBean, onAdRouterListener);
            renderView();
        }

        /**
         * Views and tap handlers are left as they are. The handlers read mOnAdRouterListener when
         * tapped, so a listener swapped in here takes effect at once.
         */
        public void setInitData(Context context, T t, AdConfigBean adConfigBean, AdViewRouter.onAdRouterListener onAdRouterListener) {
            mContext = context;
            mAdConfigBean = adConfigBean;
            mBean = t;
            mOnAdRouterListener = onAdRouterListener;
        }

        protected void onCreateView() {

        }

        protected void onClickAd(View v) {

        }

        /**
         * Does nothing when no listener is set.
         */
        protected void onClickClose(View v) {
            if (mOnAdRouterListener != null) {
                mOnAdRouterListener.onAdClose();
            }
        }

        @Override
        public void renderView() {

        }

        @Override
        public void setonAdRouterListener(AdViewRouter.onAdRouterListener onAdRouterListener) {
            mOnAdRouterListener = onAdRouterListener;
        }

        @Override
        public boolean isDestory() {
            // Always false in the base class.
            return false;
        }
    }

    //首页推荐列表
    public static class HomePageItemAdTemplate<T> extends AdTemplate<T> {
        protected View userLayout;
        protected ImageView mIvPortrait, mImageView;
        protected TextView mTvName, mTvDesc, mTvAdTag;

        public HomePageItemAdTemplate(Context context, T t, AdConfigBean adConfigBean, AdViewRouter.onAdRouterListener onAdRouterListener) {
            super(context, t, adConfigBean, onAdRouterListener);
        }

        @Override
        protected void onCreateView() {
            // Inflated with no parent, so the layout root's layout params take effect only once
            // the caller adds itemView to a container.
            itemView = LayoutInflater.from(mContext).inflate(R.layout.cv_haokanad_homepage, null, false);
            mIvClose = itemView.findViewById(R.id.iv_closead);
            userLayout = itemView.findViewById(R.id.user_layout);
            mIvPortrait = (ImageView) itemView.findViewById(R.id.iv_portrait);
            mTvName = (TextView) itemView.findViewById(R.id.tv_name);
            mTvDesc = (TextView) itemView.findViewById(R.id.tv_desc);
            mImageView = (ImageView) itemView.findViewById(R.id.imageview);
            mTvAdTag = (TextView) itemView.findViewById(R.id.tv_ad_tag);
        }
    }

    //搜索页-tag广告
    public static class SearchPageTagAdTemplate<T> extends AdTemplate<T> {
        protected TextView mTvAd;

        public SearchPageTagAdTemplate(Context context, T t, AdConfigBean adConfigBean, AdViewRouter.onAdRouterListener onAdRouterListener) {
            super(context, t, adConfigBean, onAdRouterListener);
        }

        @Override
        public void onCreateView() {
            itemView = LayoutInflater.from(mContext).inflate(R.layout.tagview_ad_style, null, false);
            mIvClose = itemView.findViewById(R.id.iv_closead);
            mTvAd = (TextView) itemView.findViewById(R.id.tv_tag);

        }
    }

    //消息页-header
    public static class MessagePageHeaderAdTemplate<T> extends AdTemplate<T> {
        protected ImageView mImageView;

        public MessagePageHeaderAdTemplate(Context context, T t, AdConfigBean adConfigBean, AdViewRouter.onAdRouterListener onAdRouterListener) {
            super(context, t, adConfigBean, onAdRouterListener);
        }

        @Override
        public void onCreateView() {
            itemView = LayoutInflater.from(mContext).inflate(R.layout.cv_messageinnerview_header, null, false);
            mIvClose = itemView.findViewById(R.id.iv_closead);
            mImageView = (ImageView) itemView.findViewById(R.id.imageview);
        }
    }

    //开屏
    public static class SplashPageAdTemplate<T> extends AdTemplate<T> {
        protected ImageView mImageView;
        protected TextView mJumpAdView;

        public SplashPageAdTemplate(Context context, T t, AdConfigBean adConfigBean, AdViewRouter.onAdRouterListener onAdRouterListener) {
            super(context, t, adConfigBean, onAdRouterListener);
        }

        @Override
        public void onCreateView() {
            itemView = LayoutInflater.from(mContext).inflate(R.layout.activity_splash_adview, null, false);
            // The skip view doubles as the close view, so tapping it fires onAdClose. The cast
            // below throws unless jumpad is a TextView in this layout.
            mIvClose = itemView.findViewById(R.id.jumpad);
            mJumpAdView = (TextView) mIvClose;
            mImageView = (ImageView) itemView.findViewById(R.id.imageview);
        }
    }

    //发现列表
    public static class FindPageItemAdTemplate<T> extends AdTemplate<T> {
        protected ImageView mImageView;

        public FindPageItemAdTemplate(Context context, T t, AdConfigBean adConfigBean, AdViewRouter.onAdRouterListener onAdRouterListener) {
            super(context, t, adConfigBean, onAdRouterListener);
        }

        @Override
        protected void onCreateView() {
            itemView = LayoutInflater.from(mContext).inflate(R.layout.cv_haokanad_findpage, null, false);
            mIvClose = itemView.findViewById(R.id.iv_closead);
            // This layout's image id is adimageview, not imageview as in the other templates.
            mImageView = (ImageView) itemView.findViewById(R.id.adimageview);
        }
    }
}
