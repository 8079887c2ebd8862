/*
 * Describes one picked image or video together with its edit state, optional exif and POI text,
 * upload result and filter settings, and carries it between components as a Parcelable. The Parcel
 * constructor reads values in exactly the order and types that writeToParcel writes them, and
 * CREATOR routes unparcelling to that constructor. The filter object is private: the copy
 * constructor and setGpuFilterType copy its values field by field into this bean's own FilterType.
 * getGpuFilterType creates an empty one on first read, so callers never receive null.
 */
package com.cyberia.gartelin.haokanugc.uploadimg.selectimg;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyberia.gartelin.haokanugc.gpuimageplus.FilterType;

public class SelectImgBean implements Parcelable {

    public String id;
    public int    type;
    public String imgUrl;   // 原图
    public int    width;
    public int    height;
    public int    degree;
    public String composeUrl;//当前图的编辑之后的路径

    public long   videoDuration;
    public String videoUrl; // 原始视频
    public long   takenTime;    // 视频拍摄的时间
    public int    videoViewWidth;
    public int    videoViewHeight;
    public int    videoViewScrollX;
    public int    videoViewScrollY;
    public float  videoClipLeftPercent=0;// 裁剪位置，半透明框的左边部位在整个视频的左边的百分比位置，范围 0 .. 1
    public float  videoClicpRightPercent=1;// 裁剪位置， 半透明框的右边部位在整个视频的左边的百分比位置，范围 0 .. 1
    public int    videoBitrate =3000000;
    public int    videoFrameRate=25;
    public int    clipWidth;
    public int    clipHeight;
    public String clipImgUrl;


    // exif 信息，可能为空
    public String address;
    public String dateTime;
    public String cameraInfo;
    public String exposure;
    public String focalLength;
    public String shootXY;

    // Poi信息，也有可能为空
    public String poiTitle;
    public String country;
    public String province;
    public String city;
    public String county;

    public int    uploadsuccess;
    public String objectKey;
    public int    filterType;
    /**
     * Starts out null. It stays null until setGpuFilterType is given a non-null value or
     * getGpuFilterType is first called, and null here is what writeToParcel sends when there is no
     * filter.
     */
    private FilterType gpuFilterType;

    // 保存图片的编辑状态，以便重进编辑图页面时还原。
    public float  clipOffsetX;
    public float  clipOffsetY;
    public float  clipRectW;
    public float  clipRectH;
    public float  offsetX;
    public float  offsetY;
    public float  offsetScale;
    public int    checkedPos;
    public int    size;


    public SelectImgBean() {
    }

    /**
     * The order must mirror writeToParcel line for line. Reading one value with the wrong type or
     * in the wrong position shifts every later value, so both methods have to change together.
     */
    protected SelectImgBean(Parcel in) {
        id = in.readString();
        type = in.readInt();
        imgUrl = in.readString();
        width = in.readInt();
        height = in.readInt();
        degree = in.readInt();
        videoDuration=in.readLong();
        videoUrl=in.readString();
        takenTime=in.readLong();
        videoViewWidth=in.readInt();
        videoViewHeight=in.readInt();
        videoViewScrollX=in.readInt();
        videoViewScrollY=in.readInt();
        videoClipLeftPercent=in.readFloat();
        videoClicpRightPercent=in.readFloat();
        composeUrl=in.readString();
        videoBitrate=in.readInt();
        videoFrameRate=in.readInt();

        // focalLength is read before exposure, matching writeToParcel rather than the order of the
        // field declarations.
        address = in.readString();
        dateTime = in.readString();
        cameraInfo = in.readString();
        focalLength = in.readString();
        exposure = in.readString();
        shootXY = in.readString();

        poiTitle = in.readString();
        country = in.readString();
        province = in.readString();
        city = in.readString();
        county = in.readString();

        uploadsuccess=in.readInt();
        objectKey=in.readString();

        filterType=in.readInt();
        // The FilterType class loader is passed so the nested Parcelable can be rebuilt. A null
        // written by writeParcelable comes back here as null.
        gpuFilterType = in.readParcelable(FilterType.class.getClassLoader());
        clipOffsetX = in.readFloat();
        clipOffsetY = in.readFloat();
        clipRectW = in.readFloat();
        clipRectH = in.readFloat();
        offsetX = in.readFloat();
        offsetY = in.readFloat();
        offsetScale = in.readFloat();
        checkedPos = in.readInt();
        size = in.readInt();
    }

    /**
     * This is a shallow copy, except that gpuFilterType gets its own FilterType with the source's
     * values.
     */
    public SelectImgBean(SelectImgBean selectImgBean) {
        this.id = selectImgBean.id;
        this.imgUrl = selectImgBean.imgUrl;
        this.type = selectImgBean.type;
        this.width = selectImgBean.width;
        this.height = selectImgBean.height;
        this.degree = selectImgBean.degree;
        this.uploadsuccess = selectImgBean.uploadsuccess;
        this.objectKey = selectImgBean.objectKey;
        this.clipOffsetX = selectImgBean.clipOffsetX;
        this.clipOffsetY = selectImgBean.clipOffsetY;
        this.clipRectW = selectImgBean.clipRectW;
        this.clipRectH = selectImgBean.clipRectH;
        this.offsetX = selectImgBean.offsetX;
        this.offsetY = selectImgBean.offsetY;
        this.offsetScale = selectImgBean.offsetScale;
        this.checkedPos = selectImgBean.checkedPos;
        this.filterType = selectImgBean.filterType;
        // This goes through the setter, so the new bean receives a fresh FilterType filled from
        // the source's values, or stays null when the source has none. Later edits to one bean's
        // filter therefore do not reach the other.
        setGpuFilterType(selectImgBean.gpuFilterType);
        this.size = selectImgBean.size;

        this.address = selectImgBean.address;
        this.dateTime = selectImgBean.dateTime;
        this.cameraInfo = selectImgBean.cameraInfo;
        this.exposure = selectImgBean.exposure;
        this.focalLength = selectImgBean.focalLength;
        this.shootXY = selectImgBean.shootXY;
        this.poiTitle = selectImgBean.poiTitle;
        this.country = selectImgBean.country;
        this.province = selectImgBean.province;
        this.city = selectImgBean.city;
        this.county = selectImgBean.county;


        this.videoDuration=selectImgBean.videoDuration;
        this.videoUrl=selectImgBean.videoUrl;
        this.takenTime=selectImgBean.takenTime;
        this.videoViewWidth=selectImgBean.videoViewWidth;
        this.videoViewHeight=selectImgBean.videoViewHeight;
        this.videoViewScrollX=selectImgBean.videoViewScrollX;
        this.videoViewScrollY=selectImgBean.videoViewScrollY;
        this.videoClipLeftPercent=selectImgBean.videoClipLeftPercent;
        this.videoClicpRightPercent=selectImgBean.videoClicpRightPercent;
    }

    // getGpuFilterType() 用于提供外界使用，默认返回值是一个空的FilterType，而不会返回null
    public FilterType getGpuFilterType() {
        // Creating the object lazily changes what gets parceled. A bean whose filter was never set
        // writes null, but after one call to this getter it writes an empty FilterType instead.
        if (null == gpuFilterType) {
            gpuFilterType = new FilterType();
        }
        return gpuFilterType;
    }

    // 设置新的滤镜的时候就进行拷贝，而不是直接拿指针
    public void setGpuFilterType(final FilterType filterType) {
        // 当要清除滤镜的时候，直接将指针指向null
        if (null == filterType) {
            // After a clear, the next getGpuFilterType call returns a brand-new empty FilterType
            // rather than the old values.
            gpuFilterType = null;
            return;
        }
        // An existing instance is reused and overwritten.
        if (gpuFilterType == null) {
            gpuFilterType = new FilterType();
        }
        // Because the existing instance is overwritten in place, any caller still holding the
        // object returned earlier by getGpuFilterType sees these new values.
        gpuFilterType.filterId = filterType.filterId;
        gpuFilterType.filterName = filterType.filterName;
        gpuFilterType.filterConfig = filterType.filterConfig;
        gpuFilterType.intensity = filterType.intensity;
        gpuFilterType.brightess = filterType.brightess;
        gpuFilterType.contrast = filterType.contrast;
        gpuFilterType.exposure = filterType.exposure;
        gpuFilterType.hue = filterType.hue;
        gpuFilterType.saturation = filterType.saturation;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the bean puts no file descriptors into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Each write here must stay in step with the matching read in the Parcel constructor. The
        // video fields and composeUrl come before the exif and POI strings on both sides.
        out.writeString(id);
        out.writeInt(type);
        out.writeString(imgUrl);
        out.writeInt(width);
        out.writeInt(height);
        out.writeInt(degree);
        out.writeLong(videoDuration);
        out.writeString(videoUrl);
        out.writeLong(takenTime);
        out.writeInt(videoViewWidth);
        out.writeInt(videoViewHeight);
        out.writeInt(videoViewScrollX);
        out.writeInt(videoViewScrollY);
        out.writeFloat(videoClipLeftPercent);
        out.writeFloat(videoClicpRightPercent);
        out.writeString(composeUrl);
        out.writeInt(videoBitrate);
        out.writeInt(videoFrameRate);

        out.writeString(address);
        out.writeString(dateTime);
        out.writeString(cameraInfo);
        out.writeString(focalLength);
        out.writeString(exposure);
        out.writeString(shootXY);

        out.writeString(poiTitle);
        out.writeString(country);
        out.writeString(province);
        out.writeString(city);
        out.writeString(county);

        out.writeInt(uploadsuccess);
        out.writeString(objectKey);

        out.writeInt(filterType);
        // When gpuFilterType is null, a null marker is written, and the constructor reads it back
        // as null.
        out.writeParcelable(gpuFilterType, flags);
        out.writeFloat(clipOffsetX);
        out.writeFloat(clipOffsetY);
        out.writeFloat(clipRectW);
        out.writeFloat(clipRectH);
        out.writeFloat(offsetX);
        out.writeFloat(offsetY);
        out.writeFloat(offsetScale);
        out.writeInt(checkedPos);
        out.writeInt(size);
    }

    /**
     * Android looks up this static field by name to rebuild beans from a Parcel. newArray backs
     * typed arrays of parceled beans.
     */
    public static final Creator<SelectImgBean> CREATOR = new Creator<SelectImgBean>() {

        @Override
        public SelectImgBean[] newArray(int size) {
            return new SelectImgBean[size];
        }

        @Override
        public SelectImgBean createFromParcel(Parcel in) {
            return new SelectImgBean(in);
        }
    };
}
