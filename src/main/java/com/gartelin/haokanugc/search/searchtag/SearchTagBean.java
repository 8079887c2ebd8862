/*
 * Holds one tag search result: id, image URL, name and image count. It implements Parcelable so
 * Android can pass it through a Parcel.
 */
package com.gartelin.haokanugc.search.searchtag;

import android.os.Parcel;
import android.os.Parcelable;

public class SearchTagBean implements Parcelable {
    public SearchTagBean() {
    }

    public String tagId;
    public String tagUrl;
    public String tagName;
    public int imgCount;
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fields are written in the same order the Parcel constructor reads them. Adding or reordering
     * a field means changing both methods together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.tagId);
        dest.writeString(this.tagUrl);
        dest.writeString(this.tagName);
        dest.writeInt(this.imgCount);
    }

    protected SearchTagBean(Parcel in) {
        this.tagId = in.readString();
        this.tagUrl = in.readString();
        this.tagName = in.readString();
        this.imgCount = in.readInt();
    }

    /**
     * Parcelable uses this to rebuild single beans and arrays from a Parcel.
     */
    public static final Creator<SearchTagBean> CREATOR = new Creator<SearchTagBean>() {
        @Override
        public SearchTagBean createFromParcel(Parcel source) {
            return new SearchTagBean(source);
        }

        @Override
        public SearchTagBean[] newArray(int size) {
            return new SearchTagBean[size];
        }
    };
}
