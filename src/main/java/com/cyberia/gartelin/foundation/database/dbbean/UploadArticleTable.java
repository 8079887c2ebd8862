package com.cyberia.gartelin.foundation.database.dbbean;

import unnamed.DbColumn;
import unnamed.DbTable;

/**
 * Upload draft row keyed by _id. Location, camera and shooting details, including latlong and
 * shootTime, are all stored as strings. Only isVideo, the trim points and the cover size are
 * typed.
 */
@DbTable(tableName = "uploadarticle_table")
public class UploadArticleTable {

    @DbColumn(id = true)
    public String _id;

    /**
     * 封面url
     */
    @DbColumn()
    public String imageUrl;

    /**
     * 内容
     */
    @DbColumn()
    public String desc;

    /**
     * 详细地址
     */
    @DbColumn()
    public String addr;

    /**
     * 国家
     */
    @DbColumn()
    public String country;

    /**
     * 省份
     */
    @DbColumn()
    public String province;

    /**
     * 城市
     */
    @DbColumn()
    public String city;

    /**
     * 区县
     */
    @DbColumn()
    public String county;

    /**
     * 经纬度
     */
    @DbColumn()
    public String latlong;

    /**
     * 投稿时是否是视频
     */
    @DbColumn()
    public boolean isVideo;

    /**
     * 视频地址
     */
    @DbColumn()
    public String videoUrl;

    @DbColumn()
    public String composeUrl;

    @DbColumn
    public long videoTrimIn;
    @DbColumn
    public long videoTrimOut;

    @DbColumn
    public String videoClipInfos;

    @DbColumn()
    public String videoCoverPath;

    /**
     * 相机型号
     */
    @DbColumn()
    public String cameraInfo;

    /**
     * ev曝光补偿
     */
    @DbColumn()
    public String ev;

    /**
     * focalLength焦距
     */
    @DbColumn()
    public String focalLength;

    /**
     * shootXY 圖片拍攝XY
     */
    @DbColumn()
    public String shootXY;

    @DbColumn()
    public String shootaddr;

    @DbColumn()
    public String poiTitle;

    @DbColumn()
    public String shootTime;

    /**
     * coverW and coverH read as 0 when never set.
     */
    @DbColumn()
    public int coverW;

    @DbColumn()
    public int coverH;

}
