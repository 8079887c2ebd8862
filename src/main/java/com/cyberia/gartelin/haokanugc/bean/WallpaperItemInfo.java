/*
 * Represents one wallpaper post: its id, author, like state, location, time and image list. It
 * also carries transient upload-tracking fields. equals and hashCode treat two posts as the same
 * when both the id and createtime match, which lets lists and sets find one post across copies.
 * Parceling carries the id, like state, location, video id, time and images. It leaves out
 * authorInfo and the upload fields, so a rebuilt copy has authorInfo null, no task, state 0 and
 * progress 0.
 */
package com.cyberia.gartelin.haokanugc.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.List;

import androidx.annotation.Nullable;
import unnamed.UploadTask;

/**
 * 壁纸列表单个item的bean，有作者信息、点赞状况、图片列表
 */
public class WallpaperItemInfo implements Parcelable {
    public String wallpaperId;//id
    public String videoId;//视频id
    public WallpaperListAuthorInfo authorInfo;//作者信息
    public boolean isLike; // 壁纸是否被点赞了
    public int likeNum; // 点赞数
    public String addr; // 地址
    public String poiTitle; // 地址名字，poi标题
    public long createtime;

    public List<WallpaperSingle> imageList; // 图片列表

    /***************************上传用到的字段***************************/
    public transient UploadTask mBelongedTask; // 所属的上传任务
    public transient int mUploadState; // 上传状态的标记
    public transient float mCurrentProgress; // 当前上传进度

    @Override
    public boolean equals(@Nullable Object obj) {
        // With a non-empty id, a post equals another only if the ids match and the createtime
        // values are equal. If the other post's id is null or differs, the result is false.
        if (obj instanceof WallpaperItemInfo) {
            WallpaperItemInfo wallpaperItemInfo = (WallpaperItemInfo) obj;
            // 没有id时按对象引用比较
            if(TextUtils.isEmpty(wallpaperId))
                return super.equals(obj);
            return wallpaperId.equals(wallpaperItemInfo.wallpaperId) && createtime == wallpaperItemInfo.createtime;
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // 没有id时按对象引用计算
        if (TextUtils.isEmpty(wallpaperId))
            return super.hashCode();
        // Mixes the id hash with a long hash of createtime, which is the upper 32 bits XORed into
        // the lower. For createtime 5 this adds 5 to 31 times the id hash. Equal posts under
        // equals get equal hashes.
        return 31 * wallpaperId.hashCode() + (int) (createtime ^ (createtime >>> 32));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is id, like byte, like count, addr, poiTitle, videoId, createtime,
        // images. The Parcel constructor reads in that exact order.
        dest.writeString(this.wallpaperId);
        dest.writeByte(this.isLike ? (byte) 1 : (byte) 0);
        dest.writeInt(this.likeNum);
        dest.writeString(this.addr);
        dest.writeString(this.poiTitle);
        dest.writeString(this.videoId);
        dest.writeLong(this.createtime);
        // Each image goes through WallpaperSingle's own writeToParcel. A null list comes back as
        // null.
        dest.writeTypedList(this.imageList);
    }

    public WallpaperItemInfo() {
    }

    public WallpaperItemInfo(Parcel in) {
        this.wallpaperId = in.readString();
        this.isLike = in.readByte() != 0;
        this.likeNum = in.readInt();
        this.addr = in.readString();
        this.poiTitle = in.readString();
        this.videoId = in.readString();
        this.createtime = in.readLong();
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

    @Override
    public int describeContents() {
        return 0;
    }
}
