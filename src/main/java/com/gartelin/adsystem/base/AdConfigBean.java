/*
 * Holds one ad configuration (its source, ad type, ad id, slot, placement and weight) and lets it
 * pass between Android components as a Parcelable. The Parcel constructor and writeToParcel must
 * handle the same fields in the same order, pid through showRate. slotPriority and mLoadedConfigs
 * are not written, so a bean rebuilt from a Parcel has a null slotPriority and an empty
 * mLoadedConfigs.
 */
package com.gartelin.adsystem.base;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告位-配置数据
 */

public class AdConfigBean implements Parcelable {
    public String slotPriority;
    /**
     * Reset to empty by AdViewRouter.getAdConfigsBySlotnum for every config of the slot it
     * returns. Those are the beans kept in App.sAdConfigBeans, so the reset is seen by every
     * holder of them.
     */
    public List<AdConfigBean> mLoadedConfigs = new ArrayList<>();   //已加载的广告配置，取配置时会清空
    public String pid;
    public String platform;

    public int page;
    public String slotType;

    public int beginPosition; //位置，从第几位开始展示广告
    public int interval; //位置间隔

    public int slotNo; //广告位，见AdConstants.ADSlotNUM_*
    public String channel;      //频道
    public String from; //brand：品牌，gdt：广点通
    public String adType;  //template：模板广告;banner：横幅;openScreen:开屏;native：原生广告
    public String adId; //广告位id

    public int nativeStyle; //样式
    public int width;   //宽
    public int height;  //高
    /**
     * Weight used by AdViewRouter.getAdConfigByRate. When every weight in a slot is 0, the entries
     * are picked with equal chance.
     */
    public int showRate;    //展示概率，同一广告位有多个广告时按此概率选取
    public AdConfigBean() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. A field added to one method must be added
     * at the same place in the other, or every later value shifts.
     */
    protected AdConfigBean(Parcel in) {
        pid = in.readString();
        platform = in.readString();
        page = in.readInt();
        slotType = in.readString();
        beginPosition = in.readInt();
        interval = in.readInt();
        slotNo = in.readInt();
        channel = in.readString();
        from = in.readString();
        adType = in.readString();
        adId = in.readString();
        nativeStyle = in.readInt();
        width = in.readInt();
        height = in.readInt();
        showRate = in.readInt();
    }

    public static final Creator<AdConfigBean> CREATOR = new Creator<AdConfigBean>() {
        @Override
        public AdConfigBean createFromParcel(Parcel in) {
            return new AdConfigBean(in);
        }

        @Override
        public AdConfigBean[] newArray(int size) {
            return new AdConfigBean[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because only strings and ints are written, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pid);
        dest.writeString(platform);
        dest.writeInt(page);
        dest.writeString(slotType);
        dest.writeInt(beginPosition);
        dest.writeInt(interval);
        dest.writeInt(slotNo);
        dest.writeString(channel);
        dest.writeString(from);
        dest.writeString(adType);
        dest.writeString(adId);
        dest.writeInt(nativeStyle);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(showRate);
    }
}
