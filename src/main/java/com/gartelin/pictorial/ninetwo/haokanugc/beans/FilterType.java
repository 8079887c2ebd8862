/*
 * Holds one image filter's id, name, JSON config string and six adjustment values, and lets it
 * travel between Android components as a Parcelable. isSameFilter decides whether two filters
 * count as the same: an empty config matches an empty or "normal" config, and otherwise only the
 * names are compared. writeToParcel and the Parcel constructor must use the same field order,
 * which puts exposure and hue before saturation.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class FilterType implements Parcelable {
    public int filterId;
    public String filterName; // name
    public String filterConfig; // filter json config

    /**
     * Only the four-argument constructor changes one of these defaults, and it sets intensity
     * alone. The other five start at 0 or 1 in every constructor except the Parcel one.
     */
    public float intensity = 1; // 滤镜强度
    public float brightess = 0; // 亮度
    public float contrast  = 1;// 对比度
    public float saturation = 1;// 饱和度
    public float exposure = 0;// 曝光度
    public float hue = 0;// 色调

    /**
     * The result can depend on which side is called. For example, if a has an empty config and b
     * has config "normal", a.isSameFilter(b) is true, but b.isSameFilter(a) compares names.
     * Adjustment values are never compared.
     */
    public boolean isSameFilter( FilterType other ) {
        if( TextUtils.isEmpty( filterConfig ) ) {
            if( TextUtils.isEmpty( other.filterConfig ) || other.filterConfig.equals( "normal" ) ) {
                return true;
            } else {
                return false;
            }
        } else {
            return filterName.equals(other.filterName);
        }
    }

    public FilterType() {

    }

    public FilterType(int filterId, String filterName, String filterConfig, float intensity) {
        this.filterId = filterId;
        this.filterName = filterName;
        this.filterConfig = filterConfig;
        this.intensity = intensity;
    }

    @Override
    public String toString() {
        // The text shows only name, config and intensity, so two filters that differ in id or
        // adjustments print the same.
        return "[" + filterName + " , " + filterConfig + " , " + intensity + "]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.filterId);
        dest.writeString(this.filterName);
        dest.writeString(this.filterConfig);
        dest.writeFloat(this.intensity);
        dest.writeFloat(this.brightess);
        dest.writeFloat(this.contrast);
        dest.writeFloat(this.exposure);
        dest.writeFloat(this.hue);
        dest.writeFloat(this.saturation );
    }

    public FilterType(Parcel in) {
        this.filterId = in.readInt();
        this.filterName = in.readString();
        this.filterConfig = in.readString();
        this.intensity = in.readFloat();
        this.brightess = in.readFloat();
        this.contrast = in.readFloat();
        this.exposure = in.readFloat();
        this.hue = in.readFloat();
        this.saturation = in.readFloat();
    }

    /**
     * Android looks up this static field by name to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<FilterType> CREATOR = new Creator<FilterType>() {
        @Override
        public FilterType createFromParcel(Parcel source) {
            return new FilterType(source);
        }

        @Override
        public FilterType[] newArray(int size) {
            return new FilterType[size];
        }
    };
}
