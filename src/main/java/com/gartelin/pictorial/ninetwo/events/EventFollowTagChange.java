package com.gartelin.pictorial.ninetwo.events;

/**
 * 关注的标签发生变化*
 */
public class EventFollowTagChange {
    public String mTagFollowId;
    public boolean mIsFollowAdd;
    public int mPosition = -1;//在被关注者的recyclerview的位置


    /**
     * Position stays -1 until setPosition is called, so -1 marks an unset position.
     */
    public EventFollowTagChange(String TagFollowId, boolean isAdd) {
        mTagFollowId = TagFollowId;
        mIsFollowAdd = isAdd;
    }

    public int getPosition() {
        return mPosition;
    }

    public void setPosition(int position) {
        mPosition = position;
    }

}
