/*
 * Holds one photo filter choice, a filter config string with its intensity plus five colour
 * adjustments whose defaults are neutral, and carries it between Android components as a
 * Parcelable. Writing and reading the parcel use the same fixed field order, so the two must
 * change together.
 */
package com.cyberia.gartelin.haokanugc.gpuimageplus;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class FilterType implements Parcelable{
    public int filterId;
    public String filterName;
    public String filterConfig;
    public float intensity = 1.0f;
    /**
     * These defaults are the neutral values (brightness 0, contrast 1, saturation 1, exposure 0,
     * hue 0) that GpuImageManager.isNormalEdit treats as no adjustment.
     */
    public float brightess = 0.0f;
    public float contrast = 1.0f;
    public float saturation = 1.0f;
    public float exposure = 0.0f;

    public float hue = 0.0f;

    /**
     * An empty config matches only another empty or "normal" config; a non-empty config matches on
     * filterName alone, which then must be non-null.
     */
    public boolean isSameFilter(FilterType other) {
        if(TextUtils.isEmpty(filterConfig)) {
            if(TextUtils.isEmpty(other.filterConfig) || other.filterConfig.equals("normal")) {
                return  true;
            }
        } else if(filterName.equals(other.filterName)) {
            return  true;
        }

        return false;
    }

    public FilterType(int filterId, String filterName, String filterConfig, float intensity) {
        this.filterId = filterId;
        this.filterName = filterName;
        this.filterConfig = filterConfig;
        this.intensity = intensity;
    }


    @Override
    public String toString() {
        return "[" + filterName + " , " + filterConfig + " , " + intensity + "]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(filterId);
        dest.writeString(filterName);
        dest.writeString(filterConfig);
        dest.writeFloat(intensity);
        dest.writeFloat(brightess);
        dest.writeFloat(contrast);
        // Exposure and hue come before saturation here, unlike the field declarations; the parcel
        // constructor reads in this same order.
        dest.writeFloat(exposure);
        dest.writeFloat(hue);
        dest.writeFloat(saturation);
    }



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
}
