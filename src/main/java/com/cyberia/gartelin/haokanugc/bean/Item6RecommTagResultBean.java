/*
 * Holds one recommended tag with its id, name, url, count, followed flag and a list of sample
 * images, and parcels it so it can ride inside DetailPageBean.type8List.
 */
package com.cyberia.gartelin.haokanugc.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Item6RecommTagResultBean implements Parcelable {

    public String tagId;
    public String tagName;
    public String tagUrl;
    public int count;
    public boolean followed;
    public List<RecommendPersonTagResultImage> groupList;

    /**
     * Reads three strings, count, the followed flag and then groupList, in the order writeToParcel
     * writes them.
     */
    public Item6RecommTagResultBean(Parcel in) {
        tagId = in.readString();
        tagName = in.readString();
        tagUrl = in.readString();
        count = in.readInt();
        followed = in.readByte() != 0;
        // groupList comes back null whenever a null list was written.
        groupList = in.createTypedArrayList(RecommendPersonTagResultImage.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tagId);
        dest.writeString(tagName);
        dest.writeString(tagUrl);
        dest.writeInt(count);
        // This needs Parcel.writeBoolean, which exists only from Android API level 29.
        dest.writeBoolean(followed);
        dest.writeTypedList(groupList);
    }

    public Item6RecommTagResultBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Item6RecommTagResultBean> CREATOR = new Creator<Item6RecommTagResultBean>() {
        @Override
        public Item6RecommTagResultBean createFromParcel(Parcel in) {
            return new Item6RecommTagResultBean(in);
        }

        @Override
        public Item6RecommTagResultBean[] newArray(int size) {
            return new Item6RecommTagResultBean[size];
        }
    };
}
