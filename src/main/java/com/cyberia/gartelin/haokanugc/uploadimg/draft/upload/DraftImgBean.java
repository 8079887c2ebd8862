/*
 * Holds one selected image or video of a draft for table_draft_selectimg. It records the source
 * and clipped files, crop box and in-box offset, filter and color adjustments, and video view,
 * trim, speed and transform values. It also carries shooting metadata and upload state. ORMLite
 * persists every annotated field keyed by id, and the Parcelable pair copies them all. Several
 * fields start at non-zero values from initializers, which a Parcel or a database row can then
 * overwrite. writeToParcel and the Parcel constructor must list fields in the same order and
 * types.
 */
package com.cyberia.gartelin.haokanugc.uploadimg.draft.upload;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "table_draft_selectimg")
public class DraftImgBean implements Parcelable {
    /**
     * Primary key string. ORMLite treats beans with equal ids as one row.
     */
    @DatabaseField(id = true)
    public String id;

    /**
     * An int with no values defined in this class.
     */
    @DatabaseField
    public int type;

    @DatabaseField
    public String imgUrl;

    @DatabaseField
    public int width;
    @DatabaseField
    public int height;
    /**
     * Stored and parcelled separately from rotation and m_ratateAngle below. The three are
     * independent fields.
     */
    @DatabaseField
    public int degree;

    /**
     * The clipped file keeps its own URL and dimensions beside the source imgUrl, width and
     * height.
     */
    @DatabaseField
    public String clipImgUrl;
    @DatabaseField
    public int clipWidth;
    @DatabaseField
    public int clipHeight;
    @DatabaseField
    public String filtedImgUrl;
    /**
     * A string column, parcelled with writeString like the URLs.
     */
    @DatabaseField
    public String filtedBitmapString;
    @DatabaseField
    public long videoDuration;
    @DatabaseField
    public String videoUrl;
    @DatabaseField
    public long takenTime;
    @DatabaseField
    public int videoViewWidth;
    @DatabaseField
    public int videoViewHeight;
    @DatabaseField
    public int videoUploadWidth;
    @DatabaseField
    public int videoUploadHeight;
    @DatabaseField
    public int videoViewScrollX;
    @DatabaseField
    public int videoViewScrollY;
    /**
     * These default to 0 and 1 rather than both to 0. The Parcel constructor replaces both with
     * whatever was written.
     */
    @DatabaseField
    public float videoClipLeftPercent = 0f;
    @DatabaseField
    public float videoClicpRightPercent = 1f;

    /**
     * Location and shooting metadata are all strings, so none are parsed or validated here.
     */
    @DatabaseField
    public String address;
    @DatabaseField
    public String dateTime;
    @DatabaseField
    public String cameraInfo;
    @DatabaseField
    public String focalLength;
    @DatabaseField
    public String exposure;
    @DatabaseField
    public String aperture;
    @DatabaseField
    public String shutter;
    @DatabaseField
    public String iso;
    /**
     * Like the other strings, null is allowed and survives both the database and the Parcel.
     */
    @DatabaseField
    public String shootXY;//拍摄坐标
    @DatabaseField
    public String poiTitle;
    @DatabaseField
    public String province;
    @DatabaseField
    public String city;
    @DatabaseField
    public String county;

    /**
     * An int rather than a boolean, so values other than 0 and 1 can be stored.
     */
    @DatabaseField
    public int uploadsuccess;
    @DatabaseField
    public String objectKey;

    @DatabaseField
    public int filterType;
    @DatabaseField
    public int filterId;
    @DatabaseField
    public String filterName;
    @DatabaseField
    public String filterConfig;
    @DatabaseField
    public float intensity;
    @DatabaseField
    public float brightess;
    @DatabaseField
    public float contrast;

    /**
     * A float, distinct from the string exposure field above. Both are persisted and parcelled
     * separately.
     */
    @DatabaseField
    public float exposure_inFilterType;
    @DatabaseField
    public float hue;
    @DatabaseField
    public float saturation;

    /**
     * 裁剪框相对附近的X坐标
     */
    @DatabaseField
    public float clipOffsetX;

    /**
     * 裁剪框相对附近的Y坐标
     */
    @DatabaseField
    public float clipOffsetY;

    /**
     * 裁剪框的宽度
     */
    @DatabaseField
    public float clipRectW;

    /**
     * 裁剪框的高度
     */
    @DatabaseField
    public float clipRectH;

    /**
     * 图片在裁剪框中X坐标偏移量
     */
    @DatabaseField
    public float offsetX;

    /**
     * 图片在裁剪框中Y坐标偏移量
     */
    @DatabaseField
    public float offsetY;

    /**
     * 图片在裁剪框中Scale缩放
     */
    @DatabaseField
    public float offsetScale;

    /**
     * Plain ints with Java default 0.
     */
    @DatabaseField
    public int checkedPos;
    @DatabaseField
    public int size;

    /**
     * From here down, several fields have non-zero initial values. These hold on a new instance
     * until something assigns them.
     */
    @DatabaseField
    public boolean isVideoVoiceMute = false;
    @DatabaseField
    public int rotation = 0;
    /**
     * m_speed, m_trimIn and m_trimOut start at -1 and m_volume at 1, so a fresh bean does not
     * carry 0 in them.
     */
    @DatabaseField
    public float m_speed = -1;
    @DatabaseField
    public long m_trimIn = -1;
    @DatabaseField
    public long m_trimOut = -1;
    @DatabaseField
    public float m_volume = 1;
    @DatabaseField
    public int m_ratateAngle;
    /**
     * m_scaleX and m_scaleY start at -2.
     */
    @DatabaseField
    public int m_scaleX = -2;
    @DatabaseField
    public int m_scaleY = -2;
    @DatabaseField
    public float m_pan = 0;
    @DatabaseField
    public float m_scan = 0;
    /**
     * Doubles, so they are written and read with writeDouble and readDouble. Any other width would
     * misalign every later field.
     */
    @DatabaseField
    public double m_transFormX = 0;
    @DatabaseField
    public double m_tranFormY = 0;

    @DatabaseField
    public int originLeft = 0;//原图的在中间的位置
    @DatabaseField
    public int originRight = 0;//原图的在中间的位置
    @DatabaseField
    public int scrollX = 0;
    /**
     * Last field in both the Parcel write and read sequences.
     */
    @DatabaseField
    public long createTime;


    /**
     * Field initializers run here, so a new bean carries the non-zero defaults above. ORMLite also
     * uses this constructor before filling in column values.
     */
    public DraftImgBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // No names are written. Each call's type and position must match the Parcel constructor
        // exactly.
        dest.writeString(this.id);
        dest.writeInt(this.type);
        dest.writeString(this.imgUrl);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeInt(this.degree);
        dest.writeString(this.clipImgUrl);
        dest.writeInt(this.clipWidth);
        dest.writeInt(this.clipHeight);
        dest.writeString(this.filtedImgUrl);
        dest.writeString(this.filtedBitmapString);
        dest.writeLong(this.videoDuration);
        dest.writeString(this.videoUrl);
        dest.writeLong(this.takenTime);
        dest.writeInt(this.videoViewWidth);
        dest.writeInt(this.videoViewHeight);
        dest.writeInt(this.videoUploadWidth);
        dest.writeInt(this.videoUploadHeight);
        dest.writeInt(this.videoViewScrollX);
        dest.writeInt(this.videoViewScrollY);
        dest.writeFloat(this.videoClipLeftPercent);
        dest.writeFloat(this.videoClicpRightPercent);
        dest.writeString(this.address);
        dest.writeString(this.dateTime);
        dest.writeString(this.cameraInfo);
        dest.writeString(this.focalLength);
        dest.writeString(this.exposure);
        dest.writeString(this.aperture);
        dest.writeString(this.shutter);
        dest.writeString(this.iso);
        dest.writeString(this.shootXY);
        dest.writeString(this.poiTitle);
        dest.writeString(this.province);
        dest.writeString(this.city);
        dest.writeString(this.county);
        dest.writeInt(this.uploadsuccess);
        dest.writeString(this.objectKey);
        dest.writeInt(this.filterType);
        dest.writeInt(this.filterId);
        dest.writeString(this.filterName);
        dest.writeString(this.filterConfig);
        dest.writeFloat(this.intensity);
        dest.writeFloat(this.brightess);
        dest.writeFloat(this.contrast);
        dest.writeFloat(this.exposure_inFilterType);
        dest.writeFloat(this.hue);
        dest.writeFloat(this.saturation);
        dest.writeFloat(this.clipOffsetX);
        dest.writeFloat(this.clipOffsetY);
        dest.writeFloat(this.clipRectW);
        dest.writeFloat(this.clipRectH);
        dest.writeFloat(this.offsetX);
        dest.writeFloat(this.offsetY);
        dest.writeFloat(this.offsetScale);
        dest.writeInt(this.checkedPos);
        dest.writeInt(this.size);
        // Written as one byte, 1 for true and 0 for false.
        dest.writeByte(this.isVideoVoiceMute ? (byte) 1 : (byte) 0);
        dest.writeInt(this.rotation);
        dest.writeFloat(this.m_speed);
        dest.writeLong(this.m_trimIn);
        dest.writeLong(this.m_trimOut);
        dest.writeFloat(this.m_volume);
        dest.writeInt(this.m_ratateAngle);
        dest.writeInt(this.m_scaleX);
        dest.writeInt(this.m_scaleY);
        dest.writeFloat(this.m_pan);
        dest.writeFloat(this.m_scan);
        // The two transform values each take a double-sized slot.
        dest.writeDouble(this.m_transFormX);
        dest.writeDouble(this.m_tranFormY);
        dest.writeInt(this.originLeft);
        dest.writeInt(this.originRight);
        dest.writeInt(this.scrollX);
        dest.writeLong(this.createTime);
    }

    /**
     * Initializers still run before this body, but every field is then overwritten from the
     * Parcel. The non-zero defaults survive only if they were what got written.
     */
    public DraftImgBean(Parcel in) {
        this.id = in.readString();
        this.type = in.readInt();
        this.imgUrl = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
        this.degree = in.readInt();
        this.clipImgUrl = in.readString();
        this.clipWidth = in.readInt();
        this.clipHeight = in.readInt();
        this.filtedImgUrl = in.readString();
        this.filtedBitmapString = in.readString();
        this.videoDuration = in.readLong();
        this.videoUrl = in.readString();
        this.takenTime = in.readLong();
        this.videoViewWidth = in.readInt();
        this.videoViewHeight = in.readInt();
        this.videoUploadWidth = in.readInt();
        this.videoUploadHeight = in.readInt();
        this.videoViewScrollX = in.readInt();
        this.videoViewScrollY = in.readInt();
        this.videoClipLeftPercent = in.readFloat();
        this.videoClicpRightPercent = in.readFloat();
        this.address = in.readString();
        this.dateTime = in.readString();
        this.cameraInfo = in.readString();
        this.focalLength = in.readString();
        this.exposure = in.readString();
        this.aperture = in.readString();
        this.shutter = in.readString();
        this.iso = in.readString();
        this.shootXY = in.readString();
        this.poiTitle = in.readString();
        this.province = in.readString();
        this.city = in.readString();
        this.county = in.readString();
        this.uploadsuccess = in.readInt();
        this.objectKey = in.readString();
        this.filterType = in.readInt();
        this.filterId = in.readInt();
        this.filterName = in.readString();
        this.filterConfig = in.readString();
        this.intensity = in.readFloat();
        this.brightess = in.readFloat();
        this.contrast = in.readFloat();
        this.exposure_inFilterType = in.readFloat();
        this.hue = in.readFloat();
        this.saturation = in.readFloat();
        this.clipOffsetX = in.readFloat();
        this.clipOffsetY = in.readFloat();
        this.clipRectW = in.readFloat();
        this.clipRectH = in.readFloat();
        this.offsetX = in.readFloat();
        this.offsetY = in.readFloat();
        this.offsetScale = in.readFloat();
        this.checkedPos = in.readInt();
        this.size = in.readInt();
        // Any non-zero byte reads back as true.
        this.isVideoVoiceMute = in.readByte() != 0;
        this.rotation = in.readInt();
        this.m_speed = in.readFloat();
        this.m_trimIn = in.readLong();
        this.m_trimOut = in.readLong();
        this.m_volume = in.readFloat();
        this.m_ratateAngle = in.readInt();
        this.m_scaleX = in.readInt();
        this.m_scaleY = in.readInt();
        this.m_pan = in.readFloat();
        this.m_scan = in.readFloat();
        this.m_transFormX = in.readDouble();
        this.m_tranFormY = in.readDouble();
        this.originLeft = in.readInt();
        this.originRight = in.readInt();
        this.scrollX = in.readInt();
        // Must be the final read, matching the final writeLong in writeToParcel.
        this.createTime = in.readLong();
    }

    /**
     * Android uses this static CREATOR to rebuild instances and typed arrays from a Parcel.
     */
    public static final Creator<DraftImgBean> CREATOR = new Creator<DraftImgBean>() {
        @Override
        public DraftImgBean createFromParcel(Parcel source) {
            return new DraftImgBean(source);
        }

        @Override
        public DraftImgBean[] newArray(int size) {
            return new DraftImgBean[size];
        }
    };
}
