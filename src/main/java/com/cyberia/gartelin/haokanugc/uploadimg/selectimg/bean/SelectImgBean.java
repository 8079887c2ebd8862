/*
 * Holds one picked picture or video together with its crop, filter, clip, upload, EXIF and
 * location values. A bean can be made empty, copied from another bean, rebuilt from a Parcel, or
 * rebuilt from a DraftImgBean. transformToDBData works the other way: it flattens the nested
 * FilterType and VideoClipInfo into the draft's own columns. Parcel writing and reading walk the
 * fields in one fixed order, so the two lists must always change together. Equality and hashing
 * use only id and imgUrl, so edited copies of the same source still match each other.
 */
package com.cyberia.gartelin.haokanugc.uploadimg.selectimg.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyberia.gartelin.haokanugc.gpuimageplus.FilterType;
import com.cyberia.gartelin.haokanugc.uploadimg.draft.upload.DraftImgBean;

import java.util.Objects;

/**
 * Fields are public and also have getters and setters. Most accessors just pass the field through,
 * but getClipWidth, getClipHeight, the aperture, shutter and iso getters, and getGpuFilterType can
 * return something other than the raw field. A direct field read and a getter read can therefore
 * differ.
 */
public class SelectImgBean implements Parcelable {

    /**
     * Together with imgUrl, this is the only field that equals and hashCode look at.
     */
    public String id;
    public int type;//0 为图片,1 为视频
    public String imgUrl;
    public int width;
    public int height;
    public int degree;
    public int size;
    public String clipImgUrl;//裁剪后的图片
    /**
     * A stored value of zero means no crop size. getClipWidth and getClipHeight then report width
     * and height instead.
     */
    public int clipWidth;
    public int clipHeight;
    public String filtedImgUrl;//加上滤镜的图片
    public String filtedBitmapString;//加上滤镜的图片bitmap的byte转string

    //------ 视频 ------
    public String videoUrl;
    /**
     * videoDuration and takenTime are longs, so the parcel code writes and reads them with
     * writeLong and readLong rather than the int methods.
     */
    public long videoDuration;//视频时长
    public long takenTime;
    public int videoViewWidth;//播放框的宽度
    public int videoViewHeight;//播放框的高度
    public int videoUploadWidth;//上传的宽度
    public int videoUploadHeight;//上传的高度
    public int videoViewScrollX;//当剪切完毕滑动时，水平方向的偏移
    public int videoViewScrollY;//当剪切完毕滑动时，竖直方向的偏移
    /**
     * A new bean starts with left 0.0 and right 1.0. Every constructor except the empty one
     * overwrites both, so a copied, parceled or draft value replaces these defaults.
     */
    public float videoClipLeftPercent = 0.0f;
    public float videoClicpRightPercent = 1.0f;
    /**
     * Travels through a parcel as a single byte: 1 when muted, 0 otherwise.
     */
    public boolean isVideoVoiceMute = false;//是否静音 默认不静音
    /**
     * Stays null on an empty bean and on one read from a parcel that held none. The draft
     * constructor always builds a fresh one. transformToDBData skips the clip columns when it is
     * null.
     */
    public VideoClipInfo mVideoClipInfo;

    //----- 上传 ------
    public int uploadsuccess;//0为未上传或上传失败，1为上传成功
    public String objectKey;//上传的id
    //------- 图片剪切和滤镜 -------
    public float clipOffsetX;//在最素大的播放器SurfaceView中Bitmap的左上角X坐标
    public float clipOffsetY;//在最素大的播放器SurfaceView中Bitmap的左上角Y坐标
    public float clipRectW;//展示图片的裁剪区域
    public float clipRectH;//展示图片的裁剪区域
    public float offsetX;//图片移动的距离
    public float offsetY;//图片移动的距离
    public float offsetScale;//图片放大的倍数
    public int checkedPos = 0;
    public int filterType;
    /**
     * Left null until set. getGpuFilterType creates an empty FilterType on first read.
     * setGpuFilterType copies values into the held instance rather than keeping the caller's
     * object.
     */
    public FilterType gpuFilterType;


    //--------------图片EXIF属性---------------
    public String address;
    public String dateTime;
    public String cameraInfo;
    public String exposure;//曝光
    public String focalLength;//焦距
    public String aperture;//光圈
    public String shutter;//快门
    public String iso;//感光度
    public String shootXY;

    public String poiTitle;
    public String province;
    public String city;
    public String county;

    // Also read and written by the upload pages (UploadActivity's SelectPage, FilterPage,
    // UploadPage) under these names.
    public String composeUrl;//当前图的编辑之后的路径
    public String country;
    /**
     * composeUrl, country, videoBitrate and videoFrameRate pass through the copy constructor and
     * the parcel. They are neither read from nor written to DraftImgBean, so a bean rebuilt from a
     * draft has composeUrl and country null and these two numbers at their defaults of 3000000 and
     * 25.
     */
    public int videoBitrate = 3000000;
    public int videoFrameRate = 25;



    /**
     * Leaves every field at its declared default. Strings and both nested objects are null, and
     * numbers are zero except the right clip fraction, the bitrate and the frame rate.
     */
    public SelectImgBean() {

    }
    /**
     * Copies every field. Strings and primitives are independent afterwards, and gpuFilterType gets
     * its own FilterType with the source's values, but mVideoClipInfo is assigned by reference.
     */
    public SelectImgBean(SelectImgBean selectImgBean) {
        this.id = selectImgBean.id;
        this.imgUrl = selectImgBean.imgUrl;
        this.type = selectImgBean.type;
        this.width = selectImgBean.width;
        this.height = selectImgBean.height;
        this.degree = selectImgBean.degree;
        this.clipImgUrl = selectImgBean.clipImgUrl;
        this.clipWidth = selectImgBean.clipWidth;
        this.clipHeight = selectImgBean.clipHeight;
        this.filtedImgUrl = selectImgBean.filtedImgUrl;
        this.filtedBitmapString = selectImgBean.filtedBitmapString;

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
        // Going through the setter means a null source filter stays null here instead of becoming
        // an empty FilterType.
        setGpuFilterType(selectImgBean.gpuFilterType);

        this.size = selectImgBean.size;
        this.composeUrl = selectImgBean.composeUrl;
        this.country = selectImgBean.country;
        this.videoBitrate = selectImgBean.videoBitrate;
        this.videoFrameRate = selectImgBean.videoFrameRate;

        this.address = selectImgBean.address;
        this.dateTime = selectImgBean.dateTime;
        this.cameraInfo = selectImgBean.cameraInfo;
        this.exposure = selectImgBean.exposure;
        this.focalLength = selectImgBean.focalLength;
        this.shootXY = selectImgBean.shootXY;
        this.aperture = selectImgBean.aperture;
        this.shutter = selectImgBean.shutter;
        this.iso = selectImgBean.iso;
        this.poiTitle = selectImgBean.poiTitle;
        this.province = selectImgBean.province;
        this.city = selectImgBean.city;
        this.county = selectImgBean.county;

        this.videoDuration = selectImgBean.videoDuration;
        this.videoUrl = selectImgBean.videoUrl;
        this.takenTime = selectImgBean.takenTime;
        this.videoViewWidth = selectImgBean.videoViewWidth;
        this.videoViewHeight = selectImgBean.videoViewHeight;
        this.videoUploadWidth = selectImgBean.videoUploadWidth;
        this.videoUploadHeight = selectImgBean.videoUploadHeight;
        this.videoViewScrollX = selectImgBean.videoViewScrollX;
        this.videoViewScrollY = selectImgBean.videoViewScrollY;


        this.videoClipLeftPercent = selectImgBean.videoClipLeftPercent;
        this.videoClicpRightPercent = selectImgBean.videoClicpRightPercent;

        this.isVideoVoiceMute = selectImgBean.isVideoVoiceMute;
        // Because the object is shared, trim or transform edits made through either bean's
        // getVideoClipInfo show up in both.
        this.mVideoClipInfo = selectImgBean.mVideoClipInfo;

    }


    /**
     * Reads fields in exactly the order writeToParcel writes them. A parcel carries no field
     * names, so a reorder on only one side silently shifts values. For example, swapping
     * focalLength and exposure here would swap those two strings, and moving an int past a string
     * would put every later read out of step.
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
        // readParcelable gives back null when a null filter was written, so gpuFilterType can
        // arrive null. FilterType's class loader is passed so its creator can be found.
        gpuFilterType =  in.readParcelable(FilterType.class.getClassLoader());

        clipOffsetX = in.readFloat();
        clipOffsetY = in.readFloat();
        clipRectW = in.readFloat();
        clipRectH = in.readFloat();
        offsetX = in.readFloat();
        offsetY = in.readFloat();
        offsetScale = in.readFloat();

        checkedPos = in.readInt();

        size = in.readInt();

        // Inverse of the 1-or-0 byte written for the mute flag; any non-zero byte reads as muted.
        isVideoVoiceMute = in.readByte() != 0;

        composeUrl = in.readString();
        country = in.readString();
        videoBitrate = in.readInt();
        videoFrameRate = in.readInt();
        // Read last because writeToParcel writes it last. It is null when the sending bean had no
        // clip info.
        mVideoClipInfo = in.readParcelable(VideoClipInfo.class.getClassLoader());

    }

    /**
     * Rebuilds a bean from a stored draft, which keeps filter and clip settings as flat columns. A
     * FilterType and a VideoClipInfo are always created here. Even a picture, or a draft saved
     * without a filter, comes back with non-null nested objects holding the draft's stored values.
     */
    public SelectImgBean(DraftImgBean draftImgBean){
        this.id = draftImgBean.id;
        this.imgUrl = draftImgBean.imgUrl;
        this.type = draftImgBean.type;
        this.width = draftImgBean.width;
        this.height = draftImgBean.height;
        this.degree = draftImgBean.degree;
        this.clipImgUrl = draftImgBean.clipImgUrl;
        this.clipWidth = draftImgBean.clipWidth;
        this.clipHeight = draftImgBean.clipHeight;
        this.filtedImgUrl = draftImgBean.filtedImgUrl;
        this.filtedBitmapString = draftImgBean.filtedBitmapString;

        this.uploadsuccess = draftImgBean.uploadsuccess;
        this.objectKey = draftImgBean.objectKey;

        this.clipOffsetX = draftImgBean.clipOffsetX;
        this.clipOffsetY = draftImgBean.clipOffsetY;
        this.clipRectW = draftImgBean.clipRectW;
        this.clipRectH = draftImgBean.clipRectH;
        this.offsetX = draftImgBean.offsetX;
        this.offsetY = draftImgBean.offsetY;
        this.offsetScale = draftImgBean.offsetScale;
        this.checkedPos = draftImgBean.checkedPos;

        this.filterType = draftImgBean.filterType;

        // The draft's exposure_inFilterType feeds FilterType.exposure. The draft's plain exposure
        // holds the EXIF text and goes to this.exposure further down.
        FilterType filterType = new FilterType();
        filterType.filterId = draftImgBean.filterId;
        filterType.filterName = draftImgBean.filterName;
        filterType.filterConfig = draftImgBean.filterConfig;
        filterType.intensity = draftImgBean.intensity;
        filterType.brightess = draftImgBean.brightess;
        filterType.contrast = draftImgBean.contrast;
        filterType.exposure = draftImgBean.exposure_inFilterType;
        filterType.hue = draftImgBean.hue;
        filterType.saturation = draftImgBean.saturation;
        this.gpuFilterType = filterType;

        this.size = draftImgBean.size;
        this.address = draftImgBean.address;
        this.dateTime = draftImgBean.dateTime;
        this.cameraInfo = draftImgBean.cameraInfo;
        this.exposure = draftImgBean.exposure;
        this.focalLength = draftImgBean.focalLength;
        this.shootXY = draftImgBean.shootXY;
        this.aperture = draftImgBean.aperture;
        this.shutter = draftImgBean.shutter;
        this.iso = draftImgBean.iso;
        this.poiTitle = draftImgBean.poiTitle;
        this.province = draftImgBean.province;
        this.city = draftImgBean.city;
        this.county = draftImgBean.county;
        this.videoDuration = draftImgBean.videoDuration;
        this.videoUrl = draftImgBean.videoUrl;
        this.takenTime = draftImgBean.takenTime;
        this.videoViewWidth = draftImgBean.videoViewWidth;
        this.videoViewHeight = draftImgBean.videoViewHeight;
        this.videoUploadWidth = draftImgBean.videoUploadWidth;
        this.videoUploadHeight = draftImgBean.videoUploadHeight;
        this.videoViewScrollX = draftImgBean.videoViewScrollX;
        this.videoViewScrollY = draftImgBean.videoViewScrollY;

        this.videoClipLeftPercent = draftImgBean.videoClipLeftPercent;
        this.videoClicpRightPercent = draftImgBean.videoClicpRightPercent;

        this.isVideoVoiceMute = draftImgBean.isVideoVoiceMute;

        // Fifteen clip values move through setters here, and transformToDBData reads the same
        // fifteen back through getters. A new clip setting must be added in both places to survive
        // a save and reload.
        VideoClipInfo videoClipInfo = new VideoClipInfo();
        videoClipInfo.setRotation(draftImgBean.rotation);
        videoClipInfo.setM_speed(draftImgBean.m_speed);
        videoClipInfo.setM_trimIn(draftImgBean.m_trimIn);
        videoClipInfo.setM_trimOut(draftImgBean.m_trimOut);
        videoClipInfo.setM_volume(draftImgBean.m_volume);
        videoClipInfo.setM_ratateAngle(draftImgBean.m_ratateAngle);
        videoClipInfo.setM_scaleX(draftImgBean.m_scaleX);
        videoClipInfo.setM_scaleY(draftImgBean.m_scaleY);
        videoClipInfo.setM_pan(draftImgBean.m_pan);
        videoClipInfo.setM_scan(draftImgBean.m_scan);
        videoClipInfo.setM_transFormX(draftImgBean.m_transFormX);
        videoClipInfo.setM_tranFormY(draftImgBean.m_tranFormY);
        videoClipInfo.setOriginLeft(draftImgBean.originLeft);//视频剪切的左边的距离
        videoClipInfo.setOriginRight(draftImgBean.originRight);//视频剪切的右边的距离
        videoClipInfo.setScrollX(draftImgBean.scrollX);

        this.mVideoClipInfo = videoClipInfo;
    }

    /**
     * Builds a new DraftImgBean from the raw fields rather than the getters. A clipWidth of 0 is
     * stored as 0 instead of the width fallback, and a null gpuFilterType is not created on the
     * way.
     */
    public DraftImgBean transformToDBData() {
        DraftImgBean draftImgBean = new DraftImgBean();
        draftImgBean.id = this.id;
        draftImgBean.imgUrl = this.imgUrl;
        draftImgBean.type = this.type;
        draftImgBean.width = this.width;
        draftImgBean.height = this.height;
        draftImgBean.degree = this.degree;
        draftImgBean.clipImgUrl = this.clipImgUrl;
        draftImgBean.clipWidth = this.clipWidth;
        draftImgBean.clipHeight = this.clipHeight;
        draftImgBean.filtedImgUrl = this.filtedImgUrl;
        draftImgBean.filtedBitmapString = this.filtedBitmapString;

        draftImgBean.uploadsuccess = this.uploadsuccess;
        draftImgBean.objectKey = this.objectKey;

        draftImgBean.clipOffsetX = this.clipOffsetX;
        draftImgBean.clipOffsetY = this.clipOffsetY;
        draftImgBean.clipRectW = this.clipRectW;
        draftImgBean.clipRectH = this.clipRectH;
        draftImgBean.offsetX = this.offsetX;
        draftImgBean.offsetY = this.offsetY;
        draftImgBean.offsetScale = this.offsetScale;
        draftImgBean.checkedPos = this.checkedPos;
        draftImgBean.filterType = this.filterType;

        // With no filter set, the nine filter columns stay as a new DraftImgBean leaves them.
        // Reading the draft back through the draft constructor will still produce a FilterType
        // built from those column values.
        if (this.gpuFilterType != null) {
            draftImgBean.filterId = this.gpuFilterType.filterId;
            draftImgBean.filterName = this.gpuFilterType.filterName;
            draftImgBean.filterConfig = this.gpuFilterType.filterConfig;
            draftImgBean.intensity = this.gpuFilterType.intensity;
            draftImgBean.brightess = this.gpuFilterType.brightess;
            draftImgBean.contrast = this.gpuFilterType.contrast;
            // Mirrors the draft constructor: the filter's exposure goes to exposure_inFilterType
            // so it cannot overwrite the EXIF exposure copied below.
            draftImgBean.exposure_inFilterType = this.gpuFilterType.exposure;
            draftImgBean.hue = this.gpuFilterType.hue;
            draftImgBean.saturation = this.gpuFilterType.saturation;
        }

        draftImgBean.size = this.size;
        draftImgBean.address = this.address;
        draftImgBean.dateTime = this.dateTime;
        draftImgBean.cameraInfo = this.cameraInfo;
        draftImgBean.exposure = this.exposure;
        draftImgBean.focalLength = this.focalLength;
        draftImgBean.shootXY = this.shootXY;
        draftImgBean.aperture = this.aperture;
        draftImgBean.shutter = this.shutter;
        draftImgBean.iso = this.iso;
        draftImgBean.poiTitle = this.poiTitle;
        draftImgBean.province = this.province;
        draftImgBean.city = this.city;
        draftImgBean.county = this.county;
        draftImgBean.videoDuration = this.videoDuration;
        draftImgBean.videoUrl = this.videoUrl;
        draftImgBean.takenTime = this.takenTime;
        draftImgBean.videoViewWidth = this.videoViewWidth;
        draftImgBean.videoViewHeight = this.videoViewHeight;
        draftImgBean.videoUploadWidth = this.videoUploadWidth;
        draftImgBean.videoUploadHeight = this.videoUploadHeight;
        draftImgBean.videoViewScrollX = this.videoViewScrollX;
        draftImgBean.videoViewScrollY = this.videoViewScrollY;

        draftImgBean.videoClipLeftPercent = this.videoClipLeftPercent;
        draftImgBean.videoClicpRightPercent = this.videoClicpRightPercent;
        draftImgBean.isVideoVoiceMute = this.isVideoVoiceMute;
        // Skipped when no clip info is held, which leaves the draft's fifteen clip columns at
        // their new-object values.
        if (mVideoClipInfo != null) {
            draftImgBean.rotation = this.mVideoClipInfo.getRotation();
            draftImgBean.m_speed = this.mVideoClipInfo.getM_speed();
            draftImgBean.m_trimIn = this.mVideoClipInfo.getM_trimIn();
            draftImgBean.m_trimOut = this.mVideoClipInfo.getM_trimOut();
            draftImgBean.m_volume = this.mVideoClipInfo.getM_volume();
            draftImgBean.m_ratateAngle = this.mVideoClipInfo.getM_ratateAngle();
            draftImgBean.m_scaleX = this.mVideoClipInfo.getM_scaleX();
            draftImgBean.m_scaleY = this.mVideoClipInfo.getM_scaleY();
            draftImgBean.m_pan = this.mVideoClipInfo.getM_pan();
            draftImgBean.m_scan = this.mVideoClipInfo.getM_scan();
            draftImgBean.m_transFormX = this.mVideoClipInfo.getM_transFormX();
            draftImgBean.m_tranFormY = this.mVideoClipInfo.getM_tranFormY();
            draftImgBean.originLeft = this.mVideoClipInfo.getOriginLeft();
            draftImgBean.originRight = this.mVideoClipInfo.getOriginRight();
            draftImgBean.scrollX = this.mVideoClipInfo.getScrollX();
        }

        return draftImgBean;
    }

    public void setTakenTime(long takenTime) {
        this.takenTime = takenTime;
    }

    /**
     * Android looks up this static field to rebuild beans from a Parcel. createFromParcel hands
     * the parcel to the Parcel constructor, and newArray supplies typed arrays for array reads.
     */
    public static final Creator<SelectImgBean> CREATOR = new Creator<SelectImgBean>() {
        @Override
        public SelectImgBean createFromParcel(Parcel in) {
            return new SelectImgBean(in);
        }

        @Override
        public SelectImgBean[] newArray(int size) {
            return new SelectImgBean[size];
        }
    };

    public String getCameraInfo() {
        return cameraInfo;
    }

    public void setCameraInfo(String cameraInfo) {
        this.cameraInfo = cameraInfo;
    }

    public String getFiltedImgUrl() {
        return filtedImgUrl;
    }

    public void setFiltedImgUrl(String filtedImgUrl) {
        this.filtedImgUrl = filtedImgUrl;
    }

    public void setVideoVoiceMute(boolean videoVoiceMute) {
        isVideoVoiceMute = videoVoiceMute;
    }

    public float getVideoClipLeftPercent() {
        return videoClipLeftPercent;
    }

    public boolean isVideoVoiceMute() {
        return isVideoVoiceMute;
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

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public long getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(long mVideoDuration) {
        this.videoDuration = mVideoDuration;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public long getTakenTime() {
        return takenTime;
    }

    public int getVideoViewWidth() {
        return videoViewWidth;
    }

    public void setVideoViewWidth(int videoViewWidth) {
        this.videoViewWidth = videoViewWidth;
    }

    public int getVideoViewHeight() {
        return videoViewHeight;
    }

    public void setVideoViewHeight(int videoViewHeight) {
        this.videoViewHeight = videoViewHeight;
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

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }


    //-----剪切用到的
    public String getClipImgUrl() {
        return clipImgUrl;
    }

    public void setFiltedBitmapString(String filtedBitmapString) {
        this.filtedBitmapString = filtedBitmapString;
    }

    public String getFiltedBitmapString() {
        return filtedBitmapString;
    }

    public void setClipImgUrl(String clipImgUrl) {
        this.clipImgUrl = clipImgUrl;
    }

    /**
     * Falls back to the original width while no crop width is stored. With width 1080 and
     * clipWidth 0 it returns 1080; with clipWidth 720 it returns 720. Parcel, copy and draft code
     * use the raw field, so a stored 0 survives them.
     */
    public int getClipWidth() {
        if (clipWidth == 0) {
            return width;
        }
        return clipWidth;
    }

    public void setClipWidth(int clipWidth) {
        this.clipWidth = clipWidth;
    }

    /**
     * Same fallback as getClipWidth: a clipHeight of 0 returns height, any other value returns
     * itself.
     */
    public int getClipHeight() {
        if (clipHeight == 0) {
            return height;
        }
        return clipHeight;
    }

    public void setClipHeight(int clipHeight) {
        this.clipHeight = clipHeight;
    }
    //-----剪切用到的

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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getDegree() {
        return degree;
    }

    public void setDegree(int degree) {
        this.degree = degree;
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

    public String getShootXY() {
        return shootXY;
    }

    public void setShootXY(String shootXY) {
        this.shootXY = shootXY;
    }

    /**
     * Turns null into an empty string. The shutter and iso getters below do the same, while the
     * other EXIF and location getters return the raw field, null included.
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

    public int getFilterType() {
        return filterType;
    }

    public void setFilterType(int filterType) {
        this.filterType = filterType;
    }

    /**
     * Never returns null. On the first read of an unset filter it stores a new empty FilterType,
     * so afterwards the bean is no longer filter-less, and both transformToDBData and the parcel
     * carry that empty filter.
     */
    public FilterType getGpuFilterType() {
        if (gpuFilterType == null) {
            gpuFilterType = new FilterType();
        }
        return gpuFilterType;
    }

    /**
     * Passing null clears the filter. Otherwise the nine values are copied into the bean's own
     * FilterType, which is created only when none is held. Anyone holding the object returned by
     * getGpuFilterType sees the new values, and later changes to the argument do not reach this
     * bean.
     */
    public void setGpuFilterType(FilterType filterType) {
        if (filterType == null) {
            this.gpuFilterType = null;
            return;
        }
        if (this.gpuFilterType == null) {
            this.gpuFilterType = new FilterType();
        }
        this.gpuFilterType.filterId = filterType.filterId;
        this.gpuFilterType.filterName = filterType.filterName;
        this.gpuFilterType.filterConfig = filterType.filterConfig;
        this.gpuFilterType.intensity = filterType.intensity;
        this.gpuFilterType.brightess = filterType.brightess;
        this.gpuFilterType.contrast = filterType.contrast;
        this.gpuFilterType.exposure = filterType.exposure;
        this.gpuFilterType.hue = filterType.hue;
        this.gpuFilterType.saturation = filterType.saturation;
    }

    public VideoClipInfo getVideoClipInfo() {
        return mVideoClipInfo;
    }

    /**
     * Stores the given object itself, so it stays shared with the caller. Null is accepted and
     * makes transformToDBData skip the clip columns.
     */
    public void setVideoClipInfo(VideoClipInfo mVideoClipInfo) {
        this.mVideoClipInfo = mVideoClipInfo;
    }

    /**
     * Returning 0 tells the Parcelable machinery that the written data holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every field in the order the Parcel constructor reads them, so a field added or moved
     * here needs the same change there at the same position. The two nested objects go through
     * writeParcelable, which also records null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeInt(type);
        dest.writeString(imgUrl);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(degree);
        dest.writeString(clipImgUrl);
        dest.writeInt(clipWidth);
        dest.writeInt(clipHeight);
        dest.writeString(filtedImgUrl);
        dest.writeString(filtedBitmapString);

        dest.writeLong(videoDuration);
        dest.writeString(videoUrl);
        dest.writeLong(takenTime);
        dest.writeInt(videoViewWidth);
        dest.writeInt(videoViewHeight);
        dest.writeInt(videoUploadWidth);
        dest.writeInt(videoUploadHeight);
        dest.writeInt(videoViewScrollX);
        dest.writeInt(videoViewScrollY);
        dest.writeFloat(videoClipLeftPercent);
        dest.writeFloat(videoClicpRightPercent);

        dest.writeString(address);
        dest.writeString(dateTime);
        dest.writeString(cameraInfo);
        dest.writeString(focalLength);
        dest.writeString(exposure);
        dest.writeString(aperture);
        dest.writeString(shutter);
        dest.writeString(iso);
        dest.writeString(shootXY);

        dest.writeString(poiTitle);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(county);

        dest.writeInt(uploadsuccess);
        dest.writeString(objectKey);

        dest.writeInt(filterType);
        // The raw field is written, so a null filter goes out as a null marker and the reader gets
        // null back. getGpuFilterType's lazy creation is not triggered here.
        dest.writeParcelable(gpuFilterType, flags);

        dest.writeFloat(clipOffsetX);
        dest.writeFloat(clipOffsetY);
        dest.writeFloat(clipRectW);
        dest.writeFloat(clipRectH);
        dest.writeFloat(offsetX);
        dest.writeFloat(offsetY);
        dest.writeFloat(offsetScale);

        dest.writeInt(checkedPos);

        dest.writeInt(size);


        // The boolean goes out as one byte, 1 or 0, matching the != 0 check on the reading side.
        dest.writeByte((byte) (isVideoVoiceMute ? 1 : 0));
        dest.writeString(composeUrl);
        dest.writeString(country);
        dest.writeInt(videoBitrate);
        dest.writeInt(videoFrameRate);
        dest.writeParcelable(mVideoClipInfo, flags);

    }

    /**
     * Only id and imgUrl decide equality, so a bean and its edited copy are equal even when their
     * crop, filter or upload state differ. Two beans with null ids and the same imgUrl are also
     * equal, because Objects.equals treats two nulls as equal. The getClass comparison keeps
     * subclass instances from equaling this class.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SelectImgBean that = (SelectImgBean) o;

        return Objects.equals(id, that.id) &&
                Objects.equals(imgUrl, that.imgUrl);
    }

    /**
     * Hashes the same two fields that equals compares, so equal beans always share a hash.
     * Changing id or imgUrl while a bean sits in a HashSet or serves as a HashMap key leaves it
     * filed under its old hash.
     */
    @Override
    public int hashCode() {
        return Objects.hash(id, imgUrl);
    }


}
