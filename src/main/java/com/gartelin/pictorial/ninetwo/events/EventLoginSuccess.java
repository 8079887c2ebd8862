package com.gartelin.pictorial.ninetwo.events;

/**
 * 登录成功*: posted after a sign-in (or a new guest account); newUser when the account was just
 * created, source names where the sign-in came from ("0" the login pages, "1" a new guest).
 */
public class EventLoginSuccess {
    public boolean newUser;
    public String source = "";

    public EventLoginSuccess() {
    }

    public EventLoginSuccess(boolean newUser, String source) {
        this.newUser = newUser;
        this.source = source;
    }

    /** 1 when the account is a guest's. */
    public int userType;

    public void setUserType(int userType) {
        this.userType = userType;
    }

    /** newUser as the server gives it: 1 for an account just created. */
    public void setNewUser(int newUser) {
        this.newUser = newUser == 1;
    }

    public boolean getNewUser() {
        return newUser;
    }

    public void setSource(int source) {
        this.source = String.valueOf(source);
    }

    /** 1 when the account changed by this sign-in. */
    public int type;

    public void setType(int type) {
        this.type = type;
    }
}
