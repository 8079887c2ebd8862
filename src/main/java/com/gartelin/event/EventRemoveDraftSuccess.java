/*
 * Holds the draft id passed in, stored as mDraftId.
 */
package com.gartelin.event;

public class EventRemoveDraftSuccess {
    public EventRemoveDraftSuccess(String id) {
        mDraftId = id;
    }

    public String mDraftId;
}
