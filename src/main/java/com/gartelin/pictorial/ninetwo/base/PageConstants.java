package com.gartelin.pictorial.ninetwo.base;

/**
 * Values the pages pass to each other.
 */
public final class PageConstants {
    private PageConstants() {
    }

    /** What BigImageFlowActivity shows ("Key_Page" extra). */
    public enum PageType {
        WALLPAGER,
        ALL,
        COLLECT,
        FROM_MESSAGE,
        FROM_SCHEME_ALBUM,
        FROM_DEEPLINK_SCHEME_STORY
    }
}
