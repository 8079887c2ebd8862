/*
 * Holds one filter choice (numeric id, display name and config string) and lets it pass through a
 * Parcel. The Parcel constructor reads the int, then the name, then the config, which is the order
 * writeToParcel writes them. Changing one order without the other would misread every field.
 */
package com.gartelin.haokanugc.gpuimageplus;

import android.os.Parcel;
import android.os.Parcelable;

public class FilterType implements Parcelable {
    public int filterId;
    public String filterName;
    public String filterConfig;

    public FilterType(int id, String name, String config) {
        filterId = id;
        filterName = name;
        filterConfig = config;
    }

    public FilterType() {
    }

    @Override
    public String toString() {
        // Prints the name and the config only, so two types that differ only in filterId print the
        // same.
        return "[" + filterName + "," + filterConfig + "]";
    }

    public static final Creator<FilterType> CREATOR = new Creator<FilterType>() {
        @Override
        public FilterType createFromParcel(Parcel in) {
            return new FilterType(in);
        }

        @Override
        public FilterType[] newArray(int size) {
            return new FilterType[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(filterId);
        dest.writeString(filterName);
        dest.writeString(filterConfig);
    }

    protected FilterType(Parcel in) {
        filterId = in.readInt();
        filterName = in.readString();
        filterConfig = in.readString();
    }
}
