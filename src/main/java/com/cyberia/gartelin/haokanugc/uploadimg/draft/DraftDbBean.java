/*
 * Holds one saved draft as a row of table_draft and carries it between Android components. ORMLite
 * maps each @DatabaseField to a column keyed by draftId. The Parcelable methods copy those same
 * fields, plus the unstored isSelected flag, into and out of a Parcel. writeToParcel and the
 * Parcel constructor must therefore keep one shared field order.
 */
package com.cyberia.gartelin.haokanugc.uploadimg.draft;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Marked deprecated. Its rows live in table_draft and are read and written through ORMLite's
 * annotations on these public fields.
 */
@Deprecated
@DatabaseTable(tableName = "table_draft")
public class DraftDbBean implements Parcelable{


    /**
     * Primary key column. ORMLite identifies a row by this value, so two beans with the same
     * draftId address one row.
     */
    @DatabaseField(id = true)
    public String draftId;//草稿id

    @DatabaseField
    public String desc;

    @DatabaseField
    public String coverUrl;//封面的url

    @DatabaseField
    public int coverW;

    @DatabaseField
    public int coverH;

    @DatabaseField
    public int filterType;
    @DatabaseField
    public String gpufiltertype;

    @DatabaseField
    public String imageIds;

    @DatabaseField
    public String shootaddr;//封面拍摄地址
    @DatabaseField
    public String shootXY;//封面拍摄坐标
    @DatabaseField
    public String cameraInfo;//拍摄信息
    @DatabaseField
    public String exposure;
    @DatabaseField
    public String focalLength;
    @DatabaseField
    public String shootTime;//拍摄时间
    @DatabaseField
    public String lanlon;//发布时的坐标
    @DatabaseField
    public String addr;//发布位置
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

    @DatabaseField
    public String contentExtraJson;
    @DatabaseField
    public long createTime;

    /**
     * The lock-image position and size fields are strings, unlike the int cover sizes above, so
     * any arithmetic on them needs parsing first.
     */
    @DatabaseField
    public String lockImgUrl;
    @DatabaseField
    public String lockImgIndex;
    @DatabaseField
    public String lockImgX;
    @DatabaseField
    public String lockImgY;
    @DatabaseField
    public String lockImgW;
    @DatabaseField
    public String lockImgH;

    public boolean isSelected;

    /**
     * ORMLite builds rows through this no-argument constructor before setting fields, so it must
     * remain.
     */
    public DraftDbBean(){

    }

    @Override
    public int describeContents() {
        // No special contents such as file descriptors are written, so the flags are zero.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel carries values without names. The Parcel constructor must read the same types
        // in this exact order, and a new field has to be added at the same position in both.
        dest.writeString(this.draftId);
        dest.writeString(this.desc);
        dest.writeString(this.coverUrl);
        dest.writeInt(this.coverW);
        dest.writeInt(this.coverH);
        dest.writeInt(this.filterType);
        dest.writeString(this.gpufiltertype);
        dest.writeString(this.imageIds);
        dest.writeString(this.shootaddr);
        dest.writeString(this.shootXY);
        dest.writeString(this.cameraInfo);
        dest.writeString(this.exposure);
        dest.writeString(this.focalLength);
        dest.writeString(this.shootTime);
        dest.writeString(this.lanlon);
        dest.writeString(this.addr);
        dest.writeString(this.poiTitle);
        dest.writeString(this.country);
        dest.writeString(this.province);
        dest.writeString(this.city);
        dest.writeString(this.county);
        dest.writeString(this.contentExtraJson);
        dest.writeLong(this.createTime);
        // The flag is written as one byte, 1 for true and 0 for false.
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
        dest.writeString(this.lockImgUrl);
        dest.writeString(this.lockImgIndex);
        dest.writeString(this.lockImgX);
        dest.writeString(this.lockImgY);
        dest.writeString(this.lockImgW);
        dest.writeString(this.lockImgH);
    }

    /**
     * Reads fields in the order writeToParcel wrote them. Swapping two string reads would silently
     * put values into the wrong fields, since both have the same type.
     */
    public DraftDbBean(Parcel in) {
        this.draftId = in.readString();
        this.desc = in.readString();
        this.coverUrl = in.readString();
        this.coverW = in.readInt();
        this.coverH = in.readInt();
        this.filterType = in.readInt();
        this.gpufiltertype = in.readString();
        this.imageIds = in.readString();
        this.shootaddr = in.readString();
        this.shootXY = in.readString();
        this.cameraInfo = in.readString();
        this.exposure = in.readString();
        this.focalLength = in.readString();
        this.shootTime = in.readString();
        this.lanlon = in.readString();
        this.addr = in.readString();
        this.poiTitle = in.readString();
        this.country = in.readString();
        this.province = in.readString();
        this.city = in.readString();
        this.county = in.readString();
        this.contentExtraJson = in.readString();
        this.createTime = in.readLong();
        // Any non-zero byte reads back as true.
        this.isSelected = in.readByte() != 0;
        this.lockImgUrl = in.readString();
        this.lockImgIndex = in.readString();
        this.lockImgX = in.readString();
        this.lockImgY = in.readString();
        this.lockImgW = in.readString();
        this.lockImgH = in.readString();
    }

    /**
     * Android uses this static CREATOR to rebuild instances and typed arrays from a Parcel.
     */
    public static final Creator<DraftDbBean> CREATOR = new Creator<DraftDbBean>() {
        @Override
        public DraftDbBean createFromParcel(Parcel source) {
            return new DraftDbBean(source);
        }

        @Override
        public DraftDbBean[] newArray(int size) {
            return new DraftDbBean[size];
        }
    };
}
