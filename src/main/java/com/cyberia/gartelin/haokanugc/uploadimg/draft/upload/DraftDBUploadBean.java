/*
 * Stores one draft post in table_draft_upload, keyed by draftId. Text, location, cover, video trim
 * and flags, tag, work type, authority and album ids all sit in plain columns. Image and keyword
 * lists are each held in a single string column rather than as related rows. ORMLite persists the
 * annotated fields, and the Parcelable pair copies every one of them in a single order both sides
 * must share.
 */
package com.cyberia.gartelin.haokanugc.uploadimg.draft.upload;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "table_draft_upload")
public class DraftDBUploadBean implements Parcelable{


    /**
     * Primary key. Saving two beans with the same draftId targets one row.
     */
    @DatabaseField(id = true)
    public String draftId;//草稿id

    /**
     * The whole image list lives in one string. Its format is set by whoever writes it and must be
     * parsed back the same way.
     */
    @DatabaseField
    public String imgList;//图片的大表(字段)

    /**
     * 个人关键词
     */
    @DatabaseField
    public String extraKeyWordList;

    @DatabaseField
    public String desc;//描述

    @DatabaseField
    public String latlong;

    @DatabaseField
    public String addr;
    @DatabaseField
    public String poiTitle;
    @DatabaseField
    public String country;
    @DatabaseField
    public String province;
    @DatabaseField
    public String city;
    @DatabaseField
    public String county;
    /**
     * ORMLite stores booleans as columns. The Parcel methods write each as one byte.
     */
    @DatabaseField
    public boolean isVideo;
    /**
     * 视频封面图片的地址
     */
    @DatabaseField
    public String coverVideoUrl;
    /**
     * 图片封面图片的地址
     */
    @DatabaseField
    public String coverFileName;
    /**
     * 封面图片是否上传成功
     */
    @DatabaseField
    public boolean isImageCoverSuccess;
    /**
     * 视频是否上传成功
     */
    @DatabaseField
    public boolean isVideoSuccess;


    /**
     * The trim points have no initializer, so both are 0 on a fresh instance until set.
     */
    @DatabaseField
    public long trimInPoint;
    @DatabaseField
    public long trimOutPoint;
    @DatabaseField
    public String videoLocalCoverUrl;
    @DatabaseField
    public String videoLocalUrl;
    @DatabaseField
    public boolean isMute;
    @DatabaseField
    public boolean isVideoSquare;//裁剪为正方形
    @DatabaseField
    public String tagName;

    /**
     * Written with writeFloat and read with readFloat. The two calls must match in type, or every
     * later field shifts.
     */
    @DatabaseField
    public float imgRatio;
    @DatabaseField
    public int workType;
    @DatabaseField
    public long createTime;

    @DatabaseField
    public String authority;

    /**
     * Stored as one string. No list structure is enforced here.
     */
    @DatabaseField
    public String albumIds;

    /**
     * ORMLite needs this no-argument constructor to build rows.
     */
    public DraftDBUploadBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fixed order with no names in the Parcel. The constructor below must read the same types
        // in exactly this sequence.
        dest.writeString(this.draftId);
        dest.writeString(this.imgList);
        dest.writeString(this.extraKeyWordList);
        dest.writeString(this.desc);
        dest.writeString(this.latlong);
        dest.writeString(this.addr);
        dest.writeString(this.poiTitle);
        dest.writeString(this.country);
        dest.writeString(this.province);
        dest.writeString(this.city);
        dest.writeString(this.county);
        // Each of the five booleans goes out as a byte, 1 or 0.
        dest.writeByte(this.isVideo ? (byte) 1 : (byte) 0);
        dest.writeString(this.coverVideoUrl);
        dest.writeString(this.coverFileName);
        dest.writeByte(this.isImageCoverSuccess ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isVideoSuccess ? (byte) 1 : (byte) 0);
        dest.writeLong(this.trimInPoint);
        dest.writeLong(this.trimOutPoint);
        dest.writeString(this.videoLocalCoverUrl);
        dest.writeString(this.videoLocalUrl);
        dest.writeByte(this.isMute ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isVideoSquare ? (byte) 1 : (byte) 0);
        dest.writeString(this.tagName);
        dest.writeFloat(this.imgRatio);
        dest.writeInt(this.workType);
        dest.writeLong(this.createTime);
        dest.writeString(this.authority);
        dest.writeString(this.albumIds);
    }

    /**
     * Mirrors writeToParcel field for field. A new field must be inserted at the same position in
     * both.
     */
    public DraftDBUploadBean(Parcel in) {
        this.draftId = in.readString();
        this.imgList = in.readString();
        this.extraKeyWordList = in.readString();
        this.desc = in.readString();
        this.latlong = in.readString();
        this.addr = in.readString();
        this.poiTitle = in.readString();
        this.country = in.readString();
        this.province = in.readString();
        this.city = in.readString();
        this.county = in.readString();
        // Any non-zero byte becomes true.
        this.isVideo = in.readByte() != 0;
        this.coverVideoUrl = in.readString();
        this.coverFileName = in.readString();
        this.isImageCoverSuccess = in.readByte() != 0;
        this.isVideoSuccess = in.readByte() != 0;
        this.trimInPoint = in.readLong();
        this.trimOutPoint = in.readLong();
        this.videoLocalCoverUrl = in.readString();
        this.videoLocalUrl = in.readString();
        this.isMute = in.readByte() != 0;
        this.isVideoSquare = in.readByte() != 0;
        this.tagName = in.readString();
        this.imgRatio = in.readFloat();
        this.workType = in.readInt();
        this.createTime = in.readLong();
        this.authority = in.readString();
        this.albumIds = in.readString();
    }

    /**
     * Android uses this static CREATOR to rebuild instances and typed arrays from a Parcel.
     */
    public static final Creator<DraftDBUploadBean> CREATOR = new Creator<DraftDBUploadBean>() {
        @Override
        public DraftDBUploadBean createFromParcel(Parcel source) {
            return new DraftDBUploadBean(source);
        }

        @Override
        public DraftDBUploadBean[] newArray(int size) {
            return new DraftDBUploadBean[size];
        }
    };
}
