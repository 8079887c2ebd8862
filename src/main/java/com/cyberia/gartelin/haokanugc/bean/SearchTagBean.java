package com.cyberia.gartelin.haokanugc.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable tag summary holding an id, image url, name and image count. The three strings and
 * then the int are written and read back in one shared order.
 */
public class SearchTagBean implements Parcelable {
    public String tagId;
    public String tagUrl;
    public String tagName;
    public int imgCount;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.tagId);
        dest.writeString(this.tagUrl);
        dest.writeString(this.tagName);
        dest.writeInt(this.imgCount);
    }

    public SearchTagBean() {
    }

    /**
     * The read order must mirror writeToParcel, with the strings first and imgCount last, or the
     * values land in the wrong fields.
     */
    public SearchTagBean(Parcel in) {
        this.tagId = in.readString();
        this.tagUrl = in.readString();
        this.tagName = in.readString();
        this.imgCount = in.readInt();
    }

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

    @Override
    public int describeContents() {
        return 0;
    }
}
