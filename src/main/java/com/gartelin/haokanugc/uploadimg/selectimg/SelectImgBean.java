/*
 * Carries one picked image through selection, editing and upload, and can be duplicated with the
 * copy constructor or flattened into an Android Parcel. SelectImgModel creates it from a
 * MediaStore row, setting the current path, size, rotation and id and starting the root fields at
 * the same values. writeToParcel and the Parcel constructor must list the fields in the same
 * order, because the parcel keeps values only by position.
 */
package com.gartelin.haokanugc.uploadimg.selectimg;

import android.os.Parcel;
import android.os.Parcelable;

import com.gartelin.haokanugc.gpuimageplus.FilterType;

public class SelectImgBean implements Parcelable {

    public String imgId;
    public int type; //0,1,2 分别代表  本地图片,网络图片,上次的图片
    public String imgUrl;
    public int width;   //最好是图片的固有宽度
    public int height;  //最好是图片的固有高度
    public String rootImgUrl;       //编辑后新增,图片编辑后会生成新图片,保存此值

    //用来记录原始图片分辨率
    public int rootWidth;   //最好是图片的固有宽度
    public int rootHeight;  //最好是图片的固有高度
    public int rootDegree;  //图片的角度

    /**
     * Current rotation in degrees; filled from MediaStore ORIENTATION at load, with rootDegree
     * given the same value.
     */
    public int degree;
    public int uploadsuccess; //0:未上传或者上传中,1:上传成功, 3种状态:未上传(0),上传中(0,判断objectKey是否为空),上传成功(1)
    public String objectKey;

    public float clipOffsetX;
    public float clipOffsetY;
    public float clipRectW;
    public float clipRectH;
    public float offsetX;
    public float offsetY;
    public float offsetScale;
    public int checkedPos;  //显示编辑框时的选中项

    //gpu滤镜
    public FilterType gpuFilterType;
    /**
     * Kept alongside gpuFilterType; both are carried by the copy constructor and the parcel.
     */
    public int filterType;

    /**
     * Filled from MediaStore SIZE through Cursor.getInt.
     */
    public int size;    //原始图片的大小 byte
    public int uploadWidth; //实际压缩上传后的宽度
    public int uploadHeight;

    //图片信息
    public String address;
    public String dateTime;
    public String cameraInfo;
    public String exposure;
    public String focalLength;
    public String shootXY;
    public String poiTitle;

    public String country;
    public String province;
    public String city;
    public String county;

    public int isLockRule;   //0 正常锁定 1 提示不合适的图片
    // 0正常的图片 1锁定的图片
    public int lockType;

    /**
     * SelectImgModel uses this and then sets the path, size, rotation, id and root fields itself.
     */
    public SelectImgBean() {
    }

    /**
     * Field-by-field copy; strings and gpuFilterType are shared references, not duplicated. type,
     * lockType and isLockRule are not assigned here, so the copy holds 0 for them.
     */
    public SelectImgBean(SelectImgBean copyBean) {
        imgId = copyBean.imgId;
        imgUrl = copyBean.imgUrl;
        width = copyBean.width;
        height = copyBean.height;

        degree = copyBean.degree;
        uploadsuccess = copyBean.uploadsuccess;
        objectKey = copyBean.objectKey;

        clipOffsetX = copyBean.clipOffsetX;
        clipOffsetY = copyBean.clipOffsetY;
        clipRectW = copyBean.clipRectW;
        clipRectH = copyBean.clipRectH;
        offsetX = copyBean.offsetX;
        offsetY = copyBean.offsetY;
        offsetScale = copyBean.offsetScale;

        checkedPos = copyBean.checkedPos;

        filterType = copyBean.filterType;
        gpuFilterType = copyBean.gpuFilterType;

        size = copyBean.size;
        uploadWidth = copyBean.uploadWidth;
        uploadHeight = copyBean.uploadHeight;

        address = copyBean.address;
        dateTime = copyBean.dateTime;
        cameraInfo = copyBean.cameraInfo;
        exposure = copyBean.exposure;
        focalLength = copyBean.focalLength;
        shootXY = copyBean.shootXY;
        poiTitle = copyBean.poiTitle;

        country = copyBean.country;
        province = copyBean.province;
        city = copyBean.city;
        county = copyBean.county;

        rootImgUrl = copyBean.rootImgUrl;
        rootWidth = copyBean.rootWidth;
        rootHeight = copyBean.rootHeight;
        rootDegree = copyBean.rootDegree;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.imgId);
        dest.writeInt(this.type);
        dest.writeString(this.imgUrl);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeString(this.rootImgUrl);
        dest.writeInt(this.rootWidth);
        dest.writeInt(this.rootHeight);
        dest.writeInt(this.rootDegree);
        dest.writeInt(this.lockType);
        dest.writeString(this.address);
        dest.writeString(this.dateTime);
        dest.writeString(this.cameraInfo);
        dest.writeString(this.focalLength);
        dest.writeString(this.exposure);
        dest.writeString(this.shootXY);
        dest.writeString(this.poiTitle);
        dest.writeString(this.country);
        dest.writeString(this.province);
        dest.writeString(this.city);
        dest.writeString(this.county);
        dest.writeInt(this.degree);
        dest.writeInt(this.uploadsuccess);
        dest.writeString(this.objectKey);
        dest.writeInt(this.filterType);
        // A null gpuFilterType is written as a null marker, and readParcelable gives null back on
        // the other side.
        dest.writeParcelable(this.gpuFilterType, flags);
        dest.writeInt(this.uploadWidth);
        dest.writeInt(this.uploadHeight);
        dest.writeFloat(this.clipOffsetX);
        dest.writeFloat(this.clipOffsetY);
        dest.writeFloat(this.clipRectW);
        dest.writeFloat(this.clipRectH);
        dest.writeFloat(this.offsetX);
        dest.writeFloat(this.offsetY);
        dest.writeFloat(this.offsetScale);
        dest.writeInt(this.checkedPos);
        dest.writeInt(this.size);
        dest.writeInt(this.isLockRule);
    }

    /**
     * Mirrors writeToParcel step for step; protected, so outside code rebuilds beans through
     * CREATOR.
     */
    protected SelectImgBean(Parcel in) {
        this.imgId = in.readString();
        this.type = in.readInt();
        this.imgUrl = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
        this.rootImgUrl = in.readString();
        this.rootWidth = in.readInt();
        this.rootHeight = in.readInt();
        this.rootDegree = in.readInt();
        this.lockType = in.readInt();
        this.address = in.readString();
        this.dateTime = in.readString();
        this.cameraInfo = in.readString();
        this.focalLength = in.readString();
        this.exposure = in.readString();
        this.shootXY = in.readString();
        this.poiTitle = in.readString();
        this.country = in.readString();
        this.province = in.readString();
        this.city = in.readString();
        this.county = in.readString();
        this.degree = in.readInt();
        this.uploadsuccess = in.readInt();
        this.objectKey = in.readString();
        this.filterType = in.readInt();
        // FilterType's class loader lets the parcel find that type's creator while reading.
        this.gpuFilterType = in.readParcelable(FilterType.class.getClassLoader());
        this.uploadWidth = in.readInt();
        this.uploadHeight = in.readInt();
        this.clipOffsetX = in.readFloat();
        this.clipOffsetY = in.readFloat();
        this.clipRectW = in.readFloat();
        this.clipRectH = in.readFloat();
        this.offsetX = in.readFloat();
        this.offsetY = in.readFloat();
        this.offsetScale = in.readFloat();
        this.checkedPos = in.readInt();
        this.size = in.readInt();
        this.isLockRule = in.readInt();
    }

    /**
     * Android finds this static field by name to rebuild beans from a parcel.
     */
    public static final Creator<SelectImgBean> CREATOR = new Creator<SelectImgBean>() {
        @Override
        public SelectImgBean createFromParcel(Parcel source) {
            return new SelectImgBean(source);
        }

        @Override
        public SelectImgBean[] newArray(int size) {
            // Returns an array of nulls for Parcel's array reads to fill.
            return new SelectImgBean[size];
        }
    };
}
