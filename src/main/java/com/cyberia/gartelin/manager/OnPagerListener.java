/*
 * Pager callbacks: init finished, a page released, and a page selected.
 */
package com.cyberia.gartelin.manager;

public interface OnPagerListener {
    void onInitComplete();
    void onPageRelease(boolean isNext, int index);
    void onPageSelected(int position, boolean isBottom);
}
