/*
 * Parcelable tag record with a string id, name, URL, count, followed flag and a list of
 * RecommendPersonTagResultImage. The list goes in through writeTypedList and comes back out
 * through createTypedArrayList with that type's CREATOR.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Item6RecommTagResultBean implements Parcelable {

    /**
     * The tag id is a string here, not a number.
     */
    public String tagId;
    public String tagName;
    public String tagUrl;
    public int count;
    public boolean followed;
    public List<RecommendPersonTagResultImage> groupList;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tagId);
        dest.writeString(tagName);
        dest.writeString(tagUrl);
        dest.writeInt(count);
        dest.writeBoolean(followed);
        // writeTypedList writes each element without its class name, which is why the read side
        // must supply RecommendPersonTagResultImage.CREATOR. A null list comes back as null.
        dest.writeTypedList(groupList);
    }

    public Item6RecommTagResultBean() {
    }

    public Item6RecommTagResultBean(Parcel in) {
        tagId = in.readString();
        tagName = in.readString();
        tagUrl = in.readString();
        count = in.readInt();
        followed = in.readByte() != 0;
        groupList = in.createTypedArrayList(RecommendPersonTagResultImage.CREATOR);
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

    @Override
    public int describeContents() {
        return 0;
    }
}
