/*
 * Holds one chosen place as seven strings (coordinate text, short address, title, country,
 * province, city, county) and lets Android pass it between components through a Parcel.
 */
package com.gartelin.haokanugc.uploadimg.upload;

import android.os.Parcel;
import android.os.Parcelable;

public class GarteLinPoiBean implements Parcelable {
    public String lanlon; //经纬度
    public String addr; //poi地址简短
    public String poiTitle;
    public String country;
    public String province;
    public String city;
    public String county;



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.lanlon);
        dest.writeString(this.addr);
        dest.writeString(this.poiTitle);
        dest.writeString(this.country);
        dest.writeString(this.province);
        dest.writeString(this.city);
        dest.writeString(this.county);
    }

    public GarteLinPoiBean() {
    }

    protected GarteLinPoiBean(Parcel in) {
        this.lanlon = in.readString();
        this.addr = in.readString();
        this.poiTitle = in.readString();
        this.country = in.readString();
        this.province = in.readString();
        this.city = in.readString();
        this.county = in.readString();
    }

    /**
     * Parcel entry point that rebuilds instances through the protected constructor.
     */
    public static final Creator<GarteLinPoiBean> CREATOR = new Creator<GarteLinPoiBean>() {
        @Override
        public GarteLinPoiBean createFromParcel(Parcel source) {
            return new GarteLinPoiBean(source);
        }

        @Override
        public GarteLinPoiBean[] newArray(int size) {
            return new GarteLinPoiBean[size];
        }
    };
}
