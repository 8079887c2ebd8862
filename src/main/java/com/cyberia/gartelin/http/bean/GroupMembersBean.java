package com.cyberia.gartelin.http.bean;

import com.cyberia.gartelin.http.bean.base.BaseResultBody;
import java.util.List;

/**
 * One page of a group's members.
 */
public class GroupMembersBean extends BaseResultBody {
    private List<GroupMemberBean> result;

    public List<GroupMemberBean> getResult() {
        return result;
    }

    public void setResult(List<GroupMemberBean> result) {
        this.result = result;
    }

    /**
     * A member of the group; isOwner is 1 for its creator.
     */
    public static class GroupMemberBean {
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
