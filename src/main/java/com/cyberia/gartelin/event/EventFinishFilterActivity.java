/*
 * Has no fields; only the empty constructor exists, so its type is the whole message.
 */
package com.cyberia.gartelin.event;

/**
 * 结束图片编辑界面，因为在图片编辑界面可能会有返回结束sharefragment界面的需求*
 */

public class EventFinishFilterActivity {
    public EventFinishFilterActivity() {
    }
}
