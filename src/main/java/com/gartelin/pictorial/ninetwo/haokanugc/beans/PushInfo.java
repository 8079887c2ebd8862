/*
 * Holds the fields of one push message: ids, content, creation data, a flag, and a notification
 * title and body. It implements Parcelable, so it can be written to a Parcel and rebuilt from one;
 * writeToParcel and the Parcel constructor share one fixed field order. toString gives a readable
 * dump of all the fields.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import android.os.Parcel;
import android.os.Parcelable;
import androidx.annotation.NonNull;


public class PushInfo implements Parcelable {

    private String userId;
    private int targetType;
    private String targetId;
    private String fromId;
    private String content;
    private String createtime;
    private String createuser;
    private String groupId;
    private String username;
    private boolean isDestory;

    private String noticeTitle;
    private String noticeBody;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getTargetType() {
        return targetType;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public String getFromId() {
        return fromId;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNoticeTitle() {
        return noticeTitle;
    }

    public void setNoticeTitle(String noticeTitle) {
        this.noticeTitle = noticeTitle;
    }

    public String getNoticeBody() {
        return noticeBody;
    }

    public void setNoticeBody(String noticeBody) {
        this.noticeBody = noticeBody;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String creattime) {
        this.createtime = creattime;
    }

    public String getCreateuser() {
        return createuser;
    }

    public void setCreateuser(String createuser) {
        this.createuser = createuser;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public boolean isDestory() {
        return isDestory;
    }

    public void setDestory(boolean destory) {
        isDestory = destory;
    }

    /**
     * Builds a one-line dump of every field, putting strings in quotes; a null string is shown as
     * the word null inside the quotes, for example userId='null'.
     */
    @NonNull
    @Override
    public String toString() {
        return "PushInfo{" +
                "userId='" + userId + '\'' +
                ", targetType=" + targetType +
                ", targetId='" + targetId + '\'' +
                ", fromId='" + fromId + '\'' +
                ", content='" + content + '\'' +
                ", createtime='" + createtime + '\'' +
                ", createuser='" + createuser + '\'' +
                ", groupId='" + groupId + '\'' +
                ", username='" + username + '\'' +
                ", isDestory=" + isDestory +
                ", noticeTitle='" + noticeTitle + '\'' +
                ", noticeBody='" + noticeBody + '\'' +
                '}';
    }

    /**
     * Starts with targetType at 0, isDestory at false and every string at null.
     */
    public PushInfo() {
    }

    /**
     * 0 means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the twelve fields in declaration order. The Parcel constructor must read them back in
     * this same order with matching types, so any new field has to be added at the same position
     * in both methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userId);
        dest.writeInt(this.targetType);
        dest.writeString(this.targetId);
        dest.writeString(this.fromId);
        dest.writeString(this.content);
        dest.writeString(this.createtime);
        dest.writeString(this.createuser);
        dest.writeString(this.groupId);
        dest.writeString(this.username);
        // The boolean is written as one byte, 1 for true and 0 for false; the reader treats any
        // nonzero byte as true.
        dest.writeByte(this.isDestory ? (byte) 1 : (byte) 0);
        dest.writeString(this.noticeTitle);
        dest.writeString(this.noticeBody);
    }

    /**
     * Rebuilds a PushInfo from data produced by writeToParcel, reading each value in the written
     * order.
     */
    public PushInfo(Parcel in) {
        this.userId = in.readString();
        this.targetType = in.readInt();
        this.targetId = in.readString();
        this.fromId = in.readString();
        this.content = in.readString();
        this.createtime = in.readString();
        this.createuser = in.readString();
        this.groupId = in.readString();
        this.username = in.readString();
        this.isDestory = in.readByte() != 0;
        this.noticeTitle = in.readString();
        this.noticeBody = in.readString();
    }

    /**
     * Android looks up this CREATOR by name; createFromParcel hands off to the Parcel constructor,
     * and newArray returns an array of nulls.
     */
    public static final Creator<PushInfo> CREATOR = new Creator<PushInfo>() {
        @Override
        public PushInfo createFromParcel(Parcel source) {
            return new PushInfo(source);
        }

        @Override
        public PushInfo[] newArray(int size) {
            return new PushInfo[size];
        }
    };
}
