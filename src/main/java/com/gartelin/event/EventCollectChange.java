/*
 * Carries a collection change for a group: author id, group id, new state string and collect
 * count.
 */
package com.gartelin.event;

public class EventCollectChange {
public EventCollectChange(String authorId, String groupId, String collectstate, int collectNum) {
    mAuthorId = authorId;
    mGroupId = groupId;
    mCollectstate = collectstate;
    mCollectNum = collectNum;
}

public String mAuthorId;
public String mGroupId;
public String mCollectstate;
public int mCollectNum;
}
