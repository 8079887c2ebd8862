/*
 * Defines the key names for stored user info. It also provides one shared array of those keys in
 * the fixed order that UserInfoDatas.toArray follows.
 */
package com.cyberia.gartelin.haokanugc.bean;

/**
 * 用户信息的key常量
 */

public class UserInfoConst {

    public static final String USER_ID = "user_id";
    public static final String USER_NICKNAME = "user_nickname";
    public static final String USER_TOKEN = "user_token";
    public static final String USER_IS_GUEST = "user_is_guest";

    public static final String CREATETIME = "createtime";

    private static String[] userInfoKeys;

    /**
     * Builds the array on first call and then returns the same instance every time, so a caller
     * that changes an element changes it for all later callers.
     */
    public static String[] getUserInfoKeys() {
        if(userInfoKeys == null) {
            userInfoKeys = new String[]{
                    USER_ID, USER_TOKEN, USER_NICKNAME, USER_IS_GUEST,
                    CREATETIME};
        }
        return userInfoKeys;
    }

}
