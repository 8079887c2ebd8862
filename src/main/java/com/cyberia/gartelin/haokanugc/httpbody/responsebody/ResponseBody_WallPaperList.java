/*
 * Wallpaper list reply that can also be written to and rebuilt from an Android Parcel. It holds
 * two lists of wallpaper items, result and resultList, plus status, count, index, imageCount and
 * err. writeToParcel and the Parcel constructor must keep the same field order: count, index,
 * resultList, result, status, then imageCount.
 */
package com.cyberia.gartelin.haokanugc.httpbody.responsebody;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyberia.gartelin.haokanugc.bean.WallpaperItemInfo;

import java.util.List;

public class ResponseBody_WallPaperList implements Parcelable{

    /**
     * count : 8
     * index : 1
     * status : 1
     */
    public List<WallpaperItemInfo> result;

    public List<WallpaperItemInfo> resultList;

    public int status;

    public int count;
    public int index;
    public int imageCount;
    public String err;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // err is not written, so an instance rebuilt from a Parcel has err null; a null list is
        // written as a marker and comes back as null from createTypedArrayList.
        dest.writeInt(this.count);
        dest.writeInt(this.index);
        dest.writeTypedList(this.resultList);
        dest.writeTypedList(this.result);
        dest.writeInt(this.status);
        dest.writeInt(this.imageCount);
    }

    public ResponseBody_WallPaperList() {
    }

    public ResponseBody_WallPaperList(Parcel in) {
        this.count = in.readInt();
        this.index = in.readInt();
        this.resultList = in.createTypedArrayList(WallpaperItemInfo.CREATOR);
        this.result = in.createTypedArrayList(WallpaperItemInfo.CREATOR);
        this.status = in.readInt();
        this.imageCount = in.readInt();
    }

    /**
     * Android calls this CREATOR to rebuild instances through the Parcel constructor; newArray
     * only allocates an array of nulls.
     */
    public static final Parcelable.Creator<ResponseBody_WallPaperList> CREATOR = new Parcelable.Creator<ResponseBody_WallPaperList>() {
        @Override
        public ResponseBody_WallPaperList createFromParcel(Parcel source) {
            return new ResponseBody_WallPaperList(source);
        }

        @Override
        public ResponseBody_WallPaperList[] newArray(int size) {
            return new ResponseBody_WallPaperList[size];
        }
    };
}
