/*
 * Request payload for profile edits: seven strings, an int sex that defaults to 0 when unset, and
 * signExtra, a list of AtPersonKeyWord items that stays null unless assigned.
 */
package com.gartelin.haokanugc.httpbody.requestbody;

import com.gartelin.haokanugc.uploadimg.searchperson.AtPersonKeyWord;

import java.util.ArrayList;

public class RequestBody_EditUserinfo {

    public String userId;
    public String token;
    public String authorName;
    public String authorSign;
    public String authorUrl;
    public String region;
    public int sex;
    public String homePage;
    public ArrayList<AtPersonKeyWord> signExtra;
}
