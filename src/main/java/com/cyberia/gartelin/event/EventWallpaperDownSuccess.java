/*
 * Carries one group id, set by the constructor and also reachable through a getter and setter
 * pair.
 */
package com.cyberia.gartelin.event;

/**
 * 壁纸下载成功*
 */
public class EventWallpaperDownSuccess {
    public String mGroupId;

    public EventWallpaperDownSuccess(String groupId) {
        mGroupId = groupId;
    }

    public String getGroupId() {
        return mGroupId;
    }

    public void setGroupId(String groupId) {
        mGroupId = groupId;
    }
}
