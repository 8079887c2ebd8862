package com.cyberia.gartelin.haokanugc.uploadimg.draft;

import unnamed.az0;
import unnamed.k31;

/**
 * One image row of table_draft_image, keyed by imgId. The root sizes describe the original picture
 * and the file sizes describe the one currently shown, so the two pairs can differ.
 */
@Deprecated
@k31(tableName = "table_draft_image")
public class DraftDbChildBean {

    @az0(id = true)
    public String imgId;//图片id

    @az0
    public String rootImgUrl;//原图

    @az0
    public int rootWidth;//原图的宽度

    @az0
    public int rootHeight;//原图的高度

    @az0
    public int fileW;//当前展示的图片的宽度

    @az0
    public int fileH;//当前展示的图片的高度

    @az0
    public String fileUrl;//当前展示的图片的url

    @az0
    public String gpufiltertype;

    @az0
    public int filterType;

    @az0
    public String shootaddr;//当前图片拍摄地址
    @az0
    public String shootXY;//当前图片拍摄坐标
    @az0
    public String cameraInfo;//拍摄信息
    @az0
    public String exposure;
    @az0
    public String focalLength;
    @az0
    public String shootTime;//拍摄时间
}
