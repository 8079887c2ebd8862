/*
 * Describes one wallpaper image: a description, plus urls at several widths held in a UrlList. Two
 * transient fields hold cached-image and description-layout state for display. Only the
 * description and urlList pass through a Parcel. The nested UrlList is written with its class name
 * and read back using UrlList's class loader.
 */
package com.cyberia.gartelin.haokanugc.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyberia.gartelin.wallpaper.wallshow.WallPaperListModel;

/**
 * 单个壁纸的信息
 */
public class WallpaperSingle implements Parcelable {
    public String description; // 描述

    public UrlList urlList; // 不同宽度对应的url列表
    public transient boolean mIsCachedImage; // 图片是否是缓存的
    public transient WallPaperListModel.ListState mDescCalcResult; // 描述信息的计算结果

    /**
     * description and urlList are parceled; a copy rebuilt from a Parcel has the transient fields
     * at defaults.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.description);
        // writeParcelable records the class name before UrlList's own fields. A null urlList is
        // written as a null marker and reads back as null.
        dest.writeParcelable(this.urlList, flags);
    }

    public WallpaperSingle() {
    }

    public WallpaperSingle(Parcel in) {
        this.description = in.readString();
        // The class loader must be able to load UrlList, because readParcelable looks up the
        // CREATOR by the class name that was written.
        this.urlList = in.readParcelable(UrlList.class.getClassLoader());
    }

    public static final Parcelable.Creator<WallpaperSingle> CREATOR = new Parcelable.Creator<WallpaperSingle>() {
        @Override
        public WallpaperSingle createFromParcel(Parcel in) {
            return new WallpaperSingle(in);
        }

        @Override
        public WallpaperSingle[] newArray(int size) {
            return new WallpaperSingle[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
