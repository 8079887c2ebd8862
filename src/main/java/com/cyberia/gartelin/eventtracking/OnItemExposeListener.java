/*
 * Callback that reports, per item position, whether that item's view is visible.
 */
package com.cyberia.gartelin.eventtracking;

public interface OnItemExposeListener {

    public void onItemViewVisible(boolean isUserVisibleHint, int position);

}
