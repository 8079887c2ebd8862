/*
 * Holds one image folder for the picker: its name, cover image URL, image count, the images
 * themselves and a selection flag.
 */
package com.cyberia.gartelin.haokanugc.uploadimg.selectimg;

import java.util.ArrayList;

/**
 * @description 图片目录实体类，需要将文件夹目录下的所有图片存储到imgList
 */
public class SelectFolderBean {
    public String folderName;// 当前目录名
    public String coverUrl;  // 当前目录第一张图片的url作为封面
    public int imgCount;    // 目录下图片的数量
    public ArrayList<SelectImgBean> imgList; // 目录下的所有图片
    public boolean isSelected;
}
