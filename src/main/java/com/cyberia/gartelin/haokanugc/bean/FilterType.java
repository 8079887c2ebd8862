/*
 * Describes one image filter choice as an id, name, config key and intensity, plus brightness,
 * contrast, saturation, exposure and hue values, and carries it across components as a Parcelable.
 * Intensity, contrast and saturation default to 1, and the other three adjustments default to 0.
 * isSameFilter matches two choices by config emptiness or by name, and ignores every numeric
 * value.
 */
package com.cyberia.gartelin.haokanugc.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class FilterType implements Parcelable {

    /**
     * Sets only these four fields, so the five adjustments keep their field defaults.
     */
    public FilterType(int id , String filterName , String filterConfig , float inten) {
        this.filterId = id;
        this.filterName = filterName;
        this.filterConfig = filterConfig;
        this.intensity = inten;
    }

    public int filterId;
    public String filterName;
    public String filterConfig;
    public float intensity = 1f;
    public float brightess = 0f;
    public float contrast = 1f;
    public float saturation = 1f;
    public float exposure = 0f;
    public float hue = 0f;

    /**
     * t must be non-null. An empty own config matches only an empty or "normal" config on t.
     * Otherwise the names decide, and then filterName must be non-null. For example, this with an
     * empty config and t with "normal" gives true, while the reverse call compares filterName.
     */
    public boolean isSameFilter(FilterType t) {
        if (TextUtils.isEmpty(filterConfig)) {
            if (TextUtils.isEmpty(t.filterConfig) || t.filterConfig.equals("normal")) {
                return true;
            } else {
                return false;
            }

        } else {
            return filterName.equals(t.filterName);
        }
    }

    /**
     * For example, name "A", config "c" and intensity 0.5 give "[A , c , 0.5]".
     */
    public String toString() {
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
        dest.writeFloat(this.saturation);
    }

    public FilterType() {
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

    public static final Parcelable.Creator<FilterType> CREATOR = new Parcelable.Creator<FilterType>() {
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
