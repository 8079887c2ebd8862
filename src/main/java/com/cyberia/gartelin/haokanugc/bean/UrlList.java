/*
 * Holds urls for one image at five widths and picks one for a requested display width. It is
 * parceled as five strings in a fixed order.
 */
package com.cyberia.gartelin.haokanugc.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class UrlList implements Parcelable {
    public String w360, w180;
    public String w1440, w720;
    public String w1080;

    /**
     * Returns the smallest variant whose width is at least the requested one, with w1440 for
     * anything above 1080. Non-positive widths fall back to w1080. Examples: 800 gives w1080, 720
     * gives w720, 361 gives w720, 181 gives w360, 100 gives w180, 2000 gives w1440. The result is
     * null if that variant was never set.
     */
    public String getUrl(int width) {
        if (width <= 0) {
            return w1080;
        } else if (width > 1080) {
            return w1440;
        } else if (width > 720) {
            return w1080;
        } else if (width > 360) {
            return w720;
        } else if (width > 180) {
            return w360;
        }
        return w180;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order w360, w180, w1440, w720, w1080 must stay in step with the Parcel
        // constructor.
        dest.writeString(this.w360);
        dest.writeString(this.w180);
        dest.writeString(this.w1440);
        dest.writeString(this.w720);
        dest.writeString(this.w1080);
    }

    public UrlList() {
    }

    public UrlList(Parcel in) {
        this.w360 = in.readString();
        this.w180 = in.readString();
        this.w1440 = in.readString();
        this.w720 = in.readString();
        this.w1080 = in.readString();
    }

    public static final Parcelable.Creator<UrlList> CREATOR = new Parcelable.Creator<UrlList>() {
        @Override
        public UrlList createFromParcel(Parcel in) {
            return new UrlList(in);
        }

        @Override
        public UrlList[] newArray(int size) {
            return new UrlList[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
