/*
 * Copies the given image list into the event's own list, so later adds or removes on the caller's
 * list do not change the event; a null list fails in addAll.
 */
package com.gartelin.event;

import com.gartelin.haokanugc.uploadimg.selectimg.SelectImgBean;

import java.util.ArrayList;

/**
 * 当 从未加入发布任务列表的地方(如：发布失败，拍照页面取消选择图片，滤镜页面取消图片等)进入到选择图片界面并选了图的时候，这些图片将被视为新增上传图片
 */

public class EventUploadAddData {
    public EventUploadAddData(ArrayList<SelectImgBean> data) {
        imgData.clear();
        imgData.addAll(data);
    }

    public ArrayList<SelectImgBean> imgData = new ArrayList<>();
}
