package com.cyberia.gartelin.foundation.base;

/**
 * Hears a tap on a list item, with the item's bean (or null).
 */
public interface onItemClickListener {
    void onItemClick(Object bean);
}
