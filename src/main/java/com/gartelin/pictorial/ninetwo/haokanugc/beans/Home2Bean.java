/*
 * Holds one section of a home feed: section name and ids, a score, a hasMore flag, follow and
 * subscription counts, a list of ItemInfo cards, banners and album fields. Only the nested
 * ItemInfo implements Parcelable, so a single card can be put in a Parcel but the outer section
 * cannot as it stands. ItemInfo writes and reads its fields in one fixed order, and its
 * DetailPageBean goes in as a nested Parcelable.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Home2Bean {

    public String sName;
    public String recDesc;
    public int sId;
    public int sType;
    public float score;
    public boolean hasMore;
    public int followed;
    public int subNum;
    /**
     * list and banner stay null unless they are filled, so code that loops over them needs a null
     * check.
     */
    public List<ItemInfo> list;
    public List<Home2BannerBean> banner;
    public int marking;
    public String albumName;
    public int permissions;
    public String albumDesc;
    public int albumId;
    public int identity;

    public static class ItemInfo implements Parcelable {
        public int cardType;
        public int skipType;
        public String skipUrl;
        public int userId;
        public int followed;
        public String title;
        public String content;
        public String recommendDesc;
        public String bgImageUrl;
        public List<String> imageList;
        public DetailPageBean imageInfo;
        public int permissions;
        public int albumId;
        public String albumName;
        public int identity;

        public ItemInfo(Parcel in) {
            this.cardType = in.readInt();
            this.skipType = in.readInt();
            this.skipUrl = in.readString();
            this.userId = in.readInt();
            this.followed = in.readInt();
            this.title = in.readString();
            this.content = in.readString();
            this.recommendDesc = in.readString();
            this.bgImageUrl = in.readString();
            // If writeStringList was given null, this returns null and not an empty list.
            this.imageList = in.createStringArrayList();
            // The DetailPageBean class loader is passed so that the class name written by
            // writeParcelable can be resolved. A null imageInfo comes back as null.
            imageInfo = in.readParcelable(DetailPageBean.class.getClassLoader());
            this.permissions = in.readInt();
            this.albumId = in.readInt();
            this.albumName = in.readString();
            this.identity = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.cardType);
            dest.writeInt(this.skipType);
            dest.writeString(this.skipUrl);
            dest.writeInt(this.userId);
            dest.writeInt(this.followed);
            dest.writeString(this.title);
            dest.writeString(this.content);
            dest.writeString(this.recommendDesc);
            dest.writeString(this.bgImageUrl);
            dest.writeStringList(this.imageList);
            // The caller's flags are passed on so that the nested object is written under the same
            // flags.
            dest.writeParcelable(imageInfo, flags);
            dest.writeInt(this.permissions);
            dest.writeInt(this.albumId);
            dest.writeString(this.albumName);
            dest.writeInt(this.identity);
        }

        public static final Parcelable.Creator<ItemInfo> CREATOR = new Parcelable.Creator<ItemInfo>() {
            @Override
            public ItemInfo createFromParcel(Parcel source) {
                return new ItemInfo(source);
            }

            @Override
            public ItemInfo[] newArray(int size) {
                return new ItemInfo[size];
            }
        };
    }
}
