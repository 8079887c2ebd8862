/*
 * Carries a chosen place between Android components as a Parcelable. The place has a latlong
 * string, a title, country, province, city and county names, a snippet, an address and an int
 * type. The no-arg constructor leaves every field null or 0 for callers to fill in directly.
 */
package com.cyberia.gartelin.haokanugc.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class HkPoiItem implements Parcelable {


    public String latlong;
    public String poiTitle;
    public String country;
    public String province;
    public String city;
    public String county;
    public String snippet;
    public String address;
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

    /**
     * Mirrors writeToParcel read for read, ending with the int type.
     */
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

    /**
     * Lets an HkPoiItem be placed in an Intent or Bundle and rebuilt on the other side.
     */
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
