/*
 * One album row for the picker: name, image count, cover path, its images and selection flag.
 */
package com.gartelin.haokanugc.uploadimg.selectimg;

import java.util.ArrayList;

public class SelectFolderBean {

    public String folderName;
    public int imgCount;
    public String coverUrl;
    public ArrayList<SelectImgBean> imgList;

    public boolean isSelected;

}
