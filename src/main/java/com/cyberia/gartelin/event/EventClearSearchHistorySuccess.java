/*
 * Has no fields; an instance carries meaning only through its type.
 */
package com.cyberia.gartelin.event;

/**
 * 清空搜索记录成功*
 */

public class EventClearSearchHistorySuccess {

    public EventClearSearchHistorySuccess() {
    }
}
