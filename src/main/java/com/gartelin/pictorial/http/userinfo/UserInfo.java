/*
 * Holds a user's numeric id, token, nickname and guest flag.
 */
package com.gartelin.pictorial.http.userinfo;

import android.text.TextUtils;

public class UserInfo {
    public String token = "";
    public String nickname = "";
    public int isGuest = 1;  // 1是游客
    public long userId;
    public int status;

    public UserInfo(String userId, String token, String nickname, int isGuest) {
        // An id that is empty or contains non-digits leaves userId at 0, so "u12" gives 0 and
        // reads back as "". A digit string too long for a long makes parseLong throw.
        if (!TextUtils.isEmpty(userId) && TextUtils.isDigitsOnly(userId)) {
            this.userId = Long.parseLong(userId);
        }
        this.token = token;
        this.nickname = nickname;
        this.isGuest = isGuest;
    }

    public boolean getIsGuest() {
        return isGuest == 1;
    }


    public String getUserId() {
        if (userId == 0) {
            return "";
        }
        return String.valueOf(userId);
    }

}
