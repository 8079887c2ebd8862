/*
 * Chooses ad configurations for a slot and starts loading the ad from its source. initAdConfigs
 * fills App.sAdConfigBeans, which maps a slot number to that slot's configs in input order.
 * getAdConfigByRate picks one config, preferring brand entries and otherwise drawing by weight.
 * getAdConfigsBySlotnum hands out a slot's list, either as stored or as a copy sorted by
 * beginPosition descending. routerAdView sends a config to GdtAdViewGenerate or HkAdViewGenerate
 * according to from and adType, and those report back through onAdRouterListener.
 */
package com.gartelin.adsystem.base;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.gartelin.adsystem.gdt.GdtAdViewGenerate;
import com.gartelin.adsystem.gartelin.adview.HkAdViewGenerate;
import com.gartelin.foundation.App;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

public class AdViewRouter {
    public interface onAdRouterListener {
        /*
            * 广告位成功获取view
         */
        void onAdSuccess(AdViewGenerateBase.IadViewHolder result);
        /*
         * 广告位无广告
         */
        void onAdNo();

        /*
         * 广告位点击
         */
        void onADClicked();

        /*
         * 广告关闭（有的广告会在广告上显示一个×叉号）
         */
        void onAdClose();
    }


    public interface AdRouteResult {
        View getAdView();
        Object getAdData();
    }

    /**
     * When any argument is null, the listener (if there is one) gets onAdNo and nothing is loaded.
     */
    public static void routerAdView(Activity activity, ViewGroup vgparent, AdConfigBean adConfigBean, onAdRouterListener onAdRouterListener) {
        if (adConfigBean == null || activity == null || vgparent == null || onAdRouterListener == null) {
            if (onAdRouterListener != null) {
                onAdRouterListener.onAdNo();
            }
            return;
        }

        // The constant goes first in each equals, so a null from or adType simply fails to match
        // instead of throwing.
        if (AdConstants.FROM_GDT.equals(adConfigBean.from)) {
            if ("openScreen".equals(adConfigBean.adType)) {
                GdtAdViewGenerate.getGdtSplashAD(activity, vgparent, adConfigBean, onAdRouterListener);
                return;
            }
            if ("banner".equals(adConfigBean.adType)) {
                GdtAdViewGenerate.getGdtBannerAd(activity, vgparent, adConfigBean, onAdRouterListener);
                return;
            }
            if ("native".equals(adConfigBean.adType)) {
                GdtAdViewGenerate.getGdtNativeAD(activity, vgparent, adConfigBean, onAdRouterListener);
                return;
            }
            if ("template".equals(adConfigBean.adType)) {
                GdtAdViewGenerate.getNativeTemplateAd(activity, vgparent, adConfigBean, onAdRouterListener);
                return;
            }
        } else if (AdConstants.FROM_BRAND.equals(adConfigBean.from)) {
            HkAdViewGenerate.getHkAdView(activity, vgparent, adConfigBean, onAdRouterListener);
            return;
        }
    }

    /**
     * 按广告位获取一个广告配置
     */
    public static AdConfigBean getAdConfigByRate(int strippingArt) {
        // Looks up the slot's list. A slot with no entry gives a null list, and the overload below
        // returns null for it.
        return getAdConfigByRate(App.sAdConfigBeans.get(strippingArt));
    }

    /**
     * 获取第一个品牌广告，或者采用概率方式获取一个广告
     *
     * @param configBeans
     * @return
     */
    public static AdConfigBean getAdConfigByRate(List<AdConfigBean> configBeans) {
        if (configBeans == null || configBeans.size() == 0) {
            return null;
        }

        // A one-entry list skips selection and falls through to return its only entry.
        if (configBeans.size() > 1) {
            try {
                //第一个品牌广告，或者 采用概率方式获取一个广告
                for (int i = 0; i < configBeans.size(); i++) {
                    // The first brand entry in list order wins, whatever the weights. A null from
                    // throws here, which the catch below turns into returning the first entry.
                    if (configBeans.get(i).from.equals(AdConstants.FROM_BRAND)) {
                        return configBeans.get(i);
                    }
                }

                int totalRate = 0;
                for (int i = 0; i < configBeans.size(); i++) {
                    totalRate += configBeans.get(i).showRate;
                }

                Random random = new Random();
                // When all weights are 0, nextInt(totalRate) would throw, so a uniform pick is
                // made instead.
                if (totalRate == 0) {
                    //完全等概率
                    return configBeans.get(random.nextInt(configBeans.size()));
                }

                // Example: weights 3, 1, 6 give totalRate 10 and rate 1..10. Rates 1-3 pick the
                // first entry, 4 picks the second, and 5-10 pick the third, so each entry's chance
                // is its weight over 10.
                int rate = random.nextInt(totalRate) + 1;   //1~totalRate
                AdConfigBean configBean;
                int record = 0;
                for (int i = 0; i < configBeans.size(); i++) {
                    configBean = configBeans.get(i);
                    if (record < rate && rate <= record + configBean.showRate) {
                        return configBean;
                    }
                    record += configBean.showRate;
                }
            } catch (Exception e) {
                // Any failure during selection falls back to the first entry.
                e.printStackTrace();
            }
        }

        // Reached for a one-entry list, after an exception, or when the weighted loop finds no
        // match.
        return configBeans.get(0);
    }

    /**
     * 将一个广告位的配置按beginPosition倒序填入configBeans
     *
     * @param strippingArt
     * @param configBeans
     */
    public static void getAdConfigsBySlotnum(int strippingArt, ArrayList<AdConfigBean> configBeans) {
        // Fills a list the caller owns. A null list makes this a no-op.
        if (configBeans == null) {
            return;
        }

        // Cleared first, so a slot with no configs leaves the caller's list empty rather than
        // holding the previous slot's entries.
        configBeans.clear();

        List<AdConfigBean> configBeans1 = getAdConfigsBySlotnum(strippingArt);
        if (configBeans1 == null || configBeans1.size() <= 0) {
            return;
        }

        AdConfigBean configBean;
        for (int i = 0; i < configBeans1.size(); i++) {
            configBean = configBeans1.get(i);
            // These are the shared beans stored in App.sAdConfigBeans, not copies.
            configBean.mLoadedConfigs.clear();
        }

        //按beginPosition倒序排列
        configBeans.addAll(configBeans1);
        // Sorts the caller's copy, so the stored list keeps its input order. Example:
        // beginPosition 2 and 5 come out as [5, 2].
        Collections.sort(configBeans, new Comparator<AdConfigBean>() {
            @Override
            public int compare(AdConfigBean o1, AdConfigBean o2) {
                return o2.beginPosition - o1.beginPosition;
            }
        });
    }

    /**
     * 直接获取一个slot的广告配置
     * @param strippingArt
     * @return
     */
    public static List<AdConfigBean> getAdConfigsBySlotnum(int strippingArt) {
        // Returns the stored list itself, so changes a caller makes to it alter the installed
        // configuration.
        return App.sAdConfigBeans.get(strippingArt);
    }

    /**
     * 初始化广告配置
     * @param adConfigBeans
     */
    public static void initAdConfigs(List<AdConfigBean> adConfigBeans) {
        // Replaces every previous slot. Configs are grouped by slotNo and keep their input order,
        // which is the order getAdConfigByRate scans for brand entries.
        App.sAdConfigBeans.clear();

        List<AdConfigBean> configBeans;
        for (AdConfigBean configBean : adConfigBeans) {
            configBeans = App.sAdConfigBeans.get(configBean.slotNo);
            if (configBeans == null) {
                configBeans = new ArrayList<>();
                App.sAdConfigBeans.put(configBean.slotNo, configBeans);
            }
            configBeans.add(configBean);
        }
    }
}
