/*
 * Describes a follow or unfollow of an author, with optional source type, list position and
 * display details of the followed user.
 */
package com.gartelin.pictorial.ninetwo.events;

public class EventFollowUserChange {
    public int fromType;
    public String mAuthorId;
    public boolean mIsFollowAdd;
    /**
     * Starts at -1 and stays there unless setPosition is called; fromType starts at 0.
     */
    public int mPosition = -1;
    /** The followed user as the story pages show them (latest follower id, name and avatar). */
    public String followUserId;
    /**
     * All three follow-user fields are public with no accessors and stay null unless assigned
     * directly.
     */
    public String followUserName;
    public String followUserAvaterUrl;

    public EventFollowUserChange(String authorId, boolean isFollowAdd) {
        this.mAuthorId = authorId;
        this.mIsFollowAdd = isFollowAdd;
    }

    public int getFromType() {
        return fromType;
    }

    public int getPosition() {
        return mPosition;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public void setPosition(int mPosition) {
        this.mPosition = mPosition;
    }
}
