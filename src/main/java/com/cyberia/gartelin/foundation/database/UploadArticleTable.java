package com.cyberia.gartelin.foundation.database;

import unnamed.lg2;
import unnamed.sc2;

@lg2(tableName = "uploadarticle_table")
public class UploadArticleTable {
    /**
     * _id is the only field flagged id = true.
     */
    @sc2(id = true)
    public String _id;
    @sc2
    public String imageUrl;
    @sc2
    public String videoUrl;
    @sc2
    public String videoCoverPath;
    /**
     * Trim points are longs and read 0 when unset, as do the other numeric fields. Unset booleans
     * read false and unset strings stay null.
     */
    @sc2
    public long videoTrimIn;
    @sc2
    public long videoTrimOut;
    @sc2
    public String cameraInfo;
    @sc2
    public String desc;
    @sc2
    public String shootTime;
    @sc2
    public String focalLength;
    @sc2
    public String ev;
    @sc2
    public String latlong;

    @sc2
    public String addr;
    @sc2
    public String country;
    @sc2
    public String province;
    @sc2
    public String city;
    @sc2
    public String county;

    @sc2
    public String shootaddr;
    @sc2
    public String shootXY;
    @sc2
    public boolean isVideo;
    //视频合成之后的类似水印信息的额外的东西
    @sc2
    public String composeUrl;
    /**
     * 视频剪辑的信息
     */
    @sc2
    public String videoClipInfos;
    /**
     * 封面高度
     */
    @sc2
    public int coverH;
    /**
     * 封面宽度
     */
    @sc2
    public int coverW;

    /**
     * 地点
     */
    @sc2
    public String poiTitle;
}
