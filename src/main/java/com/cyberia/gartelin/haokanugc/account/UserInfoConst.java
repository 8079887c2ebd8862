/*
 * Names the five user-info keys and lists them in one array.
 */
package com.cyberia.gartelin.haokanugc.account;

public class UserInfoConst {
    public static final String USER_ID = "user_id";
    public static final String USER_TOKEN = "user_token";
    public static final String USER_NICKNAME = "user_nickname";
    public static final String USER_IS_GUEST = "user_is_guest";
    public static final String CREATETIME = "createtime";


    public static String[] userInfoKeys = null;


    /**
     * The array is built once and shared. Its order matches UserInfoDatas.toArray, so key i names
     * value i.
     */
    public static String[] getUserInfoKeys() {
        if (userInfoKeys == null) {
            userInfoKeys = new String[]{
                    USER_ID, USER_TOKEN, USER_NICKNAME, USER_IS_GUEST, CREATETIME
            };
        }
        return userInfoKeys;
    }
}
