/*
 * Page-size constants: 30 by default, 10 for follow-user lists, 15 for image items and 20 for
 * items without images.
 */
package com.cyberia.gartelin.commonmodel;

public class PageSizeInfo {
    public final static int PAGE_SIZE_DEFAULT = 30;
    public final static int PAGE_SIZE_FOLLOW_USER = 10;
    public final static int PAGE_SIZE_IMAGE_ITEM = 15;
    public final static int PAGE_SIZE_NOIMAGE_ITEM = 20;
}
