/*
 * Holds an image url and a group id as public fields and makes the pair Parcelable.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class RecommendPersonTagResultImage implements Parcelable {

    public String url;
    public String groupId;

    public RecommendPersonTagResultImage() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes groupId before url, the reverse of their declaration order. The Parcel constructor
     * reads in this same order, so the two methods must change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.groupId);
        dest.writeString(this.url);
    }

    public RecommendPersonTagResultImage(Parcel in) {
        this.groupId = in.readString();
        this.url = in.readString();
    }

    public static final Creator<RecommendPersonTagResultImage> CREATOR = new Creator<RecommendPersonTagResultImage>() {
        @Override
        public RecommendPersonTagResultImage createFromParcel(Parcel source) {
            return new RecommendPersonTagResultImage(source);
        }

        @Override
        public RecommendPersonTagResultImage[] newArray(int size) {
            return new RecommendPersonTagResultImage[size];
        }
    };
}
