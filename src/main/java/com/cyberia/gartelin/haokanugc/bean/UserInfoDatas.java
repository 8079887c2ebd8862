/*
 * Holds one user's stored info under field names that match the UserInfoConst keys. It flattens
 * that info into a value array for storage alongside those keys.
 */
package com.cyberia.gartelin.haokanugc.bean;

/**
 * 用户信息数据类
 */

public class UserInfoDatas {

    private String user_id;
    private String user_nickname;
    private String user_token;
    private int user_is_guest;

    private long createtime;


    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setUser_nickname(String user_nickname) {
        this.user_nickname = user_nickname;
    }

    public void setUser_token(String user_token) {
        this.user_token = user_token;
    }

    public void setUser_is_guest(int user_is_guest) {
        this.user_is_guest = user_is_guest;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public String getUser_token() {
        return user_token;
    }

    public long getCreatetime() {
        return createtime;
    }

    public int getUser_is_guest() {
        return user_is_guest;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    // 顺序与UserInfoConst.getUserInfoKeys()一致
    public final Object[] toArray() {
        // Returns a new array each call. user_is_guest is boxed as an Integer and createtime as a
        // Long, so a reader must cast each slot to the matching type. Changing the slot order
        // means changing UserInfoConst.getUserInfoKeys as well.
        Object[] array = new Object[5];
        array[0] = user_id;
        array[1] = user_token;
        array[2] = user_nickname;
        array[3] = user_is_guest;
        array[4] = createtime;
        return array;
    }
}
