/*
 * List page sizes: image pages load fewer items than text-only pages.
 */
package com.gartelin.commonmodel;

public class PageSizeInfo {
    public static final int PAGE_SIZE_IMAGE_ITEM = 20; // 带图页面的场景
    public static final int PAGE_SIZE_NOIMAGE_ITEM = 30;//不带图页面的场景
}
