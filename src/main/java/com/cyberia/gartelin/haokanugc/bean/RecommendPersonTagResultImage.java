/*
 * Parcelable pair of a group id and an image url. writeToParcel writes the two strings in the same
 * order that the Parcel constructor reads them back. CREATOR lets Android rebuild single instances
 * and arrays from a Parcel.
 */
package com.cyberia.gartelin.haokanugc.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class RecommendPersonTagResultImage implements Parcelable {
    public String groupId;
    public String url;

    public RecommendPersonTagResultImage() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.groupId);
        dest.writeString(this.url);
    }

    public RecommendPersonTagResultImage(Parcel in) {
        this.groupId = in.readString();
        this.url = in.readString();
    }

    public static final Parcelable.Creator<RecommendPersonTagResultImage> CREATOR = new Parcelable.Creator<RecommendPersonTagResultImage>() {
        @Override
        public RecommendPersonTagResultImage createFromParcel(Parcel source) {
            return new RecommendPersonTagResultImage(source);
        }

        @Override
        public RecommendPersonTagResultImage[] newArray(int size) {
            return new RecommendPersonTagResultImage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
