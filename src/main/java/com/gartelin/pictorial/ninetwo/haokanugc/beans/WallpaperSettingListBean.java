/*
 * A wallpaper settings response. It holds an in-use flag and a URL for the user's own wallpapers,
 * the same pair for liked wallpapers, and a follow list in which each FollowBean carries its own
 * flag and wallpaper URL. The field names match the keys in the sample shown above the fields.
 * Every accessor just stores or returns the value it is given.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import com.gartelin.netmodule.basebeans.BaseResultBody;

import java.util.List;

public class WallpaperSettingListBean extends BaseResultBody {

    /**
     * myWallpaperIsUsed : 0
     * myWallpaperUrl :
     * likeWallpaperIsUsed : 0
     * likeWallpaperUrl :
     * followList : [{"userId":0,"nickName":"","sign":"","isUsed":0,"wallpaperUrl":""}]
     */

    private int myWallpaperIsUsed;
    /**
     * Paired with myWallpaperIsUsed, and likeWallpaperUrl below forms the same pair with
     * likeWallpaperIsUsed.
     */
    private String myWallpaperUrl;
    private int likeWallpaperIsUsed;
    private String likeWallpaperUrl;
    /**
     * getFollowList returns this list itself, not a copy, so a caller that edits it changes this
     * bean.
     */
    private List<FollowBean> followList;

    public int getMyWallpaperIsUsed() {
        return myWallpaperIsUsed;
    }

    public void setMyWallpaperIsUsed(int myWallpaperIsUsed) {
        this.myWallpaperIsUsed = myWallpaperIsUsed;
    }

    public String getMyWallpaperUrl() {
        return myWallpaperUrl;
    }

    public void setMyWallpaperUrl(String myWallpaperUrl) {
        this.myWallpaperUrl = myWallpaperUrl;
    }

    public int getLikeWallpaperIsUsed() {
        return likeWallpaperIsUsed;
    }

    public void setLikeWallpaperIsUsed(int likeWallpaperIsUsed) {
        this.likeWallpaperIsUsed = likeWallpaperIsUsed;
    }

    public String getLikeWallpaperUrl() {
        return likeWallpaperUrl;
    }

    public void setLikeWallpaperUrl(String likeWallpaperUrl) {
        this.likeWallpaperUrl = likeWallpaperUrl;
    }

    public List<FollowBean> getFollowList() {
        return followList;
    }

    public void setFollowList(List<FollowBean> followList) {
        this.followList = followList;
    }

    /**
     * One entry of followList, holding a user id, nickname, sign, an in-use flag and a wallpaper
     * URL.
     */
    public static class FollowBean {
        /**
         * userId : 0
         * nickName :
         * sign :
         * isUsed : 0
         * wallpaperUrl :
         */

        private int userId;
        private String nickName;
        private String sign;
        /**
         * Held as an int like the outer flags; the sample shows 0, and nothing limits it to 0 or
         * 1.
         */
        private int isUsed;
        private String wallpaperUrl;

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public int getIsUsed() {
            return isUsed;
        }

        public void setIsUsed(int isUsed) {
            this.isUsed = isUsed;
        }

        public String getWallpaperUrl() {
            return wallpaperUrl;
        }

        public void setWallpaperUrl(String wallpaperUrl) {
            this.wallpaperUrl = wallpaperUrl;
        }
    }
}
