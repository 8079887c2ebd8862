package com.gartelin.pictorial.ninetwo.events;

/**
 * 登陆失败*
 */
public class EventLoginFailed {
    public String msg;

    /**
     * Stored as given; a null or empty message is not replaced.
     */
    public EventLoginFailed(String msg) {
        this.msg = msg;
    }
}
