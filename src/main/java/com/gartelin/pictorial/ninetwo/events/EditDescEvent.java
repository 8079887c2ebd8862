package com.gartelin.pictorial.ninetwo.events;

import com.gartelin.pictorial.ninetwo.haokanugc.beans.DetailPageBean;

/**
 * 编辑描述的事件
 */
public class EditDescEvent {
    /**
     * Both fields are stored exactly as given; either may be null.
     */
    public String mGroupId;
    public DetailPageBean mBean;

    public EditDescEvent(String mGroupId, DetailPageBean mBean) {
        this.mGroupId = mGroupId;
        this.mBean = mBean;

    }
}
