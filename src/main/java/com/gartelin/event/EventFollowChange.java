/*
 * Carries an author id and whether a follow was added or removed.
 */
package com.gartelin.event;

public class EventFollowChange {
public EventFollowChange(String authorId, boolean isFollowAdd) {
    mAuthorId = authorId;
    mIsFollowAdd = isFollowAdd;
}

public String mAuthorId;
public boolean mIsFollowAdd;

}
