/*
 * Maps one row of table_draft_image, keyed by imgId, holding a single image's source size,
 * displayed file size and URL, filter values and shooting metadata. Unlike the other draft beans,
 * it is persistence-only and has no Parcelable support.
 */
package com.cyberia.gartelin.haokanugc.uploadimg.draft;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@Deprecated
@DatabaseTable(tableName = "table_draft_image")
public class DraftDbChildBean {

    /**
     * Primary key. Rows with the same imgId are one record to ORMLite.
     */
    @DatabaseField(id = true)
    public String imgId;//图片id

    @DatabaseField
    public String rootImgUrl;//原图

    @DatabaseField
    public int rootWidth;//原图的宽度

    @DatabaseField
    public int rootHeight;//原图的高度

    @DatabaseField
    public int fileW;//当前展示的图片的宽度

    @DatabaseField
    public int fileH;//当前展示的图片的高度

    @DatabaseField
    public String fileUrl;//当前展示的图片的url

    @DatabaseField
    public String gpufiltertype;

    @DatabaseField
    public int filterType;

    @DatabaseField
    public String shootaddr;//当前图片拍摄地址
    @DatabaseField
    public String shootXY;//当前图片拍摄坐标
    @DatabaseField
    public String cameraInfo;//拍摄信息
    @DatabaseField
    public String exposure;
    @DatabaseField
    public String focalLength;
    @DatabaseField
    public String shootTime;//拍摄时间
}
