/*
 * Event object holding only the group id it is built with.
 */
package com.gartelin.event;

public class EventDeleteImg {

    public EventDeleteImg(String groupId) {
        mGroupId = groupId;
    }

    public String mGroupId;
}
