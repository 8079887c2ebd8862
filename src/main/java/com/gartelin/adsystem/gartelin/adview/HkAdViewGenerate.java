/*
 * Turns ad-slot configurations into rendered ad views, caching each successful ad response per
 * configuration in a static map so a repeat request for that configuration reuses it without a
 * network call. getHkAdView checks the cache first; otherwise it builds a banner or native bid
 * request and asks ModelGarteLinAd for an ad. On failure, under the "priorityBrand" strategy, it
 * hands off to a matching configuration with the same slot number through AdViewRouter.
 * onDataSuccess picks a view template by ad type and slot number, reuses the template held as the
 * container's tag when its class matches, swaps it into the container, renders it, notifies the
 * listener and caches the data; jumpToAd handles clicks for every template.
 */
package com.gartelin.adsystem.gartelin.adview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.gartelin.adsystem.base.AdConfigBean;
import com.gartelin.adsystem.base.AdViewGenerateBase;
import com.gartelin.adsystem.base.AdViewRouter;
import com.gartelin.adsystem.gartelin.BeanAdRes;
import com.gartelin.adsystem.gartelin.ModelGarteLinAd;
import com.gartelin.adsystem.gartelin.onAdResListener;
import com.gartelin.adsystem.gartelin.request.BannerReq;
import com.gartelin.adsystem.gartelin.request.NativeReq;
import com.gartelin.foundation.App;
import com.gartelin.foundation.glide.GlideCircleBorderTransform;
import com.gartelin.foundation.util.DisplayUtil;
import com.gartelin.foundation.webview.ActivityWebview;
import com.cyberia.gartelin.R;

import java.util.HashMap;
import java.util.List;

//hk的广告位的样式
public class HkAdViewGenerate {

    /**
     * Entries are added only after a view has been rendered and the listener told of success, and
     * are removed only by clearCache; while an entry exists, getHkAdView for that config skips the
     * network entirely.
     */
    private static HashMap<AdConfigBean, BeanAdRes> sAdPool = new HashMap<>();


    /**
     * Drops every cached response, so the next getHkAdView call for any config goes back to the
     * network.
     */
    public static void clearCache(){
        sAdPool.clear();
    }


    /**
     * Result is delivered only through the listener: onAdSuccess from onDataSuccess, onAdNo on
     * failure, or whatever the fallback config's route reports.
     */
    public static void getHkAdView(Activity context, ViewGroup adContainer,
                                   AdConfigBean adConfigBean, AdViewRouter.onAdRouterListener listener){
        // A cache hit replays the stored response through the same rendering path as a fresh
        // response, so it can still end in onAdNo if that data no longer fits the slot's template.
        if(sAdPool.get(adConfigBean) !=null){
            onDataSuccess(context, adContainer, adConfigBean, sAdPool.get(adConfigBean), listener);
            return;
        }

        String adId = adConfigBean.adId;
        // Banner and any unrecognised adType keep request type 5; for an unrecognised type both
        // request objects stay null.
        int reqType = 5;
        BannerReq bannerReq = null;
        NativeReq nativeReq = null;
        if("banner".equals(adConfigBean.adType)){
            bannerReq = new BannerReq();
            bannerReq.w = adConfigBean.width;
            bannerReq.h = adConfigBean.height;
        } else if("native".equals(adConfigBean.adType)){
            reqType = 10;

            nativeReq = new NativeReq();
            nativeReq.w = adConfigBean.width;
            nativeReq.h = adConfigBean.height;
            nativeReq.style = adConfigBean.nativeStyle;
        }

        // Exactly one of nativeReq and bannerReq is non-null for banner or native configs; the
        // callback closes over the arguments so the result lands in the original container.
        ModelGarteLinAd.getAd(ModelGarteLinAd.getBidRequest(context, adId, reqType, nativeReq, bannerReq), new onAdResListener<BeanAdRes>() {
            @Override
            public void onAdResSuccess(BeanAdRes data) {
                onDataSuccess(context, adContainer, adConfigBean, data, listener);
            }

            @Override
            public void onAdResFail(String errorMsg) {


                // Only this strategy tries another config after a failure; with any other
                // slotPriority the failure goes straight to onAdNo.
                if("priorityBrand".equals(adConfigBean.slotPriority)) {//优先级策略
                    //加载其它的广告位
                    List<AdConfigBean> adConfigBeans = App.sAdConfigBeans.get(adConfigBean.slotNo);
                    // Candidates are the configs registered in App.sAdConfigBeans under the same
                    // slotNo as the failed one.
                    AdConfigBean other = null;
                    // With a single config for the slot there is nothing else to try, so the loop
                    // is skipped and onAdNo follows.
                    if (adConfigBeans.size() > 1) {
                        for (int i = 0; i < adConfigBeans.size(); i++) {
                            AdConfigBean other1 = adConfigBeans.get(i);//其它广告位
                            // Skips the failed config itself (compared by reference) and every
                            // config already tried earlier in this fallback chain.
                            if (other1 ==adConfigBean || adConfigBean.mLoadedConfigs.contains(other1))
                                continue;
                            // A candidate qualifies only when pid, beginPosition, interval and
                            // channel all match; a null or empty channel matches only another null
                            // or empty channel. The first match in list order wins.
                            if (adConfigBean.pid.equals(other1.pid)
                                    && adConfigBean.beginPosition ==other1.beginPosition
                                    && adConfigBean.interval ==other1.interval
                                    && (TextUtils.isEmpty(adConfigBean.channel) ? TextUtils.isEmpty(other1.channel) : adConfigBean.channel.equals(other1.channel))) {
                                other = other1;
                                break;
                            }
                        }
                    }
                    if (other != null) {
                        // Records the failed config and those tried before it on the chosen
                        // fallback, so if the fallback also fails, its own search skips them all.
                        other.mLoadedConfigs.addAll(adConfigBean.mLoadedConfigs);
                        other.mLoadedConfigs.add(adConfigBean);
                        // The listener now receives the outcome of the fallback route instead of
                        // onAdNo from this call.
                        AdViewRouter.routerAdView(context, adContainer, other, listener);
                        return;
                    }
                }
                listener.onAdNo();
            }
        });
    }


    /**
     * Called both with fresh network data and with cached data from getHkAdView, so everything
     * here must tolerate reused data.
     */
    public static void onDataSuccess(Activity context, ViewGroup adContainer,
                                      AdConfigBean adConfigBean, BeanAdRes data, AdViewRouter.onAdRouterListener listener){
        if(data == null){
            listener.onAdNo();
            return;
        }
        // Once the activity is destroyed nothing is rendered or cached and the listener gets no
        // callback.
        if(context.isDestroyed()){
            return;
        }

        // Native ads with nativeStyle 0 are text-only: they need a title and render only in slots
        // 50 and 51. For other slot numbers this branch returns without rendering or calling the
        // listener.
        if("native".equals(adConfigBean.adType) && adConfigBean.nativeStyle == 0){
            if(TextUtils.isEmpty(data.adTitle)){
                listener.onAdNo();
                return;
            }

            if(adConfigBean.slotNo ==50 || adConfigBean.slotNo ==51){
                HkSearchPageTagAdView adView = null;
                // Reusing the template held as the container's tag keeps the inflated view and
                // only swaps its data via setInitData.
                if(adContainer.getTag() != null && adContainer.getTag() instanceof HkSearchPageTagAdView){
                    adView = (HkSearchPageTagAdView) adContainer.getTag();
                    adView.setInitData(context, data, adConfigBean, listener);
                } else {
                    adView = new HkSearchPageTagAdView(context, data, adConfigBean, listener);
                }
                // removeAllViewsInLayout drops the previous child without requesting a layout
                // pass; the following addView requests one anyway.
                adContainer.removeAllViewsInLayout();
                adContainer.addView(adView.itemView);
                adView.renderView();
                // Storing the template as the tag lets the next ad for this container take the
                // reuse branch above.
                adContainer.setTag(adView);

                listener.onAdSuccess(adView);
                // Caching happens only after success is reported, so failed or early-returning
                // paths never populate the pool.
                sAdPool.put(adConfigBean, data);
            }
            return;
        }


        // Image ads need at least one image URL. Slot numbers not matched below fall through
        // without rendering or any listener callback.
        if(data.imgUrls.size() > 0) {
            if(adConfigBean.slotNo ==10 || adConfigBean.slotNo ==30 || adConfigBean.slotNo ==40) {//广告位id是10,30,40 为首页广告
                int h;
                if (adConfigBean.width != 0 && adConfigBean.height != 0) {
                    // Keeps the configured aspect ratio at full screen width, e.g. width 600 and
                    // height 300 give percent 0.5, and on a 1080-pixel screen h = 540. Without
                    // both dimensions the height falls back to 220 dp.
                    float percent = adConfigBean.height / (float) adConfigBean.width;
                    h = (int) (percent * App.sScreenW);
                } else {
                    h = DisplayUtil.dip2px(context, 220);
                }

                HkHomePageAdView homePageAd = null;
                if(adContainer.getTag() != null && adContainer.getTag() instanceof HkHomePageAdView){
                    homePageAd = (HkHomePageAdView) adContainer.getTag();
                    homePageAd.setInitData(context, App.sScreenW, h, data, adConfigBean, listener);
                } else {
                    homePageAd = new HkHomePageAdView(context, App.sScreenW, h, data, adConfigBean, listener);
                }

                adContainer.removeAllViewsInLayout();
                adContainer.addView(homePageAd.itemView);
                homePageAd.renderView();
                adContainer.setTag(homePageAd);

                listener.onAdSuccess(homePageAd);

                sAdPool.put(adConfigBean, data);
            } else if(adConfigBean.slotNo ==20){//广告位id是20 为发现页广告
                HkFindPageAdView findPageAdView = null;
                if(adContainer.getTag() != null && adContainer.getTag() instanceof HkFindPageAdView){
                    findPageAdView = (HkFindPageAdView) adContainer.getTag();
                    findPageAdView.setInitData(context, data, adConfigBean, listener);
                } else {
                    findPageAdView = new HkFindPageAdView(context, data, adConfigBean, listener);
                }

                adContainer.removeAllViewsInLayout();
                adContainer.addView(findPageAdView.itemView);
                findPageAdView.renderView();
                adContainer.setTag(findPageAdView);

                listener.onAdSuccess(findPageAdView);

                sAdPool.put(adConfigBean, data);
            } else if(adConfigBean.slotNo ==60 || adConfigBean.slotNo ==61){//消息页顶部广告位id是60/61
                HkMessagePageHeaderAdView messagePageAdView = null;
                if(adContainer.getTag() != null && adContainer.getTag() instanceof HkMessagePageHeaderAdView){
                    messagePageAdView = (HkMessagePageHeaderAdView) adContainer.getTag();
                    messagePageAdView.setInitData(context, data, adConfigBean, listener);
                } else {
                    messagePageAdView = new HkMessagePageHeaderAdView(context, data, adConfigBean, listener);
                }

                adContainer.removeAllViewsInLayout();
                adContainer.addView(messagePageAdView.itemView);
                messagePageAdView.renderView();
                adContainer.setTag(messagePageAdView);

                listener.onAdSuccess(messagePageAdView);

                sAdPool.put(adConfigBean, data);
            } else if(adConfigBean.slotNo ==0){//启动页广告位id是0
                HkSplashPageHeaderAdView splashPageAdView = null;
                if(adContainer.getTag() != null && adContainer.getTag() instanceof HkSplashPageHeaderAdView){
                    splashPageAdView = (HkSplashPageHeaderAdView) adContainer.getTag();
                    splashPageAdView.setInitData(context, data, adConfigBean, listener);
                } else {
                    splashPageAdView = new HkSplashPageHeaderAdView(context, data, adConfigBean, listener);
                }

                adContainer.removeAllViewsInLayout();
                adContainer.addView(splashPageAdView.itemView);
                splashPageAdView.renderView();
                adContainer.setTag(splashPageAdView);

                listener.onAdSuccess(splashPageAdView);

                sAdPool.put(adConfigBean, data);
            }

        }else{
            listener.onAdNo();
        }
    }


    /**
     * Home-page image ad sized to a width and height chosen by the caller; only the height is
     * applied to the image view in renderView.
     */
    static class HkHomePageAdView extends AdViewGenerateBase.HomePageItemAdTemplate<BeanAdRes> {

        int mItemW;
        int mItemH;

        /**
         * Built once per view and reused for every icon load, giving the advertiser icon a
         * circular bordered crop.
         */
        GlideCircleBorderTransform mGlideCircleBorderTransform = new GlideCircleBorderTransform(mContext, 1,
                0xFFD8D8D8);

        public HkHomePageAdView(Context context, int itemW, int itemH, BeanAdRes beanAdRes, AdConfigBean adConfigBean, AdViewRouter.onAdRouterListener onAdRouterListener) {
            super(context, beanAdRes, adConfigBean, onAdRouterListener);
            this.mItemW = itemW;
            this.mItemH = itemH;
        }

        /**
         * Stores the new size before delegating to the base class's four-argument renderView.
         */
        public void renderView(Context context, int itemW, int itemH, BeanAdRes beanAdRes, AdConfigBean adConfigBean, AdViewRouter.onAdRouterListener onAdRouterListener) {
            this.mItemW = itemW;
            this.mItemH = itemH;
            renderView(context, beanAdRes, adConfigBean, onAdRouterListener);
        }

        /**
         * Reuse entry point from onDataSuccess: the new size must be stored here because the base
         * setInitData does not receive it.
         */
        public void setInitData(Context context, int itemW, int itemH, BeanAdRes beanAdRes, AdConfigBean adConfigBean, AdViewRouter.onAdRouterListener onAdRouterListener) {
            this.mItemW = itemW;
            this.mItemH = itemH;
            setInitData(context, beanAdRes, adConfigBean, onAdRouterListener);
        }

        @Override
        public void renderView() {
            // The cast requires the image view to sit inside a ConstraintLayout.
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mImageView.getLayoutParams();
            params.height = mItemH;
            mImageView.setLayoutParams(params);

            // Without an icon URL the icon view is hidden, so a reused view never shows the
            // previous ad's icon.
            if(TextUtils.isEmpty(mBean.adIconUrl)){
                mIvPortrait.setVisibility(View.GONE);
            }else{
                Glide.with(mContext).load(mBean.adIconUrl)
                        .transform(new BitmapTransformation[]{mGlideCircleBorderTransform})
                        .into(mIvPortrait);
                mIvPortrait.setVisibility(View.VISIBLE);
            }
            mTvName.setText(mBean.brand);

            if(TextUtils.isEmpty(mBean.adDesc)){
                mTvDesc.setVisibility(View.GONE);
            }else{
                mTvDesc.setVisibility(View.VISIBLE);
                mTvDesc.setText(mBean.adDesc);
            }

            // onDataSuccess only routes here when imgUrls is non-empty, so index 0 exists; this
            // guards a null entry.
            if (mBean.imgUrls.get(0) != null) {
                Glide.with(mContext)
                        .load(mBean.imgUrls.get(0))
                        .into(mImageView);
            }

            // Impression reporting is wrapped so a failure there cannot interrupt rendering of an
            // already-visible ad.
            try{
                ModelGarteLinAd.onAdShow(mBean.onShowUrls);
            }catch(Exception e){
                e.printStackTrace();
            }
        }

        @Override
        public void onClickAd(View view) {
            jumpToAd(mContext, mBean);
        }


        /**
         * Only forwards the close to the listener; removing the view is left to whoever handles
         * onAdClose.
         */
        @Override
        protected void onClickClose(View view) {
            if(mOnAdRouterListener !=null){
                mOnAdRouterListener.onAdClose();
            }
        }

    }


    /**
     * Text-only tag ad for slots 50 and 51 that shows the ad title and reports the impression on
     * each render.
     */
    static class HkSearchPageTagAdView extends AdViewGenerateBase.SearchPageTagAdTemplate<BeanAdRes> {

        public HkSearchPageTagAdView(Context context, BeanAdRes beanAdRes, AdConfigBean adConfigBean, AdViewRouter.onAdRouterListener mOnAdRouterListener) {
            super(context, beanAdRes, adConfigBean, mOnAdRouterListener);
        }

        @Override
        public void renderView() {
            mTvAd.setText(mBean.adTitle);

            ModelGarteLinAd.onAdShow(mBean.onShowUrls);
        }

        @Override
        public void onClickAd(View view) {
            jumpToAd(mContext, mBean);
        }

        @Override
        protected void onClickClose(View view) {
            if(mOnAdRouterListener !=null){
                mOnAdRouterListener.onAdClose();
            }
        }

    }


    /**
     * Find-page image ad; the placeholder color fills the image view while the first image loads.
     */
    static class HkFindPageAdView extends AdViewGenerateBase.FindPageItemAdTemplate<BeanAdRes> {

        public HkFindPageAdView(Context context, BeanAdRes beanAdRes, AdConfigBean adConfigBean, AdViewRouter.onAdRouterListener mOnAdRouterListener) {
            super(context, beanAdRes, adConfigBean, mOnAdRouterListener);
        }

        @Override
        public void renderView() {
            if (mBean.imgUrls != null && mBean.imgUrls.size() > 0) {
                Glide.with(mContext)
                        .load(mBean.imgUrls.get(0))
                        .placeholder(R.color.glide_placeholder)//配置未加载好的情况下的placeholder的图片
                        .into(mImageView);
            }

            ModelGarteLinAd.onAdShow(mBean.onShowUrls);
        }

        @Override
        public void onClickAd(View view) {
            jumpToAd(mContext, mBean);
        }

        @Override
        protected void onClickClose(View view) {
            if(mOnAdRouterListener !=null){
                mOnAdRouterListener.onAdClose();
            }
        }

    }


    static class HkMessagePageHeaderAdView extends AdViewGenerateBase.MessagePageHeaderAdTemplate<BeanAdRes> {

        public HkMessagePageHeaderAdView(Context context, BeanAdRes beanAdRes, AdConfigBean adConfigBean, AdViewRouter.onAdRouterListener mOnAdRouterListener) {
            super(context, beanAdRes, adConfigBean, mOnAdRouterListener);
        }

        @Override
        public void renderView() {
            int imgH;
            // Height scales the image to full screen width in integer math, multiplying first to
            // keep precision, e.g. 640 by 320 on a 1080-pixel screen gives 320 * 1080 / 640 = 540.
            // Missing dimensions fall back to 200 pixels.
            if(mBean.imgW !=0 && mBean.imgH !=0){
                imgH = (mBean.imgH * App.sScreenW) / mBean.imgW;
            }else{
                imgH = 200;
            }
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            layoutParams.height = imgH;
            itemView.setLayoutParams(layoutParams);

            if (mBean.imgUrls != null && mBean.imgUrls.size() > 0) {
                Glide.with(mContext)
                        .load(mBean.imgUrls.get(0))
                        .into(mImageView);
            }

            ModelGarteLinAd.onAdShow(mBean.onShowUrls);
        }

        @Override
        public void onClickAd(View view) {
            jumpToAd(mContext, mBean);
        }

        @Override
        protected void onClickClose(View view) {
            if(mOnAdRouterListener !=null){
                mOnAdRouterListener.onAdClose();
            }
        }

    }


    static class HkSplashPageHeaderAdView extends AdViewGenerateBase.SplashPageAdTemplate<BeanAdRes> {

        /**
         * Seconds left on the splash countdown; each run of mRunnable takes one off and re-enters
         * postSkipAd.
         */
        private int mStayTime = 4;
        private Runnable mRunnable = new Runnable() {
            @Override
            public void run() {
                mStayTime--;
                postSkipAd();
            }
        };

        public HkSplashPageHeaderAdView(Context context, BeanAdRes beanAdRes, AdConfigBean adConfigBean, AdViewRouter.onAdRouterListener mOnAdRouterListener) {
            super(context, beanAdRes, adConfigBean, mOnAdRouterListener);
        }

        @Override
        public void renderView() {
            if (mBean.imgUrls != null && mBean.imgUrls.size() > 0) {
                Glide.with(mContext)
                        .load(mBean.imgUrls.get(0))
                        .into(mImageView);
            }

            postSkipAd();

            ModelGarteLinAd.onAdShow(mBean.onShowUrls);
        }

        /**
         * Updates the label and re-posts itself every second until the count reaches zero, then
         * closes the ad. From 4 the label shows 4, 3, 2, 1, 0, and onAdClose fires about four
         * seconds after renderView.
         */
        private void postSkipAd() {
            mJumpAdView.setText("广告"+mStayTime);
            if(mStayTime > 0){
                mJumpAdView.postDelayed(mRunnable, 1000);
            }else{
                mOnAdRouterListener.onAdClose();
            }
        }

        @Override
        public void onClickAd(View view) {
            jumpToAd(mContext, mBean);
        }

        @Override
        protected void onClickClose(View view) {
            // Cancelling the pending tick stops the countdown, so onAdClose is not called a second
            // time when it would have reached zero.
            mJumpAdView.removeCallbacks(mRunnable);
            if(mOnAdRouterListener !=null){
                mOnAdRouterListener.onAdClose();
            }
        }

    }

    /**
     * Shared click handler for every template: reports the click, then opens the landing page in
     * ActivityWebview under the "url" extra.
     */
    public static void jumpToAd(Context context, BeanAdRes mBannerAdBeanEntity){
        try{
            // Without a landing page the click is neither reported nor followed.
            if(mBannerAdBeanEntity ==null || mBannerAdBeanEntity.landPageUrl ==null)
                return;
            ModelGarteLinAd.onAdClick(mBannerAdBeanEntity.onClickUrls);

            Intent intent = new Intent(context, ActivityWebview.class);
            intent.putExtra("url", mBannerAdBeanEntity.landPageUrl);
            context.startActivity(intent);
        }catch(Exception e){
            e.printStackTrace();
        }
    }


}
