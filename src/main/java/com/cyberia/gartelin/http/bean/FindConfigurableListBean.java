package com.cyberia.gartelin.http.bean;

import com.cyberia.gartelin.http.bean.base.BaseResultBody;
import java.util.List;

/**
 * The configurable top of the find page: banners and recommended users.
 */
public class FindConfigurableListBean extends BaseResultBody {
    private List<Banner> banner;
    private List<RecUser> recUser;

    public List<Banner> getBanner() {
        return banner;
    }

    public void setBanner(List<Banner> banner) {
        this.banner = banner;
    }

    public List<RecUser> getRecUser() {
        return recUser;
    }

    public void setRecUser(List<RecUser> recUser) {
        this.recUser = recUser;
    }

    /**
     * A banner: its image and the link it opens.
     */
    public static class Banner {
        private String imageUrl;
        private String linkUrl;
        private String title;

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public void setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

    }

    /**
     * A user as the lists show one: id, name and avatar.
     */
    public static class User {
        private String userId;
        private String userName;
        private String userUrl;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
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

    }

    /**
     * A recommended user.
     */
    public static class RecUser extends User {
        private int isFollow;

        public int getIsFollow() {
            return isFollow;
        }

        public void setIsFollow(int isFollow) {
            this.isFollow = isFollow;
        }

    }
}
