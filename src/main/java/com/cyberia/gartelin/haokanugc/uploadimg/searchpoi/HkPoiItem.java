/*
 * Parcelable holder for one point of interest: a coordinate string, title, four region names,
 * snippet, address and an int type. writeToParcel and the Parcel constructor must handle the
 * fields in the same order, and CREATOR uses that constructor to rebuild items.
 */
package com.cyberia.gartelin.haokanugc.uploadimg.searchpoi;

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
        // Fields go out in a fixed order that the Parcel constructor reads back one for one, so a
        // field added or moved here must change there too, or values land in the wrong fields.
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

    /**
     * Android needs this static CREATOR to unparcel items; newArray only allocates an array of
     * null slots.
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
