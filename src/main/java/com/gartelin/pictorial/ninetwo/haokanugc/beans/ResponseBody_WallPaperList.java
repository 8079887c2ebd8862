/*
 * Response body for a page of WallpaperItemInfo entries held in two separate lists, resultList and
 * result, plus index, count and imageCount values, made Parcelable.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.gartelin.netmodule.basebeans.BaseResultBody;

import java.util.List;

public class ResponseBody_WallPaperList extends BaseResultBody implements Parcelable {

    public List<WallpaperItemInfo> resultList;
    public List<WallpaperItemInfo> result;

    public int index;
    public int count;
    public int imageCount;


    public ResponseBody_WallPaperList() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes count, index, resultList, result, the inherited status and imageCount, in an order
     * that does not follow the declarations. The constructor reads in this same sequence and
     * restores status through setStatus, so both methods must be edited together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.count);
        dest.writeInt(this.index);
        dest.writeTypedList(this.resultList);
        dest.writeTypedList(this.result);
        dest.writeInt(this.getStatus());
        dest.writeInt(this.imageCount);
    }

    public ResponseBody_WallPaperList(Parcel in) {
        this.count = in.readInt();
        this.index = in.readInt();
        this.resultList = in.createTypedArrayList(WallpaperItemInfo.CREATOR);
        this.result = in.createTypedArrayList(WallpaperItemInfo.CREATOR);
        this.setStatus(in.readInt());
        this.imageCount = in.readInt();
    }

    public static final Creator<ResponseBody_WallPaperList> CREATOR = new Creator<ResponseBody_WallPaperList>() {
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
