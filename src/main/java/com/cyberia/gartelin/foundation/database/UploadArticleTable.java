/*
 * ORMLite row type for uploadarticle_table, keyed by the string _id, storing each public field as
 * its own column: image and video paths, trim points, shooting details and address parts. Fields
 * left unset are saved with Java defaults, which are null for strings, 0 for numbers and false for
 * isVideo.
 */
package com.cyberia.gartelin.foundation.database;

import com.j256.ormlite.table.DatabaseTable;
import com.j256.ormlite.field.DatabaseField;

@DatabaseTable(tableName = "uploadarticle_table")
public class UploadArticleTable {
    /**
     * Primary key, so saving a second row with an existing _id collides with the stored row.
     */
    @DatabaseField(id = true)
    public String _id;
    @DatabaseField
    public String imageUrl;
    @DatabaseField
    public String videoUrl;
    @DatabaseField
    public String videoCoverPath;
    @DatabaseField
    public long videoTrimIn;
    @DatabaseField
    public long videoTrimOut;
    @DatabaseField
    public String cameraInfo;
    @DatabaseField
    public String desc;
    @DatabaseField
    public String shootTime;
    @DatabaseField
    public String focalLength;
    @DatabaseField
    public String ev;
    @DatabaseField
    public String latlong;

    @DatabaseField
    public String addr;
    @DatabaseField
    public String country;
    @DatabaseField
    public String province;
    @DatabaseField
    public String city;
    @DatabaseField
    public String county;

    @DatabaseField
    public String shootaddr;
    @DatabaseField
    public String shootXY;
    @DatabaseField
    public boolean isVideo;
    //视频合成之后的类似水印信息的额外的东西
    @DatabaseField
    public String composeUrl;
    /**
     * 视频剪辑的信息
     */
    @DatabaseField
    public String videoClipInfos;
    /**
     * 封面高度
     */
    @DatabaseField
    public int coverH;
    /**
     * 封面宽度
     */
    @DatabaseField
    public int coverW;

    /**
     * 地点
     */
    @DatabaseField
    public String poiTitle;
}
