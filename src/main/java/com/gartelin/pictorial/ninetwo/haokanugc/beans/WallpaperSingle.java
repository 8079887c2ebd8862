package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.gartelin.pictorial.ninetwo.http.models.WallPaperListModel;

/**
 * 图片地址
 */
public class WallpaperSingle implements Parcelable {
    public String description;
    public UrlList urlList;

    public transient boolean mIsCachedImage;//是否是取的缓存数据
    public transient WallPaperListModel.WallpaperDescCalcResult mDescCalcResult;//图中横线位置相关数据

    public WallpaperSingle() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * description and urlList are written. The transient fields are dropped, so a copy rebuilt
     * from a parcel has mIsCachedImage false.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.description);
        dest.writeParcelable(this.urlList, flags);
    }

    /**
     * Reads the fields written by writeToParcel. Any field added there must be read here in
     * the same order.
     */
    public WallpaperSingle(Parcel in) {
        this.description = in.readString();
        this.urlList = in.readParcelable(UrlList.class.getClassLoader());
    }

    public static final Parcelable.Creator<WallpaperSingle> CREATOR = new Parcelable.Creator<WallpaperSingle>() {
        @Override
        public WallpaperSingle createFromParcel(Parcel source) {
            return new WallpaperSingle(source);
        }

        @Override
        public WallpaperSingle[] newArray(int size) {
            return new WallpaperSingle[size];
        }
    };

}
