/*
 * Copies the caller's selected images into its own list, so later adds or removes on the caller's
 * list leave this event unchanged.
 */
package com.cyberia.gartelin.event;

import com.cyberia.gartelin.haokanugc.uploadimg.selectimg.bean.SelectImgBean;

import java.util.ArrayList;

//上传添加数据
public class EventUploadAddData {
    public ArrayList<SelectImgBean> imgData = new ArrayList<>();

    public EventUploadAddData(ArrayList<SelectImgBean> imgs) {
        imgData.clear();
        imgData.addAll(imgs);
    }
}
