package com.gartelin.pictorial.ninetwo.events;

/**
 * 保存草稿成功*
 */

public class EventSaveDraftSuccess {
    /**
     * Empty payload; only the event's type reports that a draft was saved.
     */
    public EventSaveDraftSuccess() {
    }
}
