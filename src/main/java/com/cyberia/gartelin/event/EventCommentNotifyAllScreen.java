/*
 * Holds a group id and a comment count in public fields set by the constructor. Getters and
 * setters read and write the same fields, so a receiver may use either the fields or the accessors
 * and see the same values.
 */
package com.cyberia.gartelin.event;

public class EventCommentNotifyAllScreen {

    /**
     * 动态的id
     */
    public String mGroupId;
    public int commentNums;

    public EventCommentNotifyAllScreen(String GroupId, int commentNums) {
        mGroupId = GroupId;
        this.commentNums = commentNums;
    }

    public int getCommentNums() {
        return commentNums;
    }

    public String getmGroupId() {
        return mGroupId;
    }

    public void setCommentNums(int commentNums) {
        this.commentNums = commentNums;
    }

    public void setmGroupId(String mGroupId) {
        this.mGroupId = mGroupId;
    }
}
