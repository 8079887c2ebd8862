/*
 * Group-detail response. It adds status and err to the fields inherited from DetailPageBean and
 * extends the parent's parceling to carry them.
 */
package com.gartelin.haokanugc.httpbody.responsebody;

import android.os.Parcel;
import android.os.Parcelable;

import com.gartelin.haokanugc.detailpage.DetailPageBean;

public class ResponseBody_GroupDetail extends DetailPageBean {
    public int status;
    public String err;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's fields are written first and status and err are appended after them, so the
        // constructor must call super(in) before reading these two.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.status);
        dest.writeString(this.err);
    }

    public ResponseBody_GroupDetail() {
    }

    protected ResponseBody_GroupDetail(Parcel in) {
        super(in);
        this.status = in.readInt();
        this.err = in.readString();
    }

    /**
     * Has its own CREATOR so that unparceling yields this subclass rather than a plain
     * DetailPageBean.
     */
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
