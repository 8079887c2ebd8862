package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;

/**
 * A group's detail as the group detail request answers it: a post (DetailPageBean) whose children
 * are the group's images. successful marks a detail that came from a good answer.
 */
public class DetailPageBeanGroupDetail extends DetailPageBean {

    private boolean successful;

    public static final Parcelable.Creator<DetailPageBeanGroupDetail> CREATOR = new Parcelable.Creator<DetailPageBeanGroupDetail>() {
        public DetailPageBeanGroupDetail createFromParcel(Parcel source) {
            return new DetailPageBeanGroupDetail(source);
        }

        public DetailPageBeanGroupDetail[] newArray(int size) {
            return new DetailPageBeanGroupDetail[size];
        }
    };

    public DetailPageBeanGroupDetail() {
    }

    /**
     * Reads the parent's fields, then the flag, in the order writeToParcel writes them.
     */
    public DetailPageBeanGroupDetail(Parcel in) {
        super(in);
        successful = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeByte(successful ? (byte) 1 : (byte) 0);
    }

    public boolean isSuccessful() {
        return successful;
    }

    public void setSuccessful(boolean successful) {
        this.successful = successful;
    }
}
