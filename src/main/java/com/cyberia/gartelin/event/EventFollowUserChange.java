/*
 * Carries an author id and an added-or-removed flag from the constructor. The list position
 * defaults to -1 and fromType defaults to 0, and both change only through their setters after
 * construction.
 */
package com.cyberia.gartelin.event;

/**
 * 个人关注的数量发生变化*
 */
public class EventFollowUserChange {
    public int fromType;//是我关注的人那一列表还是粉丝列表 0是我关注的人，1是粉丝

    public int getFromType() {
        return fromType;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public String mAuthorId;
    public boolean mIsFollowAdd;
    public int mPosition = -1;//在被关注者的recyclerview的位置


    public EventFollowUserChange(String AuthorId, boolean isAdd) {
        mAuthorId = AuthorId;
        mIsFollowAdd = isAdd;
    }

    public int getPosition() {
        return mPosition;
    }

    public void setPosition(int position) {
        mPosition = position;
    }

}
