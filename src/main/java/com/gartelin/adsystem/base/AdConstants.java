/*
 * Shared constants. The two source strings are matched against AdConfigBean.from, and the slot
 * numbers serve as AdConfigBean.slotNo and as keys into App.sAdConfigBeans.
 */
package com.gartelin.adsystem.base;

public class AdConstants {
    /**
     * ModelAdConfig drops configs whose from is neither of these two values. AdViewRouter sends
     * brand configs to HkAdViewGenerate and gdt configs to GdtAdViewGenerate.
     */
    public static final String FROM_BRAND = "brand";    //品牌广告
    public static final String FROM_GDT = "gdt";    //广点通

    public static final String GDT_APPID = "YOUR_GDT_APP_ID";

    //广告位，根据页面代号来定义
    public static final int ADSlotNUM_Launch = 0;   //开屏
    public static final int ADSlotNUM_HomeFeedList = 10;    //首页推荐列表
    public static final int ADSlotNUM_FindFeedList = 20;    //发现列表
    public static final int ADSlotNUM_FindDetailFeedList = 30;  //发现-视频单品
    public static final int ADSlotNUM_TopicDetailFeedList = 40;    //发现-话题详情列表

    /**
     * Slot values must stay distinct, because AdViewRouter.initAdConfigs groups configs by slotNo
     * and equal numbers would merge two slots.
     */
    public static final int ADSlotNUM_SearchHistory = 51;    //搜索页历史广告
    public static final int ADSlotNUM_SearchHot = 50;    //搜索页热门广告

    public static final int ADSlotNUM_MessageMyFollowTop = 60;
    public static final int ADSlotNUM_MessageMyTop = 61;
}
