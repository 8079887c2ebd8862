/*
 * Parcelable pair of strings for a live stream: the cover URL and the video URL, with getters and
 * setters. The fields are package-private, so code in the same package can also reach them
 * directly. Both are written and read cover first, then video.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import android.os.Parcel;
import android.os.Parcelable;
import androidx.annotation.NonNull;


public class LiveInfo implements Parcelable {

    String androidCoverUrl; // 封面图url
    String androidVideoUrl; // 直播视频url


    public LiveInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAndroidCoverUrl() {
        return androidCoverUrl;
    }

    public String getAndroidVideoUrl() {
        return androidVideoUrl;
    }

    public void setAndroidCoverUrl(String androidCoverUrl) {
        this.androidCoverUrl = androidCoverUrl;
    }

    public void setAndroidVideoUrl(String androidVideoUrl) {
        this.androidVideoUrl = androidVideoUrl;
    }

    public LiveInfo(Parcel in) {
        this.androidCoverUrl = in.readString();
        this.androidVideoUrl = in.readString();
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(this.androidCoverUrl);
        dest.writeString(this.androidVideoUrl);
    }

    public static final Creator<LiveInfo> CREATOR = new Creator<LiveInfo>() {
        @Override
        public LiveInfo createFromParcel(Parcel source) {
            return new LiveInfo(source);
        }

        @Override
        public LiveInfo[] newArray(int size) {
            return new LiveInfo[size];
        }
    };
}
