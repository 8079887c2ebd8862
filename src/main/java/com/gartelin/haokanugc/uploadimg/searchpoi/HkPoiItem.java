/*
 * A point-of-interest record passed between screens through a Parcel. writeToParcel and the Parcel
 * constructor must handle the eight string fields in the same order. type is not written, so an
 * item read back from a Parcel has type 0.
 */
package com.gartelin.haokanugc.uploadimg.searchpoi;

import android.os.Parcel;
import android.os.Parcelable;

public class HkPoiItem implements Parcelable {
        public String latlong;//纬度,经度
        public String poiTitle;
        public String country;
        public String province;
        public String city;
        public String county;
        public String snippet;
        public String address;

        /**
         * 0 marks a real POI row. SearchPoiActivity sets 1 on its two fixed action rows, which
         * SearchPoiAdapter draws with a different layout.
         */
        public int type;//0poi  1
        public HkPoiItem() {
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
        }

        protected HkPoiItem(Parcel in) {
            this.latlong = in.readString();
            this.poiTitle = in.readString();
            this.country = in.readString();
            this.province = in.readString();
            this.city = in.readString();
            this.county = in.readString();
            this.snippet = in.readString();
            this.address = in.readString();
        }

        /**
         * Rebuilds items through the Parcel constructor, so a new field must be added to both
         * writeToParcel and that constructor at the same position.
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

        @Override
        public int describeContents() {
            return 0;
        }

    }
