/*
 * Wraps the message string in a public field for event subscribers.
 */
package com.gartelin.event;

/**
 * 登录失败事件，msg 为失败信息
 */
public class EventLoginFailed {
public EventLoginFailed(String msg) {
    this.msg = msg;
}

public String msg;
}
