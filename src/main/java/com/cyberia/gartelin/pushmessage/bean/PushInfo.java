/*
 * Carries one push notification's fields (user, target, sender, content, creator, group and notice
 * text) and moves them between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor must read and write the same fields in the same order, because a Parcel has no field
 * names. Both methods handle all twelve fields, and the boolean travels as a single byte. toString
 * prints only the first nine fields and leaves out the flag and both notice strings.
 */
package com.cyberia.gartelin.pushmessage.bean;

import android.os.Parcel;
import android.os.Parcelable;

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

    /**
     * Parcelled as byte 1 or 0 because the write side here uses writeByte instead of a boolean
     * write.
     */
    private boolean isDestory;

    private String noticeTitle;
    private String noticeBody;

    public String getContent() {
        return content;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getCreateuser() {
        return createuser;
    }

    public String getFromId() {
        return fromId;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getNoticeBody() {
        return noticeBody;
    }

    public String getNoticeTitle() {
        return noticeTitle;
    }

    public String getTargetId() {
        return targetId;
    }

    public int getTargetType() {
        return targetType;
    }

    public String getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }

    public boolean isDestory() {
        return isDestory;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setCreateuser(String createuser) {
        this.createuser = createuser;
    }

    public void setDestory(boolean destory) {
        isDestory = destory;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setNoticeBody(String noticeBody) {
        this.noticeBody = noticeBody;
    }

    public void setNoticeTitle(String noticeTitle) {
        this.noticeTitle = noticeTitle;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUsername(String username) {
        this.username = username;
    }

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
                '}';
    }

    /**
     * Android finds this static CREATOR field by its name to rebuild PushInfo objects and arrays
     * from a Parcel.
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

    /**
     * Reads fields in exactly the order writeToParcel writes them. A new field must go in the same
     * position in both methods, or every later field will be read wrongly.
     */
    public PushInfo(Parcel in) {
        userId = in.readString();
        targetType = in.readInt();
        targetId = in.readString();
        fromId = in.readString();
        content = in.readString();
        createtime = in.readString();
        createuser = in.readString();
        groupId = in.readString();
        username = in.readString();
        // Any non-zero byte reads as true, so the written value 1 becomes true and 0 becomes
        // false.
        isDestory = in.readByte() != 0;
        noticeTitle = in.readString();
        noticeBody = in.readString();
    }

    /**
     * Leaves the strings null, targetType 0 and isDestory false until the setters are called.
     */
    public PushInfo() {
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the wire format that the Parcel constructor reads back.
        dest.writeString(this.userId);
        dest.writeInt(this.targetType);
        dest.writeString(this.targetId);
        dest.writeString(this.fromId);
        dest.writeString(this.content);
        dest.writeString(this.createtime);
        dest.writeString(this.createuser);
        dest.writeString(this.groupId);
        dest.writeString(this.username);
        dest.writeByte(this.isDestory ? (byte) 1 : (byte) 0);
        dest.writeString(this.noticeTitle);
        dest.writeString(this.noticeBody);
    }
}
