/*
 * Carries one user-info record whose field names equal the UserInfoConst keys.
 */
package com.cyberia.gartelin.haokanugc.account;

public class UserInfoDatas {
    public String user_id;
    public String user_token;
    public String user_nickname;
    public int user_is_guest = 0; // 1是游客
    public long createtime;

    public long getCreatetime() {
        return createtime;
    }

    public String getUser_id() {
        return user_id;
    }

    public int getUser_is_guest() {
        return user_is_guest;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public String getUser_token() {
        return user_token;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setUser_is_guest(int user_is_guest) {
        this.user_is_guest = user_is_guest;
    }

    public void setUser_nickname(String user_nickname) {
        this.user_nickname = user_nickname;
    }

    public void setUser_token(String user_token) {
        this.user_token = user_token;
    }

    /**
     * Returns the values in getUserInfoKeys order, so index i pairs with key i. user_is_guest is
     * boxed to Integer and createtime to Long, and each call builds a new array.
     */
    public final Object[] toArray() {
        return new Object[]{
                user_id,
                user_token,
                user_nickname,
                user_is_guest,
                createtime
        };
    }
}
