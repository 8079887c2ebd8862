/*
 * Adds no fields to DetailPageBeanGroupDetail. It overrides the Parcelable methods only to
 * delegate to the parent, and it supplies its own CREATOR, so unparceling produces a
 * ResponseBody_GroupDetail rather than the parent type.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class ResponseBody_GroupDetail extends DetailPageBeanGroupDetail {
    public ResponseBody_GroupDetail() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    public ResponseBody_GroupDetail(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<ResponseBody_GroupDetail> CREATOR = new Parcelable.Creator<ResponseBody_GroupDetail>() {
        @Override
        public ResponseBody_GroupDetail createFromParcel(Parcel source) {
            return new ResponseBody_GroupDetail(source);
        }

        @Override
        public ResponseBody_GroupDetail[] newArray(int size) {
            return new ResponseBody_GroupDetail[size];
        }
    };
}
