/*
 * Gives DetailPageBeanGroupDetail its own Parcelable CREATOR, so unparceling yields this subclass;
 * every write and read is handed to the superclass.
 */
package com.cyberia.gartelin.haokanugc.httpbody.responsebody;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyberia.gartelin.haokanugc.homepage.followed.DetailPageBeanGroupDetail;

public class ResponseBody_GroupDetail extends DetailPageBeanGroupDetail {

    /**
     * Redeclared here because the inherited CREATOR would rebuild the parent type, not this
     * subclass.
     */
    public static final Parcelable.Creator<ResponseBody_GroupDetail> CREATOR = new Parcelable.Creator<ResponseBody_GroupDetail>() {
        public ResponseBody_GroupDetail createFromParcel(Parcel source) {
            return new ResponseBody_GroupDetail(source);
        }

        public ResponseBody_GroupDetail[] newArray(int size) {
            return new ResponseBody_GroupDetail[size];
        }
    };

    public ResponseBody_GroupDetail() {
    }

    /**
     * Adds nothing to the parent's output since this class declares no fields of its own.
     */
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    public ResponseBody_GroupDetail(Parcel in) {
        super(in);
    }

    public int describeContents() {
        return 0;
    }


}
