/*
 * Carries a block result: a user's id, name and header string plus an integer option, all filled
 * in through setters after the no-argument constructor.
 */
package com.gartelin.pictorial.ninetwo.events;

public class EventBlockResult {
    /**
     * Until setters run, the ints read 0 and the strings read null.
     */
    private int userId;
    private int option;
    private String userName;
    private String userHeader;

    public int getOption() {
        return option;
    }

    public String getUserHeader() {
        return userHeader;
    }

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setOption(int option) {
        this.option = option;
    }

    public void setUserHeader(String userHeader) {
        this.userHeader = userHeader;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
