/*
 * Holds an album's details inside a result body: id, release and visibility flags, counts, images,
 * member list, permissions, the viewer's identity and creator info. It travels between Android
 * components as a Parcelable, and the nested AlbumMember entries are parcelled through their own
 * CREATOR. Equality and hashing rest only on albumId, so two beans for the same album compare
 * equal whatever their other fields hold.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.gartelin.netmodule.basebeans.BaseResultBody;

import java.util.List;
import java.util.Objects;
import androidx.annotation.NonNull;


public class AlbumInfoBean extends BaseResultBody implements Parcelable {
    public int albumId; // 专辑id
    public int isRlease; // 是否释出至LS 0:否 1:是
    public int isLsVisable; // 是否可在LS发表图片0:是 1:否
    public int isSubscribe; // 当前用户是否订阅 0:否 1:是

    public String albumName; // 专辑名称
    public int albumUserCount; // 专辑人数（包括创建者）
    public int albumImageCount; // 专辑图片数量
    public String albumUrl; // 专辑头像
    public String albumDesc; // 专辑描述
    public String bgImage; // 专辑背景图

    public List<AlbumMember> albumMember; // 专辑成员信息
    public int permissions; // 1=接收评论,2=举报引擎推荐中的内容
    public int subsNum; // 订阅数
    public int rangeFlag;
    public int orderFlag; // 排序
    public int userId; // 创建者userId
    public int followed; // 是否关注
    public int identity; // 用户身份(0游客,1普通会员,2团队管理员,3创建者)

    public int creatorId; // 创建者id
    public String creatorName; // 创建者昵称
    public String creatorUrl; // 创建者头像

    /**
     * These are plain accessors. The fields are also public, so callers may read or write them
     * either way, and no setter checks the value it stores.
     */
    public int getAlbumId() {
        return albumId;
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    public int getIsRlease() {
        return isRlease;
    }

    public void setIsRlease(int isRlease) {
        this.isRlease = isRlease;
    }

    public int getIsLsVisable() {
        return isLsVisable;
    }

    public void setIsLsVisable(int isLsVisable) {
        this.isLsVisable = isLsVisable;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public int getAlbumUserCount() {
        return albumUserCount;
    }

    public void setAlbumUserCount(int albumUserCount) {
        this.albumUserCount = albumUserCount;
    }

    public int getAlbumImageCount() {
        return albumImageCount;
    }

    public void setAlbumImageCount(int albumImageCount) {
        this.albumImageCount = albumImageCount;
    }

    public String getAlbumUrl() {
        return albumUrl;
    }

    public void setAlbumUrl(String albumUrl) {
        this.albumUrl = albumUrl;
    }

    public List<AlbumMember> getAlbumMember() {
        return albumMember;
    }

    public void setAlbumMember(List<AlbumMember> albumMember) {
        this.albumMember = albumMember;
    }

    public int getPermissions() {
        return permissions;
    }

    public void setPermissions(int permissions) {
        this.permissions = permissions;
    }

    public int getSubsNum() {
        return subsNum;
    }

    public void setSubsNum(int subsNum) {
        this.subsNum = subsNum;
    }

    public int getRangeFlag() {
        return rangeFlag;
    }

    public void setRangeFlag(int rangeFlag) {
        this.rangeFlag = rangeFlag;
    }

    public int getOrderFlag() {
        return orderFlag;
    }

    public void setOrderFlag(int orderFlag) {
        this.orderFlag = orderFlag;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getFollowed() {
        return followed;
    }

    public void setFollowed(int followed) {
        this.followed = followed;
    }

    public int getIdentity() {
        return identity;
    }

    public void setIdentity(int identity) {
        this.identity = identity;
    }

    // 专辑角色即用户身份
    public int getAlbumRole() {
        // Returns the same value as getIdentity, so any change to identity shows through both
        // methods.
        return identity;
    }

    public int getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(int creatorId) {
        this.creatorId = creatorId;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public String getCreatorUrl() {
        return creatorUrl;
    }

    public void setCreatorUrl(String creatorUrl) {
        this.creatorUrl = creatorUrl;
    }

    /**
     * One member of an album, with user id, name, avatar url and an owner flag. Its only
     * constructor reads from a Parcel.
     */
    public static class AlbumMember implements Parcelable {

        private int userId;
        private String userName;
        private String userUrl;
        private int isOwner;

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserUrl() {
            return userUrl;
        }

        public void setUserUrl(String userUrl) {
            this.userUrl = userUrl;
        }

        public int getIsOwner() {
            return isOwner;
        }

        public void setIsOwner(int isOwner) {
            this.isOwner = isOwner;
        }

        /**
         * The outer constructor's createTypedArrayList uses this to rebuild each element of the
         * member list.
         */
        public static final Creator<AlbumMember> CREATOR = new Creator<AlbumMember>() {
            @Override
            public AlbumMember createFromParcel(Parcel source) {
                return new AlbumMember(source);
            }

            @Override
            public AlbumMember[] newArray(int size) {
                return new AlbumMember[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(@NonNull Parcel dest, int flags) {
            // The write order is userId, userName, userUrl, isOwner, and the Parcel constructor
            // must read in that same order.
            dest.writeInt(this.userId);
            dest.writeString(this.userName);
            dest.writeString(this.userUrl);
            dest.writeInt(this.isOwner);
        }

        /**
         * Reads back in the order writeToParcel wrote. Any mismatch shifts values into the wrong
         * fields or reads an int where a string was written.
         */
        public AlbumMember(Parcel in) {
            this.userId = in.readInt();
            this.userName = in.readString();
            this.userUrl = in.readString();
            this.isOwner = in.readInt();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // Writes a fixed sequence of fields that the Parcel constructor below must read in the
        // same sequence. Only the fields written here cross the parcel; every other field comes
        // back at its default of 0 or null.
        dest.writeInt(this.albumId);
        dest.writeInt(this.isRlease);
        dest.writeInt(this.isLsVisable);
        dest.writeString(this.albumName);
        dest.writeInt(this.albumUserCount);
        dest.writeInt(this.albumImageCount);
        dest.writeString(this.albumUrl);
        // Each member is written through its own writeToParcel. A null list is written as a marker
        // that createTypedArrayList reads back as null.
        dest.writeTypedList(this.albumMember);
        dest.writeInt(this.permissions);
        dest.writeInt(this.subsNum);
        dest.writeInt(this.rangeFlag);
        dest.writeInt(this.orderFlag);
        dest.writeInt(this.userId);
        dest.writeInt(this.followed);
        dest.writeInt(this.identity);
    }

    /**
     * Leaves every int at 0 and every reference null, so callers fill the public fields
     * afterwards.
     */
    public AlbumInfoBean() {

    }

    /**
     * Mirrors writeToParcel item for item. For example, albumName is the fourth item, so it must
     * be read with readString after three readInt calls.
     */
    public AlbumInfoBean(Parcel in) {
        this.albumId = in.readInt();
        this.isRlease = in.readInt();
        this.isLsVisable = in.readInt();
        this.albumName = in.readString();
        this.albumUserCount = in.readInt();
        this.albumImageCount = in.readInt();
        this.albumUrl = in.readString();
        // Rebuilds the member list through AlbumMember.CREATOR into a new ArrayList, or gives null
        // when a null list was written.
        this.albumMember = in.createTypedArrayList(AlbumMember.CREATOR);
        this.permissions = in.readInt();
        this.subsNum = in.readInt();
        this.rangeFlag = in.readInt();
        this.orderFlag = in.readInt();
        this.userId = in.readInt();
        this.followed = in.readInt();
        this.identity = in.readInt();
    }

    /**
     * Parcel and Intent extras use this to recreate the album bean on the receiving side.
     */
    public static final Creator<AlbumInfoBean> CREATOR = new Creator<AlbumInfoBean>() {
        @Override
        public AlbumInfoBean createFromParcel(Parcel source) {
            return new AlbumInfoBean(source);
        }

        @Override
        public AlbumInfoBean[] newArray(int size) {
            return new AlbumInfoBean[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        AlbumInfoBean bean = (AlbumInfoBean) o;
        // Only albumId is compared, so an album with id 7 named A equals one with id 7 named B.
        // Because getClass is used, a subclass instance never equals a plain AlbumInfoBean.
        return albumId == bean.albumId;
    }

    @Override
    public int hashCode() {

        // Hashes only albumId so it agrees with equals. For example, Objects.hash(7) gives 31 * 1
        // + 7 = 38.
        return Objects.hash(albumId);
    }
}
