/*
 * Has no fields; posting an instance is the whole message it carries.
 */
package com.cyberia.gartelin.event;

/**
 * msglist接口结束，收到这个事件后恢复下拉刷新按钮的状态*
 */

public class EventRefreshMsgsComplete {
    public EventRefreshMsgsComplete() {
    }
}
