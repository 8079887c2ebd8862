/*
 * Describes one place as a Parcelable: coordinates in one string, a title, country, province, city
 * and county names, snippet and address text, and an int type. Fields are public, and
 * writeToParcel and the Parcel constructor handle them in declaration order.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class HkPoiItem implements Parcelable {
    /**
     * The coordinates stay one string, and nothing here splits it or checks its format.
     */
    public String latlong;  // 经纬度
    public String poiTitle; // poi 名字
    public String country; // 国家
    public String province; // 省份
    public String city; // 城市
    public String county; // 区、县
    public String snippet; // 包含地址和电话
    public String address; // 地址
    /**
     * The type defaults to 0, and no code in this class reads it.
     */
    public int type;

    public HkPoiItem() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.latlong);
        dest.writeString(this.poiTitle);
        dest.writeString(this.country);
        dest.writeString(this.province);
        dest.writeString(this.city);
        dest.writeString(this.county);
        dest.writeString(this.snippet);
        dest.writeString(this.address);
        dest.writeInt(this.type);
    }

    public HkPoiItem(Parcel in) {
        this.latlong = in.readString();
        this.poiTitle = in.readString();
        this.country = in.readString();
        this.province = in.readString();
        this.city = in.readString();
        this.county = in.readString();
        this.snippet = in.readString();
        this.address = in.readString();
        this.type = in.readInt();
    }

    public static final Parcelable.Creator<HkPoiItem> CREATOR = new Parcelable.Creator<HkPoiItem>() {
        @Override
        public HkPoiItem createFromParcel(Parcel source) {
            return new HkPoiItem(source);
        }

        @Override
        public HkPoiItem[] newArray(int size) {
            return new HkPoiItem[size];
        }
    };
}
