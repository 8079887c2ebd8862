/*
 * Describes one image folder for selection: its images, cover, first image path, name, bucket id,
 * count and selected flag. It is a plain holder with no Parcelable support. Most fields are public
 * and also have accessors, while folderType and folderTempFileList are private and reachable only
 * through theirs.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import java.util.ArrayList;

public class SelectFolderBean {
    /**
     * Shared by reference: setImgList stores the caller's list and getImgList hands that same list
     * back, with no copy.
     */
    public ArrayList<SelectImgBean> imgList;
    public String coverUrl;
    public String firstImagePath;
    public String folderName;
    public long bucketId;
    /**
     * Stored on its own and not derived from imgList, so the two can differ unless the caller
     * keeps them in step.
     */
    public int imgCount;
    public boolean isSelected;

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getFirstImagePath() {
        return firstImagePath;
    }

    public void setFirstImagePath(String firstImagePath) {
        this.firstImagePath = firstImagePath;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public long getBucketId() {
        return bucketId;
    }

    public void setBucketId(long bucketId) {
        this.bucketId = bucketId;
    }

    public int getImgCount() {
        return imgCount;
    }

    public void setImgCount(int imgCount) {
        this.imgCount = imgCount;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public ArrayList<SelectImgBean> getImgList() {
        return imgList;
    }

    public void setImgList(ArrayList<SelectImgBean> imgList) {
        this.imgList = imgList;
    }

    public int getFolderType() {
        return folderType;
    }

    public void setFolderType(int folderType) {
        this.folderType = folderType;
    }

    public ArrayList<String> getFolderTempFileList() {
        return folderTempFileList;
    }

    public void setFolderTempFileList(ArrayList<String> folderTempFileList) {
        this.folderTempFileList = folderTempFileList;
    }

    /**
     * Declared after its accessors; unlike the public fields above, it can be reached only through
     * getFolderType and setFolderType.
     */
    private int folderType;

    private ArrayList<String> folderTempFileList;


}
