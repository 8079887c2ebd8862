/*
 * Holds one image's URLs at five widths and picks one for a requested width. It is Parcelable,
 * with the fields written and read in the same order, which is not sorted by size.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class UrlList implements Parcelable {

    public String w360;
    public String w180;
    public String w1440;
    public String w720;
    public String w1080;

    public String getUrl(int width) {
        // A zero or negative width, which can mean the size is unknown, falls back to w1080.
        if (width <= 0) {
            return w1080;
        }

        // Picks the smallest size at least as wide as the request, capped at w1440: 800 gives
        // w1080, 720 gives w720, 181 gives w360 and 2000 gives w1440. The chosen field is returned
        // even when it is null.
        if (width > 1080) {
            return w1440;
        } else if (width > 720) {
            return w1080;
        } else if (width > 360) {
            return w720;
        } else if (width > 180) {
            return w360;
        } else {
            return w180;
        }
    }

    public UrlList() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(w360);
        parcel.writeString(w180);
        parcel.writeString(w1440);
        parcel.writeString(w720);
        parcel.writeString(w1080);
    }

    public UrlList(Parcel parcel) {
        this.w360 = parcel.readString();
        this.w180 = parcel.readString();
        this.w1440 = parcel.readString();
        this.w720 = parcel.readString();
        this.w1080 = parcel.readString();
    }

    public static final Creator<UrlList> CREATOR = new Creator<UrlList>() {
        @Override
        public UrlList createFromParcel(Parcel in) {
            return new UrlList(in);
        }

        @Override
        public UrlList[] newArray(int size) {
            return new UrlList[size];
        }
    };
}
