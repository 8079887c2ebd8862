/*
 * Holds the uid passed at construction in a public field.
 */
package com.gartelin.event;

/**
 * 个人页面刷新完成后发送此事件
 */
public class EventRefreshPersonalSuccess {

    public EventRefreshPersonalSuccess(String uid) {
        this.uid = uid;
    }

    public String uid;
}
