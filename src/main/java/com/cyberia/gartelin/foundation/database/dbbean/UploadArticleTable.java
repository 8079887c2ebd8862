/*
 * Maps one row of uploadarticle_table for ORMLite, keyed by the string _id. Each row stores one
 * submission: cover image, text, address parts, camera details and, when isVideo is true, the
 * video fields. Every column is a public field that ORMLite reads and writes directly, so callers
 * assign values without setters.
 */
package com.cyberia.gartelin.foundation.database.dbbean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "uploadarticle_table")
public class UploadArticleTable {

    @DatabaseField(id = true)
    public String _id;

    /**
     * 封面url
     */
    @DatabaseField()
    public String imageUrl;

    /**
     * 内容
     */
    @DatabaseField()
    public String desc;

    /**
     * 详细地址
     */
    @DatabaseField()
    public String addr;

    /**
     * 国家
     */
    @DatabaseField()
    public String country;

    /**
     * 省份
     */
    @DatabaseField()
    public String province;

    /**
     * 城市
     */
    @DatabaseField()
    public String city;

    /**
     * 区县
     */
    @DatabaseField()
    public String county;

    /**
     * 经纬度
     */
    @DatabaseField()
    public String latlong;

    /**
     * 投稿时是否是视频
     */
    @DatabaseField()
    public boolean isVideo;

    /**
     * 视频地址
     */
    @DatabaseField()
    public String videoUrl;

    @DatabaseField()
    public String composeUrl;

    /**
     * These are primitive long columns, so a row saved without trim values reads back as 0, and 0
     * cannot be told apart from a value that was never set.
     */
    @DatabaseField
    public long videoTrimIn;
    @DatabaseField
    public long videoTrimOut;

    @DatabaseField
    public String videoClipInfos;

    @DatabaseField()
    public String videoCoverPath;

    /**
     * 相机型号
     */
    @DatabaseField()
    public String cameraInfo;

    /**
     * ev曝光补偿
     */
    @DatabaseField()
    public String ev;

    /**
     * focalLength焦距
     */
    @DatabaseField()
    public String focalLength;

    /**
     * shootXY 圖片拍攝XY
     */
    @DatabaseField()
    public String shootXY;

    @DatabaseField()
    public String shootaddr;

    @DatabaseField()
    public String poiTitle;

    @DatabaseField()
    public String shootTime;

    /**
     * These are primitive int columns, so a row saved without a cover size reads back as 0 by 0
     * rather than null.
     */
    @DatabaseField()
    public int coverW;

    @DatabaseField()
    public int coverH;

}
