/*
 * Describes one wallpaper post: its id, like state and count, location text, video id, creation
 * time, images and author, plus upload progress that is kept only in memory. Identity rests on
 * wallpaperId and createtime. equals and hashCode use both fields when wallpaperId is non-empty
 * and fall back to object identity otherwise, so the class can serve as a key in hash-based
 * collections. writeToParcel and the Parcel constructor handle the same fields in the same order,
 * and each image is handed to WallpaperSingle.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.cyberia.gartelin.haokanugc.bean.WallpaperListAuthorInfo;

import java.util.List;

import unnamed.UploadTask;
import androidx.annotation.Nullable;

public class WallpaperItemInfo implements Parcelable {
    public String wallpaperId;
    public boolean isLike;
    public int likeNum;
    public String addr;
    public String poiTitle;
    public String videoId;
    /**
     * Together with wallpaperId, this field forms the identity that equals and hashCode use.
     */
    public long createtime;
    public List<WallpaperSingle> imageList;
    public WallpaperListAuthorInfo authorInfo;

    //本地的通过用户上传任务的
    public transient UploadTask mBelongedTask;
    /**
     * Like mBelongedTask, this field and mUploadState are not written to the parcel, so an
     * instance rebuilt from a parcel has them at 0 and its task null.
     */
    public transient float mCurrentProgress;
    public transient int mUploadState;

    public WallpaperItemInfo() {}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj instanceof WallpaperItemInfo) {
            WallpaperItemInfo info = (WallpaperItemInfo) obj;
            // TextUtils.isEmpty is true for both null and "", so items without an id compare by
            // reference: two such items are equal only if they are the same object.
            if (TextUtils.isEmpty(wallpaperId)) {
                return super.equals(obj);
            } else {
                // wallpaperId is non-empty on this branch, so calling equals on it cannot throw,
                // and an item whose id is null never matches one that has an id.
                return wallpaperId.equals(info.wallpaperId) && createtime == info.createtime;
            }
        } else {
            return super.equals(obj);
        }
    }

    @Override
    public int hashCode() {
        // This must take the same branch as equals, so items without an id use the identity hash
        // to match the identity comparison there.
        if (TextUtils.isEmpty(wallpaperId)) {
            return super.hashCode();
        }
        // Folds the long into an int the way Long.hashCode does. For an id hash of 7 and a
        // createtime of 5, the result is 31 * 7 + (5 ^ 0) = 222.
        return 31 * wallpaperId.hashCode() + (int) (createtime ^ (createtime >>> 32));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.wallpaperId);
        dest.writeByte(this.isLike ? (byte) 1 : (byte) 0);
        dest.writeInt(this.likeNum);
        dest.writeString(this.addr);
        dest.writeString(this.poiTitle);
        dest.writeString(this.videoId);
        dest.writeLong(this.createtime);
        // Each WallpaperSingle is written by its own writeToParcel, so its description and URL
        // list cross the parcel. A null list is read back as null.
        dest.writeTypedList(this.imageList);
    }

    public WallpaperItemInfo(Parcel in) {
        this.wallpaperId = in.readString();
        // Read as a byte and compared with 0, matching the 1 or 0 that writeToParcel writes.
        this.isLike = in.readByte() != 0;
        this.likeNum = in.readInt();
        this.addr = in.readString();
        this.poiTitle = in.readString();
        this.videoId = in.readString();
        this.createtime = in.readLong();
        // Must use WallpaperSingle.CREATOR to pair with writeTypedList, which writes each element
        // through that element's own writeToParcel.
        this.imageList = in.createTypedArrayList(WallpaperSingle.CREATOR);
    }

    public static final Parcelable.Creator<WallpaperItemInfo> CREATOR = new Parcelable.Creator<WallpaperItemInfo>() {
        @Override
        public WallpaperItemInfo createFromParcel(Parcel source) {
            return new WallpaperItemInfo(source);
        }

        @Override
        public WallpaperItemInfo[] newArray(int size) {
            return new WallpaperItemInfo[size];
        }
    };

}
