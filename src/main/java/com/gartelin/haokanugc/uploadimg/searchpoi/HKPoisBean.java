/*
 * Holds one place record as seven public string fields, including address parts and a lat/lon
 * location, and flattens it to and from a Parcel so Android can pass it between components.
 */
package com.gartelin.haokanugc.uploadimg.searchpoi;

import android.os.Parcel;
import android.os.Parcelable;

public class HKPoisBean implements Parcelable {
    public String id;
    public String name;
    public String pname; // 上层地址
    public String cityname;
    public String adname;
    public String addresss;
    public String location; // latlon

    public HKPoisBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes must match the reads in the Parcel constructor, or values land
        // in the wrong fields.
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(pname);
        dest.writeString(cityname);
        dest.writeString(adname);
        dest.writeString(addresss);
        dest.writeString(location);
    }

    protected HKPoisBean(Parcel in) {
        // A field written as null reads back as null.
        this.id = in.readString();
        this.name = in.readString();
        this.pname = in.readString();
        this.cityname = in.readString();
        this.adname = in.readString();
        this.addresss = in.readString();
        this.location = in.readString();
    }

    /**
     * Android finds this static field by name to rebuild instances when unparcelling.
     */
    public static final Parcelable.Creator<HKPoisBean> CREATOR = new Parcelable.Creator<HKPoisBean>() {
        @Override
        public HKPoisBean createFromParcel(Parcel source) {
            return new HKPoisBean(source);
        }

        @Override
        public HKPoisBean[] newArray(int size) {
            return new HKPoisBean[size];
        }
    };
}
