/*
 * Draft record mapped by ORMLite to table_draft with draftId as the primary key, and Parcelable so
 * a whole draft can travel in an Intent. It holds the cover image and size, filter settings,
 * description, image ids, shooting data, location, extra JSON, creation time and lock image
 * fields. isSelected is the list's checkbox state; it has no DatabaseField annotation, so it is
 * not stored in the table, but it is written into the parcel.
 */
package com.gartelin.haokanugc.uploadimg.draft;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "table_draft")
public class DraftDbBean implements Parcelable {
    /**
     * Primary key of the draft table.
     */
    @DatabaseField(id = true)
    public String draftId;

    @DatabaseField
    public String coverUrl;

    @DatabaseField
    public int coverW;
    @DatabaseField
    public int coverH;

    @DatabaseField
    public int filterType;

    @DatabaseField
    public String desc;

    @DatabaseField
    public String imageIds;

    @DatabaseField
    public String gpufiltertype;

    //shoot
    @DatabaseField
    public String shootaddr;
    @DatabaseField
    public String shootXY;
    @DatabaseField
    public String cameraInfo;
    @DatabaseField
    public String exposure;
    @DatabaseField
    public String focalLength;
    @DatabaseField
    public String shootTime;

    @DatabaseField
    public String lanlon;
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

    @DatabaseField
    public String contentExtraJson;

    @DatabaseField
    public long createTime;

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

    /**
     * Not stored, so drafts loaded from the table start unchecked.
     */
    public boolean isSelected;//用于批量处理的勾选选中状态


    /**
     * ORMLite builds rows read from the table through this no-argument constructor.
     */
    public DraftDbBean() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order defines the parcel layout and the Parcel constructor must read the same types in
     * the same order; desc comes right after draftId rather than in declaration order, and
     * isSelected is one byte, 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.draftId);
        dest.writeString(this.desc);
        dest.writeString(this.coverUrl);
        dest.writeInt(this.coverW);
        dest.writeInt(this.coverH);
        dest.writeInt(this.filterType);

        dest.writeString(this.imageIds);
        dest.writeString(this.gpufiltertype);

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
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);

        dest.writeString(this.lockImgUrl);
        dest.writeString(this.lockImgIndex);
        dest.writeString(this.lockImgX);
        dest.writeString(this.lockImgY);
        dest.writeString(this.lockImgW);
        dest.writeString(this.lockImgH);

    }

    /**
     * Mirrors writeToParcel step by step; any change in order or type here shifts every field read
     * after it.
     */
    protected DraftDbBean(Parcel in) {
        this.draftId = in.readString();
        this.desc = in.readString();
        this.coverUrl = in.readString();
        this.coverW = in.readInt();
        this.coverH = in.readInt();

        this.filterType = in.readInt();
        this.imageIds = in.readString();
        this.gpufiltertype = in.readString();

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
        this.isSelected = in.readByte() != 0;

        this.lockImgUrl = in.readString();
        this.lockImgIndex = in.readString();
        this.lockImgX = in.readString();
        this.lockImgY = in.readString();
        this.lockImgW = in.readString();
        this.lockImgH = in.readString();

    }

    /**
     * Parcelable requires this static CREATOR to rebuild drafts and arrays of drafts from a
     * parcel.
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
