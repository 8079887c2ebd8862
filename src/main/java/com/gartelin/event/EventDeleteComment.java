/*
 * Holds one group id, set through the constructor and kept in a public field.
 */
package com.gartelin.event;

public class EventDeleteComment {
    public String mGroupId;

    public EventDeleteComment(String groupId) {
        mGroupId = groupId;
    }
}
