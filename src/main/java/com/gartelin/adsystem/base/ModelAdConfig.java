/*
 * Fetches ad configurations from the server and installs them with AdViewRouter.initAdConfigs.
 * getAdConfigs calls onBegin, builds a request from pid, the city with any trailing 市 removed, and
 * App.sEID, then clears both sources' caches. It sends the request on the io scheduler and handles
 * the reply on the Android main thread. Every reply and every error clears App.sAdConfigBeans
 * first, so a failed or empty fetch leaves no ads configured. createAdTestData fills a given list
 * with fixed gdt configs for each slot in AdConstants.
 */
package com.gartelin.adsystem.base;

import android.content.Context;
import android.text.TextUtils;

import com.gartelin.adsystem.gdt.GdtAdViewGenerate;
import com.gartelin.adsystem.gartelin.adview.HkAdViewGenerate;
import com.gartelin.foundation.App;
import com.gartelin.foundation.http.HttpRetrofitManager;
import com.gartelin.foundation.http.HttpStatusManager;
import com.gartelin.foundation.http.onDataResponseListener;
import com.gartelin.foundation.http.request.RequestEntity;
import com.gartelin.foundation.http.request.RequestHeader_Nodejs;
import com.gartelin.foundation.http.response.ResponseEntity;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ModelAdConfig {
    /**
     * listener must not be null, because onBegin is called without a check.
     */
    public static void getAdConfigs(Context context, String pid, String city, onDataResponseListener<List<AdConfigBean>> listener) {
        listener.onBegin();

        RequestEntity<RequestAdConfig> requestEntity = new RequestEntity<>();

        RequestAdConfig requestAdConfig = new RequestAdConfig();
        //去掉城市名末尾的“市”
        if (!TextUtils.isEmpty(city)) {
            // Only a single trailing 市 is removed, e.g. 北京市 becomes 北京. A 市 anywhere else is kept.
            if (city.lastIndexOf("市") == city.length() - 1) {
                city = city.substring(0, city.length() - 1);
            }
        }
        requestAdConfig.pid = pid;
        requestAdConfig.city = city;
        requestAdConfig.eid = App.sEID;
        // The same RequestAdConfig object serves as the header payload and as the body.
        requestEntity.setHeader(new RequestHeader_Nodejs<>(requestAdConfig));

        requestEntity.setBody(requestAdConfig);

        // Caches are cleared before the request is sent, so the previous ads are dropped even when
        // the fetch fails.
        GdtAdViewGenerate.clearCache();
        HkAdViewGenerate.clearCache();

        // observeOn the main thread means every listener callback below runs on the UI thread.
        HttpRetrofitManager.getInstance().getRetrofitService().getAdConfig("https://api.example/appApi/ads", requestEntity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseEntity<ResponseAdConfig>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        App.sAdConfigBeans.clear();
                        // Connectivity decides the outcome: with a network the error message goes
                        // to onDataFailed, and without one onNetError is called.
                        if (HttpStatusManager.checkNetWorkConnect(context)) {
                            e.printStackTrace();
                            listener.onDataFailed(e.getMessage());
                        } else {
                            listener.onNetError();
                        }
                    }

                    @Override
                    public void onNext(ResponseEntity<ResponseAdConfig> responseEntity) {
                        App.sAdConfigBeans.clear();
                        // resCode 0 means success. Any other code reports resMsg through
                        // onDataFailed.
                        if (responseEntity.getHeader().resCode == 0) { //拿到数据
                            // A missing body or an empty list gives onDataEmpty, with the stored
                            // configuration left cleared.
                            if (responseEntity.getBody() != null && responseEntity.getBody().getList() != null && responseEntity.getBody().getList().size() > 0) {
                                List<AdConfigBean> configBeans = responseEntity.getBody().getList();

                                //剔除非品牌、非广点通的广告
                                List<AdConfigBean> needDelete = new ArrayList<>();
                                for (int i = 0; i < configBeans.size(); i++) {
                                    AdConfigBean configBean = configBeans.get(i);
                                    // Configs with a null from are dropped here too, so
                                    // getAdConfigByRate's from.equals does not meet a null from
                                    // configs loaded this way.
                                    if (configBean.from == null || (!configBean.from.equals(AdConstants.FROM_BRAND) && !configBean.from.equals(AdConstants.FROM_GDT))) {
                                        needDelete.add(configBean);
                                    }
                                }

                                // Removal happens after the loop so that the list is not changed
                                // while it is being indexed. AdConfigBean does not override
                                // equals, so removeAll matches these exact objects.
                                configBeans.removeAll(needDelete);
                                // Installed before the listener is told, so a listener can read
                                // App.sAdConfigBeans at once.
                                AdViewRouter.initAdConfigs(configBeans);
                                listener.onDataSucess(configBeans);
                                return;
                            }

                            listener.onDataEmpty();
                        } else {
                            listener.onDataFailed(responseEntity.getHeader().resMsg);
                        }
                    }
                });
    }

    /**
     * Clears the caller's list and refills it. It does not call initAdConfigs, so nothing is
     * installed until the caller does.
     */
    public static void createAdTestData(List<AdConfigBean> configBeans) {
        configBeans.clear();

        //开屏
        AdConfigBean configBean;
        configBean = new AdConfigBean();
        configBean.slotNo = 0;

        configBean.from = AdConstants.FROM_GDT;
        configBean.adType = "openScreen";
        configBean.adId = "YOUR_GDT_SPLASH_POS_ID";
        configBeans.add(configBean);

        //首页展示列表
        configBean = new AdConfigBean();
        configBean.slotNo = AdConstants.ADSlotNUM_HomeFeedList;
        // Two home-feed entries at beginPosition 2 and 5. getAdConfigsBySlotnum returns them
        // sorted as [5, 2].
        configBean.beginPosition = 2;
        configBean.interval = 0;

        configBean.from = AdConstants.FROM_GDT;
        configBean.adType = "native";
        configBean.adId = "YOUR_GDT_NATIVE_POS_ID";

        configBeans.add(configBean);


        configBean = new AdConfigBean();
        configBean.slotNo = AdConstants.ADSlotNUM_HomeFeedList;
        configBean.beginPosition = 5;
        configBean.interval = 0;

        configBean.from = AdConstants.FROM_GDT;
        configBean.adType = "native";
        configBean.adId = "YOUR_GDT_NATIVE_POS_ID";

        configBeans.add(configBean);

        configBean = new AdConfigBean();
        configBean.slotNo = AdConstants.ADSlotNUM_FindFeedList;
        // Starts at position 1 with interval 3, unlike the other feed slots, which use interval 0.
        configBean.beginPosition = 1;
        configBean.interval = 3;
        configBean.from = AdConstants.FROM_GDT;
        configBean.adType = "native";
        configBean.adId = "YOUR_GDT_NATIVE_POS_ID";

        configBeans.add(configBean);

        configBean = new AdConfigBean();
        configBean.slotNo = AdConstants.ADSlotNUM_FindDetailFeedList;
        configBean.beginPosition = 2;
        configBean.interval = 0;

        configBean.from = AdConstants.FROM_GDT;
        configBean.adType = "native";
        configBean.adId = "YOUR_GDT_NATIVE_POS_ID";

        configBeans.add(configBean);


        configBean = new AdConfigBean();
        configBean.slotNo = AdConstants.ADSlotNUM_FindDetailFeedList;
        configBean.beginPosition = 5;
        configBean.interval = 0;

        configBean.from = AdConstants.FROM_GDT;
        configBean.adType = "native";
        configBean.adId = "YOUR_GDT_NATIVE_POS_ID";

        configBeans.add(configBean);

        configBean = new AdConfigBean();
        configBean.slotNo = AdConstants.ADSlotNUM_TopicDetailFeedList;
        configBean.beginPosition = 2;
        configBean.interval = 0;

        configBean.from = AdConstants.FROM_GDT;
        configBean.adType = "native";
        configBean.adId = "YOUR_GDT_NATIVE_POS_ID";

        configBeans.add(configBean);


        configBean = new AdConfigBean();
        configBean.slotNo = AdConstants.ADSlotNUM_TopicDetailFeedList;
        configBean.beginPosition = 5;
        configBean.interval = 0;

        configBean.from = AdConstants.FROM_GDT;
        configBean.adType = "native";
        configBean.adId = "YOUR_GDT_NATIVE_POS_ID";

        configBeans.add(configBean);

        // Banner entries leave beginPosition, interval and showRate at 0.
        configBean = new AdConfigBean();
        configBean.slotNo = AdConstants.ADSlotNUM_MessageMyFollowTop;
        configBean.from = AdConstants.FROM_GDT;
        configBean.adType = "banner";

        configBean.adId = "YOUR_GDT_BANNER_POS_ID";

        configBeans.add(configBean);

        configBean = new AdConfigBean();
        configBean.slotNo = AdConstants.ADSlotNUM_MessageMyTop;
        configBean.from = AdConstants.FROM_GDT;
        configBean.adType = "banner";

        configBean.adId = "YOUR_GDT_BANNER_POS_ID";

        configBeans.add(configBean);

        configBean = new AdConfigBean();
        // SearchHot and SearchHistory each get entries at beginPosition 0 and 2.
        configBean.slotNo = AdConstants.ADSlotNUM_SearchHot;
        configBean.beginPosition = 0;
        configBean.from = AdConstants.FROM_GDT;
        configBean.adType = "native";
        configBean.adId = "YOUR_GDT_NATIVE_POS_ID";

        configBeans.add(configBean);


        configBean = new AdConfigBean();
        configBean.slotNo = AdConstants.ADSlotNUM_SearchHot;
        configBean.beginPosition = 2;
        configBean.from = AdConstants.FROM_GDT;
        configBean.adType = "native";
        configBean.adId = "YOUR_GDT_NATIVE_POS_ID";

        configBeans.add(configBean);


        configBean = new AdConfigBean();
        configBean.slotNo = AdConstants.ADSlotNUM_SearchHistory;
        configBean.beginPosition = 0;
        configBean.from = AdConstants.FROM_GDT;
        configBean.adType = "native";
        configBean.adId = "YOUR_GDT_NATIVE_POS_ID";

        configBeans.add(configBean);

        configBean = new AdConfigBean();
        configBean.slotNo = AdConstants.ADSlotNUM_SearchHistory;
        configBean.beginPosition = 2;
        configBean.from = AdConstants.FROM_GDT;
        configBean.adType = "native";
        configBean.adId = "YOUR_GDT_NATIVE_POS_ID";

        configBeans.add(configBean);
    }
}
