/*
 * Parcelable holder for a request split into a body map and a header map. This is the same two-key
 * shape that ApiSignInterceptor builds.
 */
package com.cyberia.gartelin.http.bean.base;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Map;

public class SignRequestBean implements Parcelable {

    private Map<String, Object> body;
    private Map<String, String> header;

    /**
     * Reads nothing from the parcel, so an instance rebuilt through CREATOR has null body and
     * header maps.
     */
    public SignRequestBean(Parcel in) {
    }

    public Map<String, Object> getBody() {
        return body;
    }

    public Map<String, String> getHeader() {
        return header;
    }

    public void setBody(Map<String, Object> body) {
        this.body = body;
    }

    public void setHeader(Map<String, String> header) {
        this.header = header;
    }

    public SignRequestBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nothing to the parcel, matching the empty Parcel constructor. Maps set on this object
     * are therefore not carried across a Parcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<SignRequestBean> CREATOR = new Creator<SignRequestBean>() {
        @Override
        public SignRequestBean createFromParcel(Parcel in) {
            return new SignRequestBean(in);
        }

        @Override
        public SignRequestBean[] newArray(int size) {
            return new SignRequestBean[size];
        }
    };
}
