package com.gartelin.pictorial.ninetwo.events;

/**
 * 删除指定的用户作品*
 */
public class EventDeleteImg {
    public String mGroupId;
    public int mWorkType;//1原创，2壁纸，3视频，4亲友圈

    /**
     * workType should use the codes listed above; other values are stored unchecked.
     */
    public EventDeleteImg(String groupId, int workType) {
        mGroupId = groupId;
        mWorkType = workType;
    }
}
