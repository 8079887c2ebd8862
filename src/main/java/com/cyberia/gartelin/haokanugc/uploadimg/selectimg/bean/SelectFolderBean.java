/*
 * Holds one image folder's data for a picker: its images, name, bucket id, first image path,
 * count, cover URL and selection flag. Most fields are public and also have accessors, so either
 * route changes the same state. The temp file list and folder type are reachable only through
 * their accessors.
 */
package com.cyberia.gartelin.haokanugc.uploadimg.selectimg.bean;

import java.util.ArrayList;

public class SelectFolderBean {
    /**
     * Starts null until set; imgCount is stored separately and is not derived from this list's
     * size.
     */
    public ArrayList<SelectImgBean> imgList;
    public String  folderName;
    public long    bucketId;
    public String  firstImagePath;
    public int     imgCount;
    public boolean isSelected;

    public String coverUrl;

    private ArrayList<String> folderTempFileList;

    private int folderType;



    public long getBucketId() {
        return bucketId;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getFirstImagePath() {
        return firstImagePath;
    }

    public String getFolderName() {
        return folderName;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it show up here.
     */
    public ArrayList<String> getFolderTempFileList() {
        return folderTempFileList;
    }

    public int getFolderType() {
        return folderType;
    }

    public int getImgCount() {
        return imgCount;
    }

    public ArrayList<SelectImgBean> getImgList() {
        return imgList;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setBucketId(long bucketId) {
        this.bucketId = bucketId;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setFirstImagePath(String firstImagePath) {
        this.firstImagePath = firstImagePath;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public void setFolderTempFileList(ArrayList<String> folderTempFileList) {
        this.folderTempFileList = folderTempFileList;
    }

    public void setFolderType(int folderType) {
        this.folderType = folderType;
    }

    public void setImgCount(int imgCount) {
        this.imgCount = imgCount;
    }

    public void setImgList(ArrayList<SelectImgBean> imgList) {
        this.imgList = imgList;
    }

    /**
     * Sets the public isSelected field, the same one callers may read directly.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
