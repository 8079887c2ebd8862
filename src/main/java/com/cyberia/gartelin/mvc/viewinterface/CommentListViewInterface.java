/*
 * Position-based callbacks that let a controller insert, remove, update or refresh list rows, one
 * at a time or by range, and scroll.
 */
package com.cyberia.gartelin.mvc.viewinterface;

public interface CommentListViewInterface {

    void notifyInserItem(int position);

    void refreshAllData();

    void refreshRangeData(int start, int end);

    void scrollForFirst();

    void scrollIndex(int index);

    void notifyRemoveItem(int position);

    void notifyRemoveRangeItem(int start, int end);

    void notifyUpdateItem(int i);
}
