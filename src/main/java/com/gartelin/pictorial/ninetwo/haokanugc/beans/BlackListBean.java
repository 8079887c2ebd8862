package com.gartelin.pictorial.ninetwo.haokanugc.beans;

/**
 * A user on the block list.
 */
public class BlackListBean {
    private int userId;
    private String userName;
    private String userUrl;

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
}
