package com.gartelin.pictorial.ninetwo.events;

/**
 * A work's collect state changed: mCollectstate "1" collected, "0" removed; mCollectionId the
 * collection (album) it went into or left, when one is named.
 */
public class EventNewCollectChange {
    public String mGroupId;
    public String mCollectionId;
    public String mCollectstate;
    public int mCollectNum;

    public EventNewCollectChange(String groupId, String collectionId, String collectstate, int collectNum) {
        mGroupId = groupId;
        mCollectionId = collectionId;
        mCollectstate = collectstate;
        mCollectNum = collectNum;
    }
}
