/*
 * Holds one tag search result (id, image URL, name and image count) and lets it be passed through
 * a Parcel, rebuilt by CREATOR from the constructor that reads the fields back.
 */
package com.cyberia.gartelin.haokanugc.search.searchtag;

import android.os.Parcel;
import android.os.Parcelable;

public class SearchTagBean implements Parcelable {
    public String tagId;
    public String tagUrl;
    public String tagName;
    public int imgCount;

    public SearchTagBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.tagId);
        dest.writeString(this.tagUrl);
        dest.writeString(this.tagName);
        dest.writeInt(this.imgCount);
    }

    /**
     * Reads the fields in the same order writeToParcel writes them; changing one order without the
     * other would mix up the values.
     */
    public SearchTagBean(Parcel in) {
        this.tagId = in.readString();
        this.tagUrl = in.readString();
        this.tagName = in.readString();
        this.imgCount = in.readInt();
    }

    public static final Parcelable.Creator<SearchTagBean> CREATOR = new Parcelable.Creator<SearchTagBean>() {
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
