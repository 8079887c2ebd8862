/*
 * Carries a group's member list in result, next to whatever BaseResultBody holds. Each
 * GroupMemberBean holds an owner flag, an id, a name, a sign text and a URL, with plain accessors
 * and no logic.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import com.gartelin.netmodule.basebeans.BaseResultBody;

import java.util.List;

public class GroupMembersBean extends BaseResultBody {

    /**
     * This stays null until it is set. getResult returns the same list reference, so a caller who
     * edits that list changes the contents of this bean.
     */
    private List<GroupMemberBean> result;

    public List<GroupMemberBean> getResult() {
        return result;
    }

    public void setResult(List<GroupMemberBean> result) {
        this.result = result;
    }

    public static class GroupMemberBean {

        /**
         * isOwner is a plain int, and no code here reads it or limits its values.
         */
        private int isOwner;
        private int userId;
        private String userName;
        private String userSign;
        private String userUrl;

        public int getIsOwner() {
            return isOwner;
        }

        public int getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserSign() {
            return userSign;
        }

        public String getUserUrl() {
            return userUrl;
        }

        public void setIsOwner(int isOwner) {
            this.isOwner = isOwner;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setUserSign(String userSign) {
            this.userSign = userSign;
        }

        public void setUserUrl(String userUrl) {
            this.userUrl = userUrl;
        }
    }
}
