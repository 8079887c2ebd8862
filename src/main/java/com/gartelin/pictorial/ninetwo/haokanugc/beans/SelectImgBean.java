/*
 * Holds the state of one picked image or video while it is edited and uploaded: source address and
 * size, rotation, crop box and view offsets, GPU filter settings, photo metadata strings, upload
 * status and video trim and playback values. The bean moves between components by Android Parcel,
 * using CREATOR and the Parcel constructor to read the fields back in the same order writeToParcel
 * writes them. It turns into a flat DraftImgBean through transformToDBData and back through the
 * DraftImgBean constructor. The copy constructor duplicates a bean. equals and hashCode look only
 * at id and imgUrl, so an edited copy still matches its source.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyberia.gartelin.haokanugc.uploadimg.draft.upload.DraftImgBean;

import java.util.Objects;

/**
 * 选择图片进行编辑的封装类
 */

public class SelectImgBean implements Parcelable {
    /**
     * Together with imgUrl this is the whole identity used by equals and hashCode; no other field
     * affects whether two beans match.
     */
    private String id;
    private int type;   //类型：图片或视频
    private String imgUrl;
    /**
     * width and height are also the fallback size of the crop result: getClipWidth and
     * getClipHeight return them while no crop size has been set.
     */
    private int width;
    private int height;
    private int degree;
    private String clipImgUrl;
    /**
     * Zero here means no crop size has been stored, and the getters then return width or height
     * instead. The raw value, zero included, is what the parcel, copy and draft paths carry.
     */
    private int clipWidth;
    private int clipHeight;

    private String filtedImgUrl;
    private String filtedBitmapString;

    //视频
    private long videoDuration;
    private String videoUrl;
    private long takenTime;
    private int videoViewWidth;
    private int videoViewHeight;
    private int videoUploadWidth;  //上传的视频宽度高度
    private int videoUploadHeight;
    private int videoViewScrollX;
    private int videoViewScrollY;
    /**
     * Only the no-arg constructor keeps these defaults of 0.0 and 1.0. The Parcel and draft
     * constructors overwrite them with whatever was stored, which may be zero for a draft that
     * never held them.
     */
    private float videoClipLeftPercent = 0.0f;  //裁剪的视频，左侧的裁剪百分比
    private float videoClicpRightPercent = 1.0f;    //裁剪的视频， 右侧裁剪百分比
    /**
     * Written to the parcel as a single byte, 1 or 0, because the code uses writeByte and readByte
     * for it.
     */
    private boolean isVideoVoiceMute = false;   //视频是否静音播放
    /**
     * Null after the no-arg constructor until it is set. The DraftImgBean constructor always gives
     * it a fresh object, while the copy constructor shares the source's object.
     */
    private VideoClipInfo mVideoClipInfo;   //视频剪辑信息

    //exif信息相关属性
    private String address;     //拍摄地址
    private String dateTime;
    private String cameraInfo;
    private String focalLength;
    /**
     * This is the photo metadata exposure string. The filter's exposure lives inside gpuFilterType
     * and goes to a separate draft field, so the two never overwrite each other.
     */
    private String exposure;
    /**
     * aperture, shutter and iso are the only metadata fields whose getters turn null into an empty
     * string. The other metadata getters may still return null.
     */
    private String aperture;    //F光圈
    private String shutter;     //快门
    private String iso;
    private String shootXY;     //拍摄地址经纬度
    private String poiTitle;    //拍摄具体地点
    private String province;    //所属省
    private String city;        //市
    private String county;      //县

    private int uploadsuccess;  //上传成功
    private String objectKey;   //上传图片
    private int filterType;     //滤镜类型
    /**
     * May be null. getGpuFilterType creates a default one on first read, and setGpuFilterType
     * copies values into the instance this bean holds instead of storing the caller's object.
     */
    private FilterType gpuFilterType;   //gpu滤镜基本信息
    /**
     * These crop and offset floats start at 0 and are carried unchanged through the parcel, copy
     * and draft conversions; nothing in this class computes them.
     */
    private float clipOffsetX;  //View上进行裁剪， 裁剪框的偏移量
    private float clipOffsetY;
    private float clipRectW;
    private float clipRectH;
    private float offsetX;  //裁剪调整相对于View中心点的偏移量
    private float offsetY;
    private float offsetScale;
    private int checkedPos;     //标记选中的按钮
    private int size;

    public SelectImgBean() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getDegree() {
        return degree;
    }

    public void setDegree(int degree) {
        this.degree = degree;
    }

    public String getClipImgUrl() {
        return clipImgUrl;
    }

    public void setClipImgUrl(String clipImgUrl) {
        this.clipImgUrl = clipImgUrl;
    }

    /**
     * Falls back to the full width while clipWidth is still 0. For example, with width 1080 and no
     * crop the result is 1080; after setClipWidth(720) it is 720, and setClipWidth(0) brings the
     * fallback back.
     */
    public int getClipWidth() {
        return clipWidth == 0 ? width : clipWidth;
    }

    public void setClipWidth(int clipWidth) {
        this.clipWidth = clipWidth;
    }

    /**
     * Same fallback as getClipWidth, applied to height: a clipHeight of 0 yields the full height.
     */
    public int getClipHeight() {
        return clipHeight == 0 ? height : clipHeight;
    }

    public void setClipHeight(int clipHeight) {
        this.clipHeight = clipHeight;
    }

    public String getFiltedImgUrl() {
        return filtedImgUrl;
    }

    public void setFiltedImgUrl(String filtedImgUrl) {
        this.filtedImgUrl = filtedImgUrl;
    }

    public String getFiltedBitmapString() {
        return filtedBitmapString;
    }

    public void setFiltedBitmapString(String filtedBitmapString) {
        this.filtedBitmapString = filtedBitmapString;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getCameraInfo() {
        return cameraInfo;
    }

    public void setCameraInfo(String cameraInfo) {
        this.cameraInfo = cameraInfo;
    }

    public String getExposure() {
        return exposure;
    }

    public void setExposure(String exposure) {
        this.exposure = exposure;
    }

    public String getFocalLength() {
        return focalLength;
    }

    public void setFocalLength(String focalLength) {
        this.focalLength = focalLength;
    }

    public long getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(long videoDuration) {
        this.videoDuration = videoDuration;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public long getTakenTime() {
        return takenTime;
    }

    public void setTakenTime(long takenTime) {
        this.takenTime = takenTime;
    }

    public int getVideoViewHeight() {
        return videoViewHeight;
    }

    public void setVideoViewHeight(int videoViewHeight) {
        this.videoViewHeight = videoViewHeight;
    }

    public int getVideoViewWidth() {
        return videoViewWidth;
    }

    public void setVideoViewWidth(int videoViewWidth) {
        this.videoViewWidth = videoViewWidth;
    }

    public int getVideoUploadWidth() {
        return videoUploadWidth;
    }

    public void setVideoUploadWidth(int videoUploadWidth) {
        this.videoUploadWidth = videoUploadWidth;
    }

    public int getVideoUploadHeight() {
        return videoUploadHeight;
    }

    public void setVideoUploadHeight(int videoUploadHeight) {
        this.videoUploadHeight = videoUploadHeight;
    }

    public int getVideoViewScrollX() {
        return videoViewScrollX;
    }

    public void setVideoViewScrollX(int videoViewScrollX) {
        this.videoViewScrollX = videoViewScrollX;
    }

    public int getVideoViewScrollY() {
        return videoViewScrollY;
    }

    public void setVideoViewScrollY(int videoViewScrollY) {
        this.videoViewScrollY = videoViewScrollY;
    }

    public float getVideoClipLeftPercent() {
        return videoClipLeftPercent;
    }

    public void setVideoClipLeftPercent(float videoClipLeftPercent) {
        this.videoClipLeftPercent = videoClipLeftPercent;
    }

    public float getVideoClicpRightPercent() {
        return videoClicpRightPercent;
    }

    public void setVideoClicpRightPercent(float videoClicpRightPercent) {
        this.videoClicpRightPercent = videoClicpRightPercent;
    }

    public boolean isVideoVoiceMute() {
        return isVideoVoiceMute;
    }

    public void setVideoVoiceMute(boolean videoVoiceMute) {
        isVideoVoiceMute = videoVoiceMute;
    }

    public VideoClipInfo getVideoClipInfo() {
        return mVideoClipInfo;
    }

    public void setVideoClipInfo(VideoClipInfo videoClipInfo) {
        mVideoClipInfo = videoClipInfo;
    }

    /**
     * The null check lets callers show or join the value without testing for null. The stored
     * field stays null, so the parcel and draft conversions still see null.
     */
    public String getAperture() {
        return aperture == null ? "" : aperture;
    }

    public void setAperture(String aperture) {
        this.aperture = aperture;
    }

    public String getShutter() {
        return shutter == null ? "" : shutter;
    }

    public void setShutter(String shutter) {
        this.shutter = shutter;
    }

    public String getIso() {
        return iso == null ? "" : iso;
    }

    public void setIso(String iso) {
        this.iso = iso;
    }

    public String getShootXY() {
        return shootXY;
    }

    public void setShootXY(String shootXY) {
        this.shootXY = shootXY;
    }

    public String getPoiTitle() {
        return poiTitle;
    }

    public void setPoiTitle(String poiTitle) {
        this.poiTitle = poiTitle;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getObjectKey() {
        return objectKey;
    }

    public void setObjectKey(String objectKey) {
        this.objectKey = objectKey;
    }

    public int getUploadsuccess() {
        return uploadsuccess;
    }

    public void setUploadsuccess(int uploadsuccess) {
        this.uploadsuccess = uploadsuccess;
    }

    public int getFilterType() {
        return filterType;
    }

    public void setFilterType(int filterType) {
        this.filterType = filterType;
    }

    /**
     * Reading has a side effect: on a bean with no filter this creates and stores a default
     * FilterType. After that, writeToParcel and transformToDBData see a non-null filter instead of
     * null, so calling this getter changes what those methods output.
     */
    public FilterType getGpuFilterType() {
        if (gpuFilterType == null) {
            gpuFilterType = new FilterType();
        }
        return gpuFilterType;
    }

    /**
     * A null argument clears the filter. Otherwise the nine values are assigned into this bean's
     * own FilterType, creating it if needed, so the caller's object is never stored here. Later
     * changes to that object therefore do not reach this bean.
     */
    public void setGpuFilterType(FilterType gpuFilterType) {
        if (gpuFilterType == null) {
            this.gpuFilterType = null;
            return;
        }
        if (this.gpuFilterType == null) {
            this.gpuFilterType = new FilterType();
        }
        this.gpuFilterType.filterId = gpuFilterType.filterId;
        this.gpuFilterType.filterName = gpuFilterType.filterName;
        this.gpuFilterType.filterConfig = gpuFilterType.filterConfig;
        this.gpuFilterType.intensity = gpuFilterType.intensity;
        this.gpuFilterType.brightess = gpuFilterType.brightess;
        this.gpuFilterType.contrast = gpuFilterType.contrast;
        this.gpuFilterType.exposure = gpuFilterType.exposure;
        this.gpuFilterType.hue = gpuFilterType.hue;
        this.gpuFilterType.saturation = gpuFilterType.saturation;
    }

    public float getClipOffsetX() {
        return clipOffsetX;
    }

    public void setClipOffsetX(float clipOffsetX) {
        this.clipOffsetX = clipOffsetX;
    }

    public float getClipOffsetY() {
        return clipOffsetY;
    }

    public void setClipOffsetY(float clipOffsetY) {
        this.clipOffsetY = clipOffsetY;
    }

    public float getClipRectW() {
        return clipRectW;
    }

    public void setClipRectW(float clipRectW) {
        this.clipRectW = clipRectW;
    }

    public float getClipRectH() {
        return clipRectH;
    }

    public void setClipRectH(float clipRectH) {
        this.clipRectH = clipRectH;
    }

    public float getOffsetX() {
        return offsetX;
    }

    public void setOffsetX(float offsetX) {
        this.offsetX = offsetX;
    }

    public float getOffsetY() {
        return offsetY;
    }

    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }

    public float getOffsetScale() {
        return offsetScale;
    }

    public void setOffsetScale(float offsetScale) {
        this.offsetScale = offsetScale;
    }

    public int getCheckedPos() {
        return checkedPos;
    }

    public void setCheckedPos(int checkedPos) {
        this.checkedPos = checkedPos;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    /**
     * Android uses this factory to rebuild beans from a Parcel; createFromParcel delegates to the
     * Parcel constructor, and newArray supplies typed arrays for parcelled lists.
     */
    public static final Parcelable.Creator<SelectImgBean> CREATOR = new Parcelable.Creator<SelectImgBean>() {
        @Override
        public SelectImgBean createFromParcel(Parcel parcel) {
            return new SelectImgBean(parcel);
        }

        @Override
        public SelectImgBean[] newArray(int i) {
            return new SelectImgBean[i];
        }
    };

    @Override
    public int describeContents() {
        // Zero tells Android the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Reads each field in exactly the order writeToParcel writes them, because a Parcel holds no
     * field names. Adding, removing or reordering a field in only one of the two methods shifts
     * every later read, for example putting a float where an int was expected.
     */
    public SelectImgBean(Parcel in) {
        id = in.readString();
        type = in.readInt();
        imgUrl = in.readString();
        width = in.readInt();
        height = in.readInt();
        degree = in.readInt();
        clipImgUrl = in.readString();
        clipWidth = in.readInt();
        clipHeight = in.readInt();
        filtedImgUrl = in.readString();
        filtedBitmapString = in.readString();

        videoDuration = in.readLong();
        videoUrl = in.readString();
        takenTime = in.readLong();
        videoViewWidth = in.readInt();
        videoViewHeight = in.readInt();
        videoUploadWidth = in.readInt();
        videoUploadHeight = in.readInt();
        videoViewScrollX = in.readInt();
        videoViewScrollY = in.readInt();
        // Read back as stored, so the 0.0 and 1.0 defaults on the fields apply only when a bean is
        // built with the no-arg constructor.
        videoClipLeftPercent = in.readFloat();
        videoClicpRightPercent = in.readFloat();

        address = in.readString();
        dateTime = in.readString();
        cameraInfo = in.readString();
        focalLength = in.readString();
        exposure = in.readString();
        aperture = in.readString();
        shutter = in.readString();
        iso = in.readString();
        shootXY = in.readString();
        poiTitle = in.readString();
        province = in.readString();
        city = in.readString();
        county = in.readString();
        uploadsuccess = in.readInt();
        objectKey = in.readString();
        filterType = in.readInt();
        // FilterType's class loader is passed so the nested object can be found on unmarshalling;
        // if null was written, null comes back.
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
        // Any non-zero byte reads as true, which matches the 1 or 0 that writeToParcel writes.
        isVideoVoiceMute = in.readByte() != 0;
        // Read last because it is written last; it comes back null when the source bean had no
        // clip info.
        mVideoClipInfo = in.readParcelable(VideoClipInfo.class.getClassLoader());
    }

    /**
     * Shallow copy: mVideoClipInfo is shared with the source bean, not duplicated. gpuFilterType
     * gets its own FilterType holding the source's nine filter values, so setGpuFilterType on one
     * bean does not change the other. A null source throws NullPointerException.
     */
    public SelectImgBean(SelectImgBean bean) {
        this.id = bean.id;
        this.imgUrl = bean.imgUrl;
        this.type = bean.type;
        this.width = bean.width;
        this.height = bean.height;
        this.degree = bean.degree;
        this.clipImgUrl = bean.clipImgUrl;
        // The raw clip sizes are copied, not the getters' results, so a 0 stays 0 and the copy
        // keeps falling back to its own width and height.
        this.clipWidth = bean.clipWidth;
        this.clipHeight = bean.clipHeight;
        this.filtedImgUrl = bean.filtedImgUrl;
        this.filtedBitmapString = bean.filtedBitmapString;
        this.uploadsuccess = bean.uploadsuccess;
        this.objectKey = bean.objectKey;
        this.clipOffsetX = bean.clipOffsetX;
        this.clipOffsetY = bean.clipOffsetY;
        this.clipRectW = bean.clipRectW;
        this.clipRectH = bean.clipRectH;
        this.offsetX = bean.offsetX;
        this.offsetY = bean.offsetY;
        this.offsetScale = bean.offsetScale;
        this.checkedPos = bean.checkedPos;
        this.filterType = bean.filterType;
        // Going through the setter means a null source filter leaves this one null rather than
        // creating a default. It also reads the source's field directly, so the source's getter
        // does not run and no FilterType is created on the source.
        setGpuFilterType(bean.gpuFilterType);
        this.size = bean.size;

        this.address = bean.address;
        this.dateTime = bean.dateTime;
        this.cameraInfo = bean.cameraInfo;
        this.exposure = bean.exposure;
        this.focalLength = bean.focalLength;
        this.shootXY = bean.shootXY;
        this.aperture = bean.aperture;
        this.shutter = bean.shutter;
        this.iso = bean.iso;
        this.poiTitle = bean.poiTitle;
        this.province = bean.province;
        this.city = bean.city;
        this.county = bean.county;

        this.videoDuration = bean.videoDuration;
        this.videoUrl = bean.videoUrl;
        this.takenTime = bean.takenTime;
        this.videoViewWidth = bean.videoViewWidth;
        this.videoViewHeight = bean.videoViewHeight;
        this.videoUploadWidth = bean.videoUploadWidth;
        this.videoUploadHeight = bean.videoUploadHeight;
        this.videoViewScrollX = bean.videoViewScrollX;
        this.videoViewScrollY = bean.videoViewScrollY;
        this.videoClipLeftPercent = bean.videoClipLeftPercent;
        this.videoClicpRightPercent = bean.videoClicpRightPercent;
        this.isVideoVoiceMute = bean.isVideoVoiceMute;
        this.mVideoClipInfo = bean.mVideoClipInfo;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Write order must stay identical to the read order in the Parcel constructor; any field
        // added here needs a matching read at the same position there.
        parcel.writeString(id);
        parcel.writeInt(type);
        parcel.writeString(imgUrl);
        parcel.writeInt(width);
        parcel.writeInt(height);
        parcel.writeInt(degree);
        parcel.writeString(clipImgUrl);
        parcel.writeInt(clipWidth);
        parcel.writeInt(clipHeight);
        parcel.writeString(filtedImgUrl);
        parcel.writeString(filtedBitmapString);

        parcel.writeLong(videoDuration);
        parcel.writeString(videoUrl);
        parcel.writeLong(takenTime);
        parcel.writeInt(videoViewWidth);
        parcel.writeInt(videoViewHeight);
        parcel.writeInt(videoUploadWidth);
        parcel.writeInt(videoUploadHeight);
        parcel.writeInt(videoViewScrollX);
        parcel.writeInt(videoViewScrollY);
        parcel.writeFloat(videoClipLeftPercent);
        parcel.writeFloat(videoClicpRightPercent);

        parcel.writeString(address);
        parcel.writeString(dateTime);
        parcel.writeString(cameraInfo);
        parcel.writeString(focalLength);
        parcel.writeString(exposure);
        parcel.writeString(aperture);
        parcel.writeString(shutter);
        parcel.writeString(iso);
        parcel.writeString(shootXY);
        parcel.writeString(poiTitle);
        parcel.writeString(province);
        parcel.writeString(city);
        parcel.writeString(county);
        parcel.writeInt(uploadsuccess);
        parcel.writeString(objectKey);
        parcel.writeInt(filterType);
        // The flags argument is passed on to the nested object. writeParcelable records null as
        // well, so a bean with no filter round-trips as null.
        parcel.writeParcelable(gpuFilterType, i);
        parcel.writeFloat(clipOffsetX);
        parcel.writeFloat(clipOffsetY);
        parcel.writeFloat(clipRectW);
        parcel.writeFloat(clipRectH);
        parcel.writeFloat(offsetX);
        parcel.writeFloat(offsetY);
        parcel.writeFloat(offsetScale);
        parcel.writeInt(checkedPos);
        parcel.writeInt(size);
        // Parcel has no boolean writer used here, so the flag is stored as the byte 1 or 0 and
        // read back with a non-zero test.
        parcel.writeByte((byte) (isVideoVoiceMute ? 1 : 0));
        parcel.writeParcelable(mVideoClipInfo, i);
    }

    @Override
    public boolean equals(Object obj) {
        // Only id and imgUrl are compared. Two beans for the same source with different crops or
        // filters are equal, so list lookups, removals and hash sets treat an edited copy as the
        // same item. A bean made by the copy constructor equals its source.
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        SelectImgBean that = (SelectImgBean) obj;
        return Objects.equals(id, that.id) && Objects.equals(imgUrl, that.imgUrl);
    }

    @Override
    public int hashCode() {
        // Built from the same two fields as equals, so equal beans always hash alike; changing id
        // or imgUrl while the bean sits in a hash set moves it to a different bucket.
        return Objects.hash(id, imgUrl);
    }

    /**
     * Flattens this bean into a DraftImgBean. It copies fields directly instead of calling
     * getters, so a clipWidth of 0 stays 0 and a null aperture stays null. The nested filter and
     * clip-info objects are spread into separate draft fields.
     */
    public DraftImgBean transformToDBData() {
        DraftImgBean mDraftImgBean = new DraftImgBean();
        mDraftImgBean.id = this.id;
        mDraftImgBean.imgUrl = this.imgUrl;
        mDraftImgBean.type = this.type;
        mDraftImgBean.width = this.width;
        mDraftImgBean.height = this.height;
        mDraftImgBean.degree = this.degree;
        mDraftImgBean.clipImgUrl = this.clipImgUrl;
        mDraftImgBean.clipWidth = this.clipWidth;
        mDraftImgBean.clipHeight = this.clipHeight;
        mDraftImgBean.filtedImgUrl = this.filtedImgUrl;
        mDraftImgBean.filtedBitmapString = this.filtedBitmapString;
        mDraftImgBean.uploadsuccess = this.uploadsuccess;
        mDraftImgBean.objectKey = this.objectKey;
        mDraftImgBean.clipOffsetX = this.clipOffsetX;
        mDraftImgBean.clipOffsetY = this.clipOffsetY;
        mDraftImgBean.clipRectW = this.clipRectW;
        mDraftImgBean.clipRectH = this.clipRectH;
        mDraftImgBean.offsetX = this.offsetX;
        mDraftImgBean.offsetY = this.offsetY;
        mDraftImgBean.offsetScale = this.offsetScale;
        mDraftImgBean.checkedPos = this.checkedPos;
        mDraftImgBean.filterType = this.filterType;
        // With no filter, the draft's filter fields are not assigned and keep whatever a fresh
        // DraftImgBean holds.
        if (gpuFilterType != null) {
            mDraftImgBean.filterId = gpuFilterType.filterId;
            mDraftImgBean.filterName = gpuFilterType.filterName;
            mDraftImgBean.filterConfig = gpuFilterType.filterConfig;
            mDraftImgBean.intensity = gpuFilterType.intensity;
            mDraftImgBean.brightess = gpuFilterType.brightess;
            mDraftImgBean.contrast = gpuFilterType.contrast;
            // The filter's exposure goes to exposure_inFilterType because the draft's plain
            // exposure field already holds the photo metadata value set further down.
            mDraftImgBean.exposure_inFilterType = gpuFilterType.exposure;
            mDraftImgBean.hue = gpuFilterType.hue;
            mDraftImgBean.saturation = gpuFilterType.saturation;
        }
        mDraftImgBean.size = this.size;
        mDraftImgBean.address = this.address;
        mDraftImgBean.dateTime = this.dateTime;
        mDraftImgBean.cameraInfo = this.cameraInfo;
        mDraftImgBean.exposure = this.exposure;
        mDraftImgBean.focalLength = this.focalLength;
        mDraftImgBean.aperture = this.aperture;
        mDraftImgBean.shutter = this.shutter;
        mDraftImgBean.iso = this.iso;
        mDraftImgBean.shootXY = this.shootXY;
        mDraftImgBean.poiTitle = this.poiTitle;
        mDraftImgBean.province = this.province;
        mDraftImgBean.city = this.city;
        mDraftImgBean.county = this.county;

        mDraftImgBean.videoDuration = this.videoDuration;
        mDraftImgBean.videoUrl = this.videoUrl;
        mDraftImgBean.takenTime = this.takenTime;
        mDraftImgBean.videoViewWidth = this.videoViewWidth;
        mDraftImgBean.videoViewHeight = this.videoViewHeight;
        mDraftImgBean.videoUploadWidth = this.videoUploadWidth;
        mDraftImgBean.videoUploadHeight = this.videoUploadHeight;
        mDraftImgBean.videoViewScrollX = this.videoViewScrollX;
        mDraftImgBean.videoViewScrollY = this.videoViewScrollY;
        mDraftImgBean.videoClipLeftPercent = this.videoClipLeftPercent;
        mDraftImgBean.videoClicpRightPercent = this.videoClicpRightPercent;
        mDraftImgBean.isVideoVoiceMute = this.isVideoVoiceMute;

        // With no clip info, these fifteen draft fields are not assigned and keep the draft's own
        // initial values.
        if (mVideoClipInfo != null) {
            mDraftImgBean.rotation = mVideoClipInfo.getRotation();
            mDraftImgBean.m_speed = mVideoClipInfo.getM_speed();
            mDraftImgBean.m_trimIn = mVideoClipInfo.getM_trimIn();
            mDraftImgBean.m_trimOut = mVideoClipInfo.getM_trimOut();
            mDraftImgBean.m_volume = mVideoClipInfo.getM_volume();
            mDraftImgBean.m_ratateAngle = mVideoClipInfo.getM_ratateAngle();
            mDraftImgBean.m_scaleX = mVideoClipInfo.getM_scaleX();
            mDraftImgBean.m_scaleY = mVideoClipInfo.getM_scaleY();
            mDraftImgBean.m_pan = mVideoClipInfo.getM_pan();
            mDraftImgBean.m_scan = mVideoClipInfo.getM_scan();
            mDraftImgBean.m_transFormX = mVideoClipInfo.getM_transFormX();
            mDraftImgBean.m_tranFormY = mVideoClipInfo.getM_tranFormY();
            mDraftImgBean.originLeft = mVideoClipInfo.getOriginLeft();
            mDraftImgBean.originRight = mVideoClipInfo.getOriginRight();
            mDraftImgBean.scrollX = mVideoClipInfo.getScrollX();
        }

        return mDraftImgBean;
    }

    /**
     * 将草稿箱数据转换为选择数据
     */
    public SelectImgBean(DraftImgBean mDraftImgBean) {
        // A null draft throws NullPointerException at the first field access. Unlike the other
        // constructors, this one always builds a new FilterType and a new VideoClipInfo, so the
        // result never has null for either. A bean with a null filter that goes to a draft and
        // back therefore comes back with a FilterType holding the draft's values.
        this.id = mDraftImgBean.id;
        this.imgUrl = mDraftImgBean.imgUrl;
        this.type = mDraftImgBean.type;
        this.width = mDraftImgBean.width;
        this.height = mDraftImgBean.height;
        this.degree = mDraftImgBean.degree;
        this.clipImgUrl = mDraftImgBean.clipImgUrl;
        this.clipWidth = mDraftImgBean.clipWidth;
        this.clipHeight = mDraftImgBean.clipHeight;
        this.filtedImgUrl = mDraftImgBean.filtedImgUrl;
        this.filtedBitmapString = mDraftImgBean.filtedBitmapString;
        this.uploadsuccess = mDraftImgBean.uploadsuccess;
        this.objectKey = mDraftImgBean.objectKey;
        this.clipOffsetX = mDraftImgBean.clipOffsetX;
        this.clipOffsetY = mDraftImgBean.clipOffsetY;
        this.clipRectW = mDraftImgBean.clipRectW;
        this.clipRectH = mDraftImgBean.clipRectH;
        this.offsetX = mDraftImgBean.offsetX;
        this.offsetY = mDraftImgBean.offsetY;
        this.offsetScale = mDraftImgBean.offsetScale;
        this.checkedPos = mDraftImgBean.checkedPos;
        this.filterType = mDraftImgBean.filterType;
        // This local is named like the int field filterType; the line above uses this.filterType
        // and sets the int field, while the statements that follow fill the local FilterType.
        FilterType filterType = new FilterType();
        filterType.filterId = mDraftImgBean.filterId;
        filterType.filterName = mDraftImgBean.filterName;
        filterType.filterConfig = mDraftImgBean.filterConfig;
        filterType.intensity = mDraftImgBean.intensity;
        filterType.brightess = mDraftImgBean.brightess;
        filterType.contrast = mDraftImgBean.contrast;
        // exposure_inFilterType goes back into FilterType.exposure, mirroring transformToDBData,
        // while the draft's plain exposure went to the metadata field above.
        filterType.exposure = mDraftImgBean.exposure_inFilterType;
        filterType.hue = mDraftImgBean.hue;
        filterType.saturation = mDraftImgBean.saturation;
        this.gpuFilterType = filterType;
        this.size = mDraftImgBean.size;
        this.address = mDraftImgBean.address;
        this.dateTime = mDraftImgBean.dateTime;
        this.cameraInfo = mDraftImgBean.cameraInfo;
        this.exposure = mDraftImgBean.exposure;
        this.focalLength = mDraftImgBean.focalLength;
        this.aperture = mDraftImgBean.aperture;
        this.shutter = mDraftImgBean.shutter;
        this.iso = mDraftImgBean.iso;
        this.shootXY = mDraftImgBean.shootXY;
        this.poiTitle = mDraftImgBean.poiTitle;
        this.province = mDraftImgBean.province;
        this.city = mDraftImgBean.city;
        this.county = mDraftImgBean.county;

        this.videoDuration = mDraftImgBean.videoDuration;
        this.videoUrl = mDraftImgBean.videoUrl;
        this.takenTime = mDraftImgBean.takenTime;
        this.videoViewWidth = mDraftImgBean.videoViewWidth;
        this.videoViewHeight = mDraftImgBean.videoViewHeight;
        this.videoUploadWidth = mDraftImgBean.videoUploadWidth;
        this.videoUploadHeight = mDraftImgBean.videoUploadHeight;
        this.videoViewScrollX = mDraftImgBean.videoViewScrollX;
        this.videoViewScrollY = mDraftImgBean.videoViewScrollY;
        this.videoClipLeftPercent = mDraftImgBean.videoClipLeftPercent;
        this.videoClicpRightPercent = mDraftImgBean.videoClicpRightPercent;
        this.isVideoVoiceMute = mDraftImgBean.isVideoVoiceMute;

        // Each of the fifteen clip values is copied from the matching draft field, the reverse of
        // the block in transformToDBData, and the new object is stored even when this bean is a
        // still image.
        VideoClipInfo info = new VideoClipInfo();
        info.setRotation(mDraftImgBean.rotation);
        info.setM_speed(mDraftImgBean.m_speed);
        info.setM_trimIn(mDraftImgBean.m_trimIn);
        info.setM_trimOut(mDraftImgBean.m_trimOut);
        info.setM_volume(mDraftImgBean.m_volume);
        info.setM_ratateAngle(mDraftImgBean.m_ratateAngle);
        info.setM_scaleX(mDraftImgBean.m_scaleX);
        info.setM_scaleY(mDraftImgBean.m_scaleY);
        info.setM_pan(mDraftImgBean.m_pan);
        info.setM_scan(mDraftImgBean.m_scan);
        info.setM_transFormX(mDraftImgBean.m_transFormX);
        info.setM_tranFormY(mDraftImgBean.m_tranFormY);
        info.setOriginLeft(mDraftImgBean.originLeft);
        info.setOriginRight(mDraftImgBean.originRight);
        info.setScrollX(mDraftImgBean.scrollX);
        this.mVideoClipInfo = info;
    }
}
