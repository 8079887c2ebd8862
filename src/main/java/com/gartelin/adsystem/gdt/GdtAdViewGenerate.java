/*
 * Loads ads from the ad SDK into a container view and reports each outcome to an AdViewRouter
 * listener. It covers self-rendered native ads, SDK-rendered template ads, splash ads and banners.
 * Native data refs and template views from a batch load of ten are kept in two static pools keyed
 * by AdConfigBean, so later requests for the same config reuse them instead of loading again;
 * clearCache empties both. SDK callbacks reach the listener through runnables posted to
 * App.sMainHanlder. The nested holders either bind a native ref to the layout picked by the
 * config's slot number, or wrap a template or banner view behind the IadViewHolder interface.
 */
package com.gartelin.adsystem.gdt;

import android.app.Activity;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.gartelin.adsystem.base.AdConfigBean;
import com.gartelin.adsystem.base.AdViewGenerateBase;
import com.gartelin.adsystem.base.AdViewRouter;
import com.gartelin.foundation.App;
import com.gartelin.foundation.glide.GlideCircleBorderTransform;
import com.gartelin.foundation.logsys.LogHelper;
import com.gartelin.foundation.util.DisplayUtil;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.cyberia.gartelin.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class GdtAdViewGenerate {

    /**
     * Native refs per config, used as a rotating queue: getGdtNativeAD takes the head and appends
     * it again, so refs are reused rather than consumed. Lookup goes through AdConfigBean's equals
     * and hashCode, so two configs share a list only when those treat them as equal.
     */
    private static volatile HashMap<AdConfigBean, List<NativeADDataRef>> sNativeAdPool = new HashMap<>();

    /**
     * Template views per config. getGdtNativeAD's rotation does not apply here:
     * getNativeTemplateAd removes each view it shows and never puts it back, so a list shrinks
     * until it is empty and the next request for that config loads a new batch.
     */
    private static volatile HashMap<AdConfigBean, List<NativeExpressADView>> sNativeAdViewPool = new HashMap<>();

    /**
     * Each pooled template view is destroyed before its list is dropped, because removing it from
     * the map alone would leave the SDK view alive. Native refs are simply discarded. Views
     * already taken out of the pool and shown are not touched here.
     */
    public static void clearCache() {
        for (List<NativeExpressADView> views : sNativeAdViewPool.values()) {
            for (NativeExpressADView view : views) {
                view.destroy();
            }
            views.clear();
        }
        sNativeAdViewPool.clear();
        sNativeAdPool.clear();
    }

    /**
     * Destroys template and banner views held by the container, except the one about to be shown.
     */
    private static void destroyOldAdViews(ViewGroup adContainer, View keep) {
        // Walks the children from last to first and only destroys them. Nothing is removed here;
        // the caller empties the container afterwards.
        for (int i = adContainer.getChildCount() - 1; i >= 0; i--) {
            View child = adContainer.getChildAt(i);
            // The view about to be shown is skipped so it is not destroyed, which matters when
            // that same view is already a child of this container.
            if (child == keep) {
                continue;
            }
            // Only template and banner views own SDK resources to destroy; any other child, such
            // as a native holder's item view, is left for the caller's removal.
            if (child instanceof NativeExpressADView) {
                ((NativeExpressADView) child).destroy();
            } else if (child instanceof BannerView) {
                ((BannerView) child).destroy();
            }
        }
    }

    /**
     * 信息流的类型
     *
     * @param activity
     * @param adContainer
     * @param adConfigBean
     * @param listener
     */
    public static void getGdtNativeAD(final Activity activity, final ViewGroup adContainer, final AdConfigBean adConfigBean,
                                      final AdViewRouter.onAdRouterListener listener) {
            // Pool hit: the head ref moves to the tail, so repeated calls for one config cycle
            // through the batch. For example, [A,B,C] shows A and becomes [B,C,A].
            List<NativeADDataRef> list = sNativeAdPool.get(adConfigBean);
            if (list != null && list.size() > 0) {
                // 轮换使用缓存中的广告
                final NativeADDataRef ref = list.remove(0);
                list.add(ref);
                // Rendering is posted in both branches, so the listener is always called later and
                // never during this call.
                App.sMainHanlder.post(new Runnable() {
                    @Override
                    public void run() {
                        onNativeAdSuccess(activity, adContainer, adConfigBean, listener, ref);
                    }
                });
            } else {
                // Pool miss: a native ad load is set up for this config's ad id. Its callbacks
                // either show the first ref and pool the rest, or report onAdNo.
                NativeAD nativeAD = new NativeAD(activity, "YOUR_GDT_APP_ID", adConfigBean.adId, new NativeAD.NativeAdListener() {
                    @Override
                    public void onADLoaded(List<NativeADDataRef> list) {
                        LogHelper.d("AdLog", "getGdtNativeAD onADLoaded list = " + list.size());
                        if (list != null && list.size() > 0) {
                            // The same rotation as a pool hit is applied to the fresh batch before
                            // it is stored.
                            final NativeADDataRef ref = list.remove(0);
                            list.add(ref);
                            App.sMainHanlder.post(new Runnable() {
                                @Override
                                public void run() {
                                    onNativeAdSuccess(activity, adContainer, adConfigBean, listener, ref);
                                }
                            });
                            if (list.size() > 0) {
                                // The SDK's own list becomes the pool entry, with the ad shown now
                                // at the tail. For example, a batch [A..J] is stored as [B..J,A],
                                // so B is shown next.
                                sNativeAdPool.put(adConfigBean, list);
                            }
                        } else {
                            // An empty batch is reported as no ad, and nothing is pooled.
                            App.sMainHanlder.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onAdNo();
                                }
                            });
                        }
                    }

                    @Override
                    public void onADError(final NativeADDataRef nativeADDataRef, AdError iError) {
                        LogHelper.d("getGdtNativeAD", "onADError = " + iError.getErrorMsg() + ", " + iError.getErrorCode());
                        // A per-ad error ends the request like onNoAD does: the listener gets
                        // onAdNo and the pool is left unchanged.
                        App.sMainHanlder.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onAdNo();
                            }
                        });
                    }

                    @Override
                    public void onNoAD(final AdError adError) {
                        LogHelper.d("getGdtNativeAD", "onNoAD = " + adError.getErrorMsg());
                        App.sMainHanlder.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onAdNo();
                            }
                        });
                    }

                    @Override
                    public void onADStatusChanged(NativeADDataRef nativeADDataRef) {

                    }
                });
                // Asks for ten ads in one load, so the pool can serve later requests without
                // another load.
                nativeAD.loadAD(10);
            }
    }

    private static void onNativeAdSuccess(Activity activity, ViewGroup adContainer, AdConfigBean adConfigBean,
                                          AdViewRouter.onAdRouterListener listener, NativeADDataRef nativeADDataRef) {
        // With a destroyed activity the ref is dropped and no listener callback fires for this
        // request.
        if (activity.isDestroyed()) {
            return;
        }

        // The container's tag holds the holder last bound to it, so a later call can rebind new
        // data to the same layout instead of inflating another one.
        Object tag = adContainer.getTag();
        // The slot number picks the layout: 10, 30 and 40 use the home-page item, 20 the find-page
        // item, and 50 and 51 the search tag. Any other slot leaves the container unchanged and
        // calls no listener method.
        if (adConfigBean.slotNo == 10 || adConfigBean.slotNo == 30 || adConfigBean.slotNo == 40) {

            // Width is the full screen width. Height follows the config's aspect ratio, or is
            // 220dp when either dimension is zero. For example, a 1080 px screen with a 640x360
            // config gives 1080*(360/640) = 607 px.
            int itemW = App.sScreenW;
            int mItemH;
            if (adConfigBean.width == 0 || adConfigBean.height == 0) {
                mItemH = DisplayUtil.dip2px(activity, 220.0f);
            } else {
                // The float cast keeps the ratio fractional. In integer math, 360/640 would be 0
                // and the image would get zero height.
                mItemH = (int) (itemW * ((float) adConfigBean.height / adConfigBean.width));
            }


            GdtHomePageAdView adViewHolder;
            // A holder is reused only when the tag is one of this exact class and the container
            // still has a child. A tag left by another slot type leads to a new holder.
            if (tag != null && tag instanceof GdtHomePageAdView && adContainer.getChildCount() > 0) {
                adViewHolder = (GdtHomePageAdView) tag;
                adViewHolder.setInitData(activity, itemW, mItemH, nativeADDataRef, adConfigBean, listener);
            } else {
                adViewHolder = new GdtHomePageAdView(activity, itemW, mItemH, nativeADDataRef, adConfigBean, listener);
            }
            // The container is emptied and the item view added again whether the holder is new or
            // reused. The holder is rendered with the new data before the tag and the listener are
            // updated.
            adContainer.removeAllViewsInLayout();
            adContainer.addView(adViewHolder.itemView);
            adViewHolder.renderView();
            adContainer.setTag(adViewHolder);
            listener.onAdSuccess(adViewHolder);

        } else if (adConfigBean.slotNo == 20) {

            GdtFindPageAdView adViewHolder;
            // Same reuse rule as the home-page branch, for the find-page layout, which takes no
            // size.
            if (tag != null && tag instanceof GdtFindPageAdView && adContainer.getChildCount() > 0) {
                adViewHolder = (GdtFindPageAdView) tag;
                adViewHolder.setInitData(activity, nativeADDataRef, adConfigBean, listener);
            } else {
                adViewHolder = new GdtFindPageAdView(activity, nativeADDataRef, adConfigBean, listener);
            }
            adContainer.removeAllViewsInLayout();
            adContainer.addView(adViewHolder.itemView);
            adViewHolder.renderView();
            adContainer.setTag(adViewHolder);
            listener.onAdSuccess(adViewHolder);
        } else if (adConfigBean.slotNo == 50 || adConfigBean.slotNo == 51) {
            GdtSearchPageTagAdView adViewHolder;
            // Same reuse rule, for the search-page tag layout used by slots 50 and 51.
            if (tag != null && tag instanceof GdtSearchPageTagAdView && adContainer.getChildCount() > 0) {
                adViewHolder = (GdtSearchPageTagAdView) tag;
                adViewHolder.setInitData(activity, nativeADDataRef, adConfigBean, listener);
            } else {
                adViewHolder = new GdtSearchPageTagAdView(activity, nativeADDataRef, adConfigBean, listener);
            }
            adContainer.removeAllViewsInLayout();
            adContainer.addView(adViewHolder.itemView);
            adViewHolder.renderView();
            adContainer.setTag(adViewHolder);
            listener.onAdSuccess(adViewHolder);
        }
    }

    /**
     * 模板信息流广告
     *
     * @param activity
     * @param adContainer   父容器
     * @param adConfigBean
     * @param listener
     */
    public static void getNativeTemplateAd(final Activity activity, final ViewGroup adContainer, final AdConfigBean adConfigBean,
                                           final AdViewRouter.onAdRouterListener listener) {

        // Pool hit: the cached view is taken out of the list only inside the posted task, not
        // here.
        final List<NativeExpressADView> refList = sNativeAdViewPool.get(adConfigBean);
        if (refList != null && refList.size() > 0) {
            App.sMainHanlder.post(new Runnable() {
                @Override
                public void run() {
                    // The list can run empty between the check and this task. For example, two
                    // requests for one config can race over a single pooled view. The later
                    // request then calls this method again and takes the load path.
                    if (refList.isEmpty()) {
                        getNativeTemplateAd(activity, adContainer, adConfigBean, listener);
                        return;
                    }
                    // A taken view is not returned to the pool, so each cached view is shown at
                    // most once from it.
                    NativeExpressADView nativeExpressADView = refList.remove(0);
                    // The listener is stored as the view's tag because the shared SDK listener's
                    // click and close callbacks read it from there. setonAdRouterListener on the
                    // holder can replace it later.
                    nativeExpressADView.setTag(listener);
                    // Old template and banner children are destroyed before the container is
                    // cleared, keeping the view being shown.
                    destroyOldAdViews(adContainer, nativeExpressADView);
                    adContainer.removeAllViewsInLayout();
                    // Android lets a view have only one parent, so the view is detached from any
                    // earlier container before addView.
                    if (nativeExpressADView.getParent() != null) {
                        ((ViewGroup) nativeExpressADView.getParent()).removeView(nativeExpressADView);
                    }
                    adContainer.addView(nativeExpressADView);
                    // render is called after the view is attached, and the holder is reported
                    // right after.
                    nativeExpressADView.render();
                    listener.onAdSuccess(new GdtTemplateViewHolder(adConfigBean, nativeExpressADView));
                }
            });
        } else {
            //如需使用信息流模板广告，请使用带ExpressAD字样的类，见类的声明
            NativeExpressAD mAdManager = new NativeExpressAD(activity, new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT),
                    "YOUR_GDT_APP_ID", adConfigBean.adId, new NativeExpressAD.NativeExpressADListener() {
                @Override
                public void onADLoaded(List<NativeExpressADView> list) {
                    LogHelper.d("AdLog", "detailbase onADLoaded list = " + list.size());
                    if (list != null && list.size() > 0) {
                        // The first view is shown at once; only a non-empty list triggers
                        // anything, and onNoAD is the path that reports onAdNo.
                        final NativeExpressADView adView = list.remove(0);
                        App.sMainHanlder.post(new Runnable() {
                            @Override
                            public void run() {
                                adView.setTag(listener);
                                destroyOldAdViews(adContainer, adView);
                                // The remaining views of this batch then replace this config's
                                // pool entry, dropping any previous list.
                                adContainer.removeAllViewsInLayout();
                                adContainer.addView(adView);
                                adView.render();
                                listener.onAdSuccess(new GdtTemplateViewHolder(adConfigBean, adView));

                                // 剩余的广告放入缓存
                                sNativeAdViewPool.put(adConfigBean, list);
                            }
                        });
                    }
                }

                @Override
                public void onRenderFail(NativeExpressADView nativeExpressADView) {
                    // Render failures and successes are only logged and do not reach the router
                    // listener.
                    LogHelper.d("AdLog", "GDt, 广告渲染失败");
                }

                @Override
                public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                    LogHelper.d("AdLog", "GDt, onRenderSuccess");
                }

                @Override
                public void onADClicked(NativeExpressADView nativeExpressADView) {
                    // The router listener is read from the view's tag at click time, so it follows
                    // whichever listener was set on that view last.
                    Object tag = nativeExpressADView.getTag();
                    if (tag != null) {
                        final AdViewRouter.onAdRouterListener routerListener = (AdViewRouter.onAdRouterListener) tag;
                        if (routerListener != null) {
                            App.sMainHanlder.post(new Runnable() {
                                @Override
                                public void run() {
                                    routerListener.onADClicked();
                                }
                            });
                        }
                    }
                }

                @Override
                public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

                }

                @Override
                public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

                }

                @Override
                public void onADExposure(NativeExpressADView nativeExpressADView) {

                }

                @Override
                public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

                }

                @Override
                public void onADClosed(NativeExpressADView nativeExpressADView) {
                    // Closing also resolves its listener through the view's tag. The view stays in
                    // the container and is not destroyed here.
                    Object tag = nativeExpressADView.getTag();
                    if (tag != null) {
                        final AdViewRouter.onAdRouterListener routerListener = (AdViewRouter.onAdRouterListener) tag;
                        if (routerListener != null) {
                            App.sMainHanlder.post(new Runnable() {
                                @Override
                                public void run() {
                                    routerListener.onAdClose();
                                }
                            });
                        }
                    }
                }

                @Override
                public void onNoAD(AdError adError) {
                    LogHelper.d("AdLog", "detailbase AdError AdError = " + adError.getErrorMsg());
                    App.sMainHanlder.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onAdNo();
                        }
                    });
                }
            });

            // Ten views per load: the first loaded view is shown and the rest are pooled for this
            // config.
            mAdManager.loadAD(10);
        }
    }

    /**
     * Loads more template views straight into the given list, asking for ten minus its current
     * size; for example, a list of 7 asks for 3. Loaded views are appended without being rendered
     * or shown, and no router listener is called on success or failure.
     */
    private static void getOneTemlateAd(Activity activity, AdConfigBean adConfigBean, List<NativeExpressADView> list) {
        //如需使用信息流模板广告，请使用带ExpressAD字样的类，见类的声明
        NativeExpressAD mAdManager = new NativeExpressAD(activity, new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT),
                "YOUR_GDT_APP_ID", adConfigBean.adId, new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onADLoaded(List<NativeExpressADView> loadedList) {
                LogHelper.d("AdLog", "detailbase onADLoaded list = " + loadedList.size());
                if (loadedList != null && loadedList.size() > 0) {
                    // Appends to the caller's list, which can be a live pool entry, so new views
                    // become available to getNativeTemplateAd directly.
                    list.addAll(loadedList);
                }
            }

            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {
                LogHelper.d("AdLog", "GDt, 广告渲染失败");
            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                LogHelper.d("AdLog", "GDt, onRenderSuccess");
            }

            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {
                // Click forwarding reads the listener from the view's tag, the same way as in
                // getNativeTemplateAd.
                Object tag = nativeExpressADView.getTag();
                if (tag != null) {
                    final AdViewRouter.onAdRouterListener routerListener = (AdViewRouter.onAdRouterListener) tag;
                    if (routerListener != null) {
                        App.sMainHanlder.post(new Runnable() {
                            @Override
                            public void run() {
                                routerListener.onADClicked();
                            }
                        });
                    }
                }
            }

            @Override
            public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView) {
                Object tag = nativeExpressADView.getTag();
                if (tag != null) {
                    final AdViewRouter.onAdRouterListener routerListener = (AdViewRouter.onAdRouterListener) tag;
                    if (routerListener != null) {
                        App.sMainHanlder.post(new Runnable() {
                            @Override
                            public void run() {
                                routerListener.onAdClose();
                            }
                        });
                    }
                }

                // 从缓存中移除关闭的广告，并补充加载
                AdConfigBean tempConfig = null;
                // Finds which pool holds the closed view by scanning every entry; the first list
                // containing it wins.
                List<NativeExpressADView> tempList = null;
                Iterator<Map.Entry<AdConfigBean, List<NativeExpressADView>>> iterator = sNativeAdViewPool.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<AdConfigBean, List<NativeExpressADView>> next = iterator.next();
                    if (next.getValue() != null && next.getValue().contains(nativeExpressADView)) {
                        tempConfig = next.getKey();
                        tempList = next.getValue();
                        break;
                    }
                }

                if (tempConfig != null && tempList != null) {
                    // The closed view leaves its pool and a refill for that config is requested,
                    // topping the list back up towards ten.
                    tempList.remove(nativeExpressADView);
                    getOneTemlateAd(activity, tempConfig, tempList);
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                LogHelper.d("AdLog", "detailbase AdError AdError = " + adError.getErrorMsg());
            }
        });

        // Requests only the shortfall to ten; an empty list asks for ten.
        mAdManager.loadAD(10 - list.size());
    }

    /**
     * 开屏的广告
     *
     * @param activity
     * @param adContainer
     * @param adConfigBean
     * @param listener
     */
    public static void getGdtSplashAD(final Activity activity, final ViewGroup adContainer, final AdConfigBean adConfigBean,
                                      final AdViewRouter.onAdRouterListener listener) {
        // The SDK splash object is handed the container itself and reports back through this
        // listener. Present maps to onAdSuccess, dismissal to onAdClose, and no fill to onAdNo.
        SplashAD splashAD = new SplashAD(activity, adContainer, "YOUR_GDT_APP_ID", adConfigBean.adId, new SplashADListener() {

            @Override
            public void onADDismissed() {
                App.sMainHanlder.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdClose();
                    }
                });
            }

            @Override
            public void onNoAD(AdError adError) {
                App.sMainHanlder.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdNo();
                    }
                });
            }

            @Override
            public void onADPresent() {
                App.sMainHanlder.post(new Runnable() {
                    @Override
                    public void run() {
                        // No holder is built for a splash, so null is passed; its view is inside
                        // the container the SDK was given.
                        listener.onAdSuccess(null);
                    }
                });
            }

            @Override
            public void onADClicked() {
                App.sMainHanlder.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onADClicked();
                    }
                });
            }

            @Override
            public void onADTick(long l) {

            }

            @Override
            public void onADExposure() {
                LogHelper.d("GdtAdViewGenerate", "getGdtSplashAD onADExposure");
            }
        });
    }

    public static void getGdtBannerAd(Activity activity, final ViewGroup adContainer, final AdConfigBean adConfigBean,
                                      final AdViewRouter.onAdRouterListener listener) {
        // The tag is compared by reference with the requested config. The same config with a child
        // still present leaves the current banner in place, and no callback fires.
        AdConfigBean cacheAdConfigBean = (AdConfigBean) adContainer.getTag();
        if (cacheAdConfigBean == adConfigBean
                && adContainer.getChildCount() > 0) {
            return;
        }

        // A new banner is built on each call that gets past the check, with its close button
        // enabled.
        final BannerView bv = new BannerView(activity, com.qq.e.ads.banner.ADSize.BANNER, "YOUR_GDT_APP_ID", adConfigBean.adId);
        bv.setShowClose(true);
        bv.setADListener(new AbstractBannerADListener() {

            @Override
            public void onNoAD(AdError error) {
                App.sMainHanlder.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdNo();
                    }
                });
                LogHelper.i("AD_DEMO", "BannerNoAD，eCode=" + error.getErrorCode());
            }

            @Override
            public void onADReceiv() {
                App.sMainHanlder.post(new Runnable() {
                    @Override
                    public void run() {
                        // The banner is attached only once it reports content, so the previous
                        // child stays visible until the new ad is ready; then old SDK views are
                        // destroyed.
                        destroyOldAdViews(adContainer, bv);
                        adContainer.removeAllViewsInLayout();
                        adContainer.addView(bv);
                        listener.onAdSuccess(new GdtBannerViewHolder(adConfigBean, bv));
                        LogHelper.i("AD_DEMO", "ONBannerReceive");
                    }
                });
            }

            @Override
            public void onADClosed() {
                super.onADClosed();
                // On close the banner is destroyed first and the listener is told afterwards.
                App.sMainHanlder.post(new Runnable() {
                    @Override
                    public void run() {
                        bv.destroy();
                        listener.onAdClose();
                    }
                });
            }
        });
        bv.loadAD();
    }

    /**
     * Home-page native item whose image height is set by the caller, so a reused holder can take
     * on a new config's size. The base template supplies the views and mBean.
     */
    static class GdtHomePageAdView extends AdViewGenerateBase.HomePageItemAdTemplate<NativeADDataRef> {

        int mItemW, mItemH;

        GlideCircleBorderTransform mGlideCircleBorderTransform;

        public GdtHomePageAdView(Context context, int mItemW, int mItemH, NativeADDataRef nativeADDataRef,
                                 AdConfigBean mBean, AdViewRouter.onAdRouterListener routerListener) {
            super(context, nativeADDataRef, mBean, routerListener);

            // One circle-border transform is built per holder and reused on every render.
            mGlideCircleBorderTransform = new GlideCircleBorderTransform(mContext, 1, 0xffd8d8d8);

            this.mItemW = mItemW;
            this.mItemH = mItemH;
        }

        /**
         * Rebinds through the base renderView, then stores the new size before the final
         * renderView(), so the height applied is the new one.
         */
        public void renderView(Context context, int mItemW, int mItemH, NativeADDataRef nativeADDataRef,
                               AdConfigBean mBean, AdViewRouter.onAdRouterListener routerListener) {
            super.renderView(context, nativeADDataRef, mBean, routerListener);
            this.mItemW = mItemW;
            this.mItemH = mItemH;
            renderView();
        }

        /**
         * The size is stored before the base setInitData rebinds the data; onNativeAdSuccess calls
         * renderView() after this.
         */
        public void setInitData(Context context, int mItemW, int mItemH, NativeADDataRef nativeADDataRef,
                                AdConfigBean mBean, AdViewRouter.onAdRouterListener routerListener) {
            this.mItemW = mItemW;
            this.mItemH = mItemH;

            setInitData(context, nativeADDataRef, mBean, routerListener);
        }

        @Override
        public void onClickAd(View v) {
            mBean.onClicked(v);
        }

        @Override
        public void renderView() {
            // The image height is set to mItemH on every render, so a reused holder picks up a new
            // config's ratio.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mImageView.getLayoutParams();
            layoutParams.height = mItemH;
            mImageView.setLayoutParams(layoutParams);

            // Visibility is set in both branches because a reused holder may have hidden the
            // portrait for an earlier ad.
            if (TextUtils.isEmpty(mBean.getIconUrl())) {
                mIvPortrait.setVisibility(View.GONE);
            } else {
                Glide.with(mContext).load(mBean.getIconUrl())
                        .transform(mGlideCircleBorderTransform)
                        .into(mIvPortrait);
                mIvPortrait.setVisibility(View.VISIBLE);
            }

            mTvName.setText(mBean.getTitle());
            // The same reset applies to the description: it is hidden when empty and shown again
            // when text returns.
            if (TextUtils.isEmpty(mBean.getDesc())) {
                mTvDesc.setVisibility(View.GONE);
            } else {
                mTvDesc.setVisibility(View.VISIBLE);
                mTvDesc.setText(mBean.getDesc());
            }

            // A null image URL skips the load and leaves mImageView as it was.
            if (mBean.getImgUrl() != null) {
                Glide.with(mContext).load(mBean.getImgUrl())
                        .placeholder(R.color.glide_placeholder)
                        .into(mImageView);
            }

            // Exposure is reported on every render, and any exception from it is caught, so the
            // caller's add-and-report sequence still completes.
            try {
                // 在用户曝光时需要为此 NativeAd 调用一次 onExposured
                mBean.onExposured(itemView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    static class GdtFindPageAdView extends AdViewGenerateBase.FindPageItemAdTemplate<NativeADDataRef> {

        public GdtFindPageAdView(Context context, NativeADDataRef nativeADDataRef, AdConfigBean mBean, AdViewRouter.onAdRouterListener routerListener) {
            super(context, nativeADDataRef, mBean, routerListener);

        }

        @Override
        public void renderView() {
            // The placeholder and error color are the same, so a failed load looks like one still
            // in progress.
            if (mBean.getImgUrl() != null) {
                Glide.with(mContext).load(mBean.getImgUrl())
                        .placeholder(R.color.hei_30)
                        .error(R.color.hei_30)
                        .into(mImageView);
            }

            try {
                // 在用户曝光时需要为此 NativeAd 调用一次 onExposured
                mBean.onExposured(itemView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onClickAd(View v) {
            mBean.onClicked(v);
        }
    }

    static class GdtSearchPageTagAdView extends AdViewGenerateBase.SearchPageTagAdTemplate<NativeADDataRef> {

        public GdtSearchPageTagAdView(Context context, NativeADDataRef nativeADDataRef, AdConfigBean mBean, AdViewRouter.onAdRouterListener routerListener) {
            super(context, nativeADDataRef, mBean, routerListener);
        }

        @Override
        public void renderView() {
            // Only the title is shown in the tag layout; no image is loaded.
            mTvAd.setText(mBean.getTitle());

            try {
                // 在用户曝光时需要为此 NativeAd 调用一次 onExposured
                mBean.onExposured(itemView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onClickAd(View v) {
            mBean.onClicked(v);
        }
    }

    /**
     * Wraps an SDK-rendered template view. The view draws itself, so renderView does nothing and
     * the holder only exposes the view and its config.
     */
    public static class GdtTemplateViewHolder implements AdViewGenerateBase.IadViewHolder {

        AdConfigBean adConfigBean;
        NativeExpressADView nativeExpressADView;

        public GdtTemplateViewHolder(AdConfigBean adConfigBean, NativeExpressADView nativeExpressADView) {
            this.adConfigBean = adConfigBean;
            this.nativeExpressADView = nativeExpressADView;
        }

        @Override
        public void renderView() {
        }

        @Override
        public View getView() {
            return nativeExpressADView;
        }

        @Override
        public AdConfigBean getAdConfig() {
            return adConfigBean;
        }

        @Override
        public void setonAdRouterListener(AdViewRouter.onAdRouterListener listener) {
            // The listener goes into the view's tag, where the template listener's click and close
            // callbacks look it up.
            if (nativeExpressADView != null) {
                nativeExpressADView.setTag(listener);
            }
        }

        @Override
        public boolean isDestory() {
            // Always reports not destroyed, whatever the state of the wrapped view.
            return false;
        }
    }

    /**
     * Wraps a banner for the router. Here renderView starts a new banner load instead of drawing
     * bound data.
     */
    public static class GdtBannerViewHolder implements AdViewGenerateBase.IadViewHolder {

        AdConfigBean adConfigBean;
        BannerView banner;

        public GdtBannerViewHolder(AdConfigBean adConfigBean, BannerView banner) {
            this.adConfigBean = adConfigBean;
            this.banner = banner;
        }

        @Override
        public void renderView() {
            if (banner != null) {
                banner.loadAD();
            }
        }

        @Override
        public View getView() {
            return banner;
        }

        @Override
        public AdConfigBean getAdConfig() {
            return adConfigBean;
        }

        @Override
        public void setonAdRouterListener(AdViewRouter.onAdRouterListener listener) {
            if (banner != null) {
                // Stores the listener as the banner's tag. The banner callbacks in getGdtBannerAd
                // use the listener captured when the banner was created.
                banner.setTag(listener);
            }
        }

        @Override
        public boolean isDestory() {
            return false;
        }
    }

}
