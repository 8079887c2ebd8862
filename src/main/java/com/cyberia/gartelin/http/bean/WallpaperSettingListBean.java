/*
 * Holds two pairs of int flag and URL plus a list of nested FollowBean entries, each with its own
 * flag, name, sign, user id and URL, all on top of BaseResultBody. Every accessor only reads or
 * assigns one field; flags are ints, so any value, not just 0 or 1, is stored as given, and unset
 * Strings and the list stay null.
 */
package com.cyberia.gartelin.http.bean;

import com.cyberia.gartelin.http.bean.base.BaseResultBody;

import java.util.List;

public class WallpaperSettingListBean extends BaseResultBody {

    private int likeWallpaperIsUsed;
    private String likeWallpaperUrl;
    private int myWallpaperIsUsed;
    private String myWallpaperUrl;
    /**
     * Stored by reference and null until set; an empty list and a never-set one differ here, the
     * first reading as empty and the second as null.
     */
    private List<FollowBean> followList;

    public List<FollowBean> getFollowList() {
        return followList;
    }

    public int getLikeWallpaperIsUsed() {
        return likeWallpaperIsUsed;
    }

    public String getLikeWallpaperUrl() {
        return likeWallpaperUrl;
    }

    public int getMyWallpaperIsUsed() {
        return myWallpaperIsUsed;
    }

    public String getMyWallpaperUrl() {
        return myWallpaperUrl;
    }

    public void setFollowList(List<FollowBean> followList) {
        this.followList = followList;
    }

    public void setLikeWallpaperIsUsed(int likeWallpaperIsUsed) {
        this.likeWallpaperIsUsed = likeWallpaperIsUsed;
    }

    public void setLikeWallpaperUrl(String likeWallpaperUrl) {
        this.likeWallpaperUrl = likeWallpaperUrl;
    }

    public void setMyWallpaperIsUsed(int myWallpaperIsUsed) {
        this.myWallpaperIsUsed = myWallpaperIsUsed;
    }

    public void setMyWallpaperUrl(String mymyWallpaperUrl) {
        this.myWallpaperUrl = mymyWallpaperUrl;
    }

    /**
     * Static nested, so instances can be created without an enclosing WallpaperSettingListBean and
     * hold no reference to one.
     */
    public static class FollowBean {
        private int isUsed;
        private String nickName;
        private String sign;
        private int userId;
        private String wallpaperUrl;

        public int getIsUsed() {
            return isUsed;
        }

        public String getNickName() {
            return nickName;
        }

        public String getSign() {
            return sign;
        }

        public int getUserId() {
            return userId;
        }

        public String getWallpaperUrl() {
            return wallpaperUrl;
        }

        public void setIsUsed(int isUsed) {
            this.isUsed = isUsed;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public void setWallpaperUrl(String wallpaperUrl) {
            this.wallpaperUrl = wallpaperUrl;
        }
    }
}
