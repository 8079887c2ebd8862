/*
 * Carries a tag follow id and whether the follow was added or removed.
 */
package com.gartelin.event;

public class EventTagFollowChange {
public EventTagFollowChange(String tagFollowId, boolean isFollowAdd) {
    mTagFollowId = tagFollowId;
    mIsFollowAdd = isFollowAdd;
}

public String mTagFollowId;
public boolean mIsFollowAdd;

}
