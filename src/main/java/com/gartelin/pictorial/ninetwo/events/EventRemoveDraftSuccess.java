package com.gartelin.pictorial.ninetwo.events;

/**
 * 移除草稿成功*
 */
public class EventRemoveDraftSuccess {

    public String draftId;

    /**
     * The draft id is stored as given; null is not rejected.
     */
    public EventRemoveDraftSuccess(String draftId) {
        this.draftId = draftId;
    }
}
