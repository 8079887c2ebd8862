package com.gartelin.pictorial.ninetwo.events;

/**
 * 收藏发生改变*
 */
public class EventCollectChange {
    public String mAuthorId;
    public String mGroupId;
    public String mCollectstate;
    public int mCollectNum;
    /** The collection (album) the change is about, when it is one. */
    public String mCollectionId;

    /**
     * Collect state is a string, not a boolean, and the count is stored unchecked.
     */
    public EventCollectChange(String authorId, String groupId, String collectstate, int collectNum) {
        mAuthorId = authorId;
        mGroupId = groupId;
        mCollectstate = collectstate;
        mCollectNum = collectNum;
    }
}
