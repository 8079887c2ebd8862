/*
 * Profile fields are strings except sex, an int that defaults to 0, and signExtra, a list of
 * AtPersonKeyWordBean entries that stays null unless a caller assigns one.
 */
package com.cyberia.gartelin.haokanugc.httpbody.requestbody;

import com.cyberia.gartelin.haokanugc.bean.AtPersonKeyWordBean;

import java.util.ArrayList;

public class RequestBody_EditUserinfo {
    public String authorName;
    public String authorSign;//单个签名
    public String authorUrl;//头像
    public String bgImage;//背景图
    public String region;//地区
    public String homePage;
    public ArrayList<AtPersonKeyWordBean> signExtra;
    public int sex;//0女，1男

    public String token;
    public String userId;
}
