/*
 * Carries a URI string and a destroy flag and can cross Android component boundaries as a
 * Parcelable; only the URI string goes into the Parcel.
 */
package com.cyberia.gartelin.http.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SchemeJumpDataBean implements Parcelable {
    private String mUriStr;
    private boolean isDestroy;

    public SchemeJumpDataBean() {
    }

    public String getUriStr() {
        return mUriStr;
    }

    public boolean isDestroy() {
        return isDestroy;
    }

    public void setDestroy(boolean destroy) {
        isDestroy = destroy;
    }

    public void setUriStr(String uriStr) {
        mUriStr = uriStr;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the URI is written, so a copy rebuilt through CREATOR always has isDestroy false;
        // the Parcel constructor must read fields in the same order they are written here.
        dest.writeString(this.mUriStr);
    }

    public SchemeJumpDataBean(Parcel in) {
        this.mUriStr = in.readString();
    }

    public static final Creator<SchemeJumpDataBean> CREATOR = new Creator<SchemeJumpDataBean>() {
        @Override
        public SchemeJumpDataBean createFromParcel(Parcel source) {
            return new SchemeJumpDataBean(source);
        }

        @Override
        public SchemeJumpDataBean[] newArray(int size) {
            return new SchemeJumpDataBean[size];
        }
    };
}
