/*
 * Holds one search tag (id, image URL, name and image count) as a Parcelable. writeToParcel and
 * the Parcel constructor handle the four fields in the same order, and CREATOR builds instances
 * from a Parcel through that constructor.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class SearchTagBean implements Parcelable {
    public String tagId;
    public String tagUrl;
    public String tagName;
    public int imgCount;

    public SearchTagBean() {}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(tagId);
        parcel.writeString(tagUrl);
        parcel.writeString(tagName);
        // imgCount goes last as an int, matching the final readInt in the Parcel constructor.
        parcel.writeInt(imgCount);
    }

    public SearchTagBean(Parcel parcel) {
        this.tagId = parcel.readString();
        this.tagUrl = parcel.readString();
        this.tagName = parcel.readString();
        this.imgCount = parcel.readInt();
    }

    public static final Creator<SearchTagBean> CREATOR = new Creator<SearchTagBean>() {
        @Override
        public SearchTagBean createFromParcel(Parcel in) {
            return new SearchTagBean(in);
        }

        @Override
        public SearchTagBean[] newArray(int size) {
            return new SearchTagBean[size];
        }
    };
}
