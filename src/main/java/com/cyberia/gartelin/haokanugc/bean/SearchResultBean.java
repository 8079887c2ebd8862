/*
 * Carries one search hit: the target's id, name, link, flags, a count of works and a list of work
 * urls. It can be passed through a Parcel. writeToParcel and the Parcel constructor handle the
 * twelve fields in one fixed order, so a field added to one must be added at the same position in
 * the other. CREATOR gives Android the entry point for rebuilding instances and arrays.
 */
package com.cyberia.gartelin.haokanugc.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 搜索结果实体类
 */
public class SearchResultBean implements Parcelable {
    public String targetId;
    public String targetName;
    public String targetUrl;
    public String flag;
    public String userSign;
    public String vipLevel;
    public int type;
    public String vType;
    public String isMutual;

    public int imageCount;
    public List<String> worksUrls;
    public int mType;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.targetId);
        dest.writeString(this.targetName);
        dest.writeString(this.targetUrl);
        dest.writeString(this.flag);
        dest.writeString(this.userSign);
        dest.writeString(this.vipLevel);
        dest.writeInt(this.type);
        dest.writeString(this.vType);
        dest.writeString(this.isMutual);
        dest.writeInt(this.imageCount);
        // A null worksUrls is written as a null marker and comes back as null. A non-null list
        // comes back as a new ArrayList.
        dest.writeStringList(this.worksUrls);
        dest.writeInt(this.mType);
    }

    public SearchResultBean() {
    }

    /**
     * Reads in exactly the write order. type and mType are separate ints, read at the
     * third-from-last and last int positions.
     */
    public SearchResultBean(Parcel in) {
        this.targetId = in.readString();
        this.targetName = in.readString();
        this.targetUrl = in.readString();
        this.flag = in.readString();
        this.userSign = in.readString();
        this.vipLevel = in.readString();
        this.type = in.readInt();
        this.vType = in.readString();
        this.isMutual = in.readString();
        this.imageCount = in.readInt();
        this.worksUrls = in.createStringArrayList();
        this.mType = in.readInt();
    }

    public static final Creator<SearchResultBean> CREATOR = new Creator<SearchResultBean>() {
        @Override
        public SearchResultBean createFromParcel(Parcel source) {
            return new SearchResultBean(source);
        }

        @Override
        public SearchResultBean[] newArray(int size) {
            return new SearchResultBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
