package com.cyberia.gartelin.http.bean;

import com.cyberia.gartelin.http.bean.base.BaseResultBody;
import java.util.List;

/**
 * A group (album) that images are published into, with its members.
 */
public class AlbumInfoBean extends BaseResultBody {
    /** 1 when the answer created the group. */
    public int flag;

    private int albumId;
    private String albumName;
    private String albumUrl;
    private String albumImageCount;
    private String albumUserCount;
    private int isExist;
    private int isRlease;
    private int isLsVisable;
    private List<AlbumMember> albumMember;

    public int getAlbumId() {
        return albumId;
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getAlbumUrl() {
        return albumUrl;
    }

    public void setAlbumUrl(String albumUrl) {
        this.albumUrl = albumUrl;
    }

    public String getAlbumImageCount() {
        return albumImageCount;
    }

    public void setAlbumImageCount(String albumImageCount) {
        this.albumImageCount = albumImageCount;
    }

    public String getAlbumUserCount() {
        return albumUserCount;
    }

    public void setAlbumUserCount(String albumUserCount) {
        this.albumUserCount = albumUserCount;
    }

    public int getIsExist() {
        return isExist;
    }

    public void setIsExist(int isExist) {
        this.isExist = isExist;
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

    public List<AlbumMember> getAlbumMember() {
        return albumMember;
    }

    public void setAlbumMember(List<AlbumMember> albumMember) {
        this.albumMember = albumMember;
    }

    /**
     * A member of the group; isOwner is 1 for its creator.
     */
    public static class AlbumMember {
        private long userId;
        private String userUrl;
        private String userName;
        private int isOwner;

        public long getUserId() {
            return userId;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        public String getUserUrl() {
            return userUrl;
        }

        public void setUserUrl(String userUrl) {
            this.userUrl = userUrl;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public int getIsOwner() {
            return isOwner;
        }

        public void setIsOwner(int isOwner) {
            this.isOwner = isOwner;
        }

    }
}
