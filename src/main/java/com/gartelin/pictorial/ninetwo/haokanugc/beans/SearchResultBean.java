/*
 * Carries one search hit and lets it cross Android component boundaries as a Parcelable.
 * writeToParcel and the Parcel constructor walk the same twelve fields in the same order, and
 * CREATOR rebuilds instances through that constructor. A field added on one side must be added at
 * the same position on the other, or every later field is read from the wrong slot.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SearchResultBean implements Parcelable {
    public String targetId;
    public String targetName;
    public String targetUrl;
    public String flag;
    public String userSign;
    public String vipLevel;
    public int type;
    public String vType;
    public int imageCount;
    public List<String> worksUrls;

    public int mType;

    public String isMutual;

    public SearchResultBean() {}

    @Override
    public int describeContents() {
        // No file descriptors are written, so the flags value is 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(targetId);
        parcel.writeString(targetName);
        parcel.writeString(targetUrl);
        parcel.writeString(flag);
        parcel.writeString(userSign);
        parcel.writeString(vipLevel);
        parcel.writeInt(type);
        parcel.writeString(vType);
        // isMutual is written after vType rather than in declaration order; the Parcel constructor
        // reads it at the same position, so both sides must change together.
        parcel.writeString(isMutual);
        parcel.writeInt(imageCount);
        parcel.writeStringList(worksUrls);
        parcel.writeInt(mType);
    }

    public SearchResultBean(Parcel parcel) {
        this.targetId = parcel.readString();
        this.targetName = parcel.readString();
        this.targetUrl = parcel.readString();
        this.flag = parcel.readString();
        this.userSign = parcel.readString();
        this.vipLevel = parcel.readString();
        this.type = parcel.readInt();
        this.vType = parcel.readString();
        this.isMutual = parcel.readString();
        this.imageCount = parcel.readInt();
        // Pairs with writeStringList; a null list comes back as null, not as an empty list.
        this.worksUrls = parcel.createStringArrayList();
        this.mType = parcel.readInt();
    }

    public static final Creator<SearchResultBean> CREATOR = new Creator<SearchResultBean>() {
        @Override
        public SearchResultBean createFromParcel(Parcel in) {
            return new SearchResultBean(in);
        }

        @Override
        public SearchResultBean[] newArray(int size) {
            return new SearchResultBean[size];
        }
    };
}
